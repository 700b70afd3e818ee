/*
 * Wraps the app's default SharedPreferences in overloaded save and read methods for boolean,
 * String, int, long and float, picked by the argument's static type. Each save opens its own
 * editor and calls apply(), so the value is visible to reads at once while the disk write happens
 * in the background.
 */
package cm.rakta.battryalaram.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed save and read of one value per key, kept in the app's default SharedPreferences.
 */
public class Rakta_Setting {

    SharedPreferences preferences;

    public Rakta_Setting(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void save(String key, boolean value) {
        // apply() returns without waiting for the write and reports no failure, unlike commit().
        preferences.edit().putBoolean(key, value).apply();
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void save(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void save(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    /**
     * The default is returned only when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public boolean read(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String read(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * The literal picks the overload: read(key, 0) reads an int and read(key, 0L) a long, and a
     * value saved as one type cannot be read back as the other.
     */
    public int read(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long read(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public float read(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }
}
