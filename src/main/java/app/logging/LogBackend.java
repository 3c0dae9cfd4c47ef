/*
 * Defines four log levels as an interface, plus a default implementation that forwards each level
 * to the matching android.util.Log call under one shared tag. A caller either takes createDefault
 * or supplies its own implementation of the same four methods.
 */
package app.logging;

import android.util.Log;

/** Where AppLogger writes its lines. */
public interface LogBackend {
    /**
     * Fields in an interface are implicitly public, static and final, so TAG is one constant
     * shared by every implementation.
     */
    String TAG = "AppLogger";

    void verbose(String message);

    void debug(String message);

    void warn(String message);

    void error(String message);

    /** Writes to android.util.Log under TAG. */
    static LogBackend createDefault() {
        return new LogBackend() {
            @Override
            public void verbose(String message) {
                Log.v(TAG, message);
            }

            @Override
            public void debug(String message) {
                Log.d(TAG, message);
            }

            @Override
            public void warn(String message) {
                Log.w(TAG, message);
            }

            @Override
            public void error(String message) {
                Log.e(TAG, message);
            }
        };
    }
}
