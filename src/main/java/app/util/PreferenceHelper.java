package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wraps one SharedPreferences file. The plain put methods write with apply() (in the
 * background); the put...2 and clear2 variants write with commit() (at once, on the calling
 * thread).
 * Numbers are read back through their stored type, so a value written with putLong can be read
 * with getInt and the other way round.
 */
public class PreferenceHelper {

    private final SharedPreferences preferences;

    private PreferenceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The application's default preference file.
     */
    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * The private preference file with the given name.
     */
    public static PreferenceHelper getInstance(Context context, String name) {
        return new PreferenceHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        Object value = preferences.getAll().get(key);
        if (value == null) {
            return defValue;
        }
        return String.valueOf(value);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        Number number = readNumber(key);
        return number == null ? defValue : number.intValue();
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = preferences.getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defValue;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean putString2(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean putInt2(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean putLong2(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public boolean putBoolean2(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Removes every value of this file.
     */
    public boolean clear2() {
        return preferences.edit().clear().commit();
    }

    private Number readNumber(String key) {
        Object value = preferences.getAll().get(key);
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return Long.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
