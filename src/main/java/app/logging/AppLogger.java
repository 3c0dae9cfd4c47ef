/*
 * Forwards log messages to a LogBackend, but only after logging has been switched on with
 * setEnabled(true). A lazily created shared instance uses the default backend, and the public
 * constructor lets callers pass their own. The formatted variants call String.format only while
 * enabled, so disabled calls skip the formatting work.
 */
package app.logging;

import java.util.Locale;

public class AppLogger {
    /**
     * Volatile so that threads reading it in double-checked locking see a fully constructed
     * logger.
     */
    private static volatile AppLogger instance;
    private final LogBackend backend;
    /**
     * Starts false, so every logging call does nothing until setEnabled(true) is called.
     */
    private boolean enabled = false;

    private AppLogger() {
        this(null);
    }

    public AppLogger(LogBackend backend) {
        // A null backend falls back to the default one, so backend is never null.
        this.backend = backend == null ? LogBackend.createDefault() : backend;
    }

    public static AppLogger getInstance() {
        if (instance == null) {
            synchronized (AppLogger.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new AppLogger();
                }
            }
        }
        return instance;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void verbose(String message) {
        if (enabled) backend.verbose(message);
    }

    public void verboseFormatted(String format, Object... args) {
        // Locale.ENGLISH keeps output the same on every device locale, so a format of "%.1f" with
        // 1.5 gives "1.5" and not "1,5".
        if (enabled) backend.verbose(String.format(Locale.ENGLISH, format, args));
    }

    public void debug(String message) {
        if (enabled) backend.debug(message);
    }

    public void debugFormatted(String format, Object... args) {
        if (enabled) backend.debug(String.format(Locale.ENGLISH, format, args));
    }

    public void warn(String message) {
        if (enabled) backend.warn(message);
    }

    public void warnFormatted(String format, Object... args) {
        if (enabled) backend.warn(String.format(Locale.ENGLISH, format, args));
    }

    public void error(String message) {
        if (enabled) backend.error(message);
    }

    public void errorFormatted(String format, Object... args) {
        if (enabled) backend.error(String.format(Locale.ENGLISH, format, args));
    }

}
