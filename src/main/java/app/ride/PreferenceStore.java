/*
 * Wraps the app's default SharedPreferences with typed getters and setters. A lazily built shared
 * instance is available, though the public constructor also allows separate instances over the
 * same preferences. Every write goes through apply, which updates memory at once and saves to disk
 * in the background.
 */
package app.ride;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class PreferenceStore {

    private final SharedPreferences prefs;
    private static volatile PreferenceStore instance;

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Double-checked locking on a volatile field, so only one instance is built even across
     * threads; the Context of the first call is the only one used.
     */
    public static PreferenceStore getInstance(Context context) {
        if(instance == null) {
            synchronized (PreferenceStore.class) {
                if(instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public int getReferCompany() {
        // getString returns null when the key is missing, and parseInt then throws, so this path
        // ends at 0.
        String company = this.getString("referCompany");

        int value = 0;
        try
        {
            value = Integer.parseInt(company);
        }
        catch (Exception ex) {
            // missing or not a number: fall back to 0
        }

        return value;
    }

    public void putDouble(final String key, Double value) {
        SharedPreferences.Editor edit = prefs.edit();
        // Stored as raw bit patterns, so a value like 0.1 comes back exactly; value must not be
        // null, since unboxing null throws.
        edit.putLong(key, Double.doubleToRawLongBits(value));
        edit.apply();
    }

    public void putInt(final String key, int value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public void putString(final String key, String value) {
        SharedPreferences.Editor edit = prefs.edit();
        // A null value deletes the key, so a later getString returns null rather than a stored
        // placeholder.
        if(value == null) {
            edit.remove(key);
        } else {
            edit.putString(key, value);
        }
        edit.apply();
    }

    public void putBoolean(final String key, boolean value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }


    public Double getDouble(final String key, Double defValue) {
        // Reverses putDouble's bit encoding; defValue must be non-null because it is unboxed
        // before the lookup.
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToRawLongBits(defValue)));
    }

    public int getInt(final String key) {
        // A missing key and a stored 0 both read as 0.
        return prefs.getInt(key, 0);
    }

    public String getString(final String key) {
        return prefs.getString(key, null);
    }

    public String getStringOrDefault(final String key, String dval) {
        return prefs.getString(key, dval);
    }

    public boolean getBoolean(final String key) {
        return prefs.getBoolean(key, false);
    }

    /** Removes every stored value, as at sign-out. */
    public void clear() {
        prefs.edit().clear().apply();
    }

}
