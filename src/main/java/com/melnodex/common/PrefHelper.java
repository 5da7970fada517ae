/*
 * Static helpers over the default shared preferences. Each one fetches the preferences object on
 * first use, and writes also create a single editor that is reused by every later put or remove.
 * Every write commits synchronously before returning. This is a different store from
 * SettingsPrefs' named file, so a key written through one is not visible through the other.
 */
package com.melnodex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melnodex.tingshu.App;

public final class PrefHelper {

    private static SharedPreferences preferences = null;
    /**
     * Created once and shared, so any edit still pending on it is committed along with the next
     * put or remove.
     */
    private static SharedPreferences.Editor editor = null;
    /**
     * Captured at class load, so App must already exist before this class is first touched.
     */
    private static Context appContext = App.getAppInstance();

    public PrefHelper() {
    }

    public static int getInt(String key, int defVal) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        }

        return preferences.getInt(key, defVal);
    }

    public static long getLong(String key, long defVal) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        }

        return preferences.getLong(key, defVal);
    }

    public static String getString(String key) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        }

        // Returns null for a missing key, whereas SettingsPrefs.getString returns "".
        return preferences.getString(key, null);
    }

    public static void putString(String key, String value) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        }

        if (editor == null) {
            editor = preferences.edit();
        }

        editor.putString(key, value);
        // commit writes to disk on the calling thread before returning.
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defVal) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        }

        return preferences.getBoolean(key, defVal);
    }

    public static void remove(String key) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        }

        if (editor == null) {
            editor = preferences.edit();
        }

        editor.remove(key);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        }

        if (editor == null) {
            editor = preferences.edit();
        }

        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        }

        if (editor == null) {
            editor = preferences.edit();
        }

        editor.putBoolean(key, value);
        editor.commit();
    }

}
