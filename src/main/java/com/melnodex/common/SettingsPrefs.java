/*
 * Static accessors for the private preference file TingshuDD_Settings. Every call looks the file
 * up again through the context captured at class load, and each put opens its own editor and
 * commits synchronously. Missing keys read as the caller's default, or as "" for strings.
 */
package com.melnodex.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnodex.tingshu.App;

public final class SettingsPrefs {

    /**
     * Resolved at class initialisation, so App.getInstance() must already return the app when
     * AppInfo.init first reads sex through this class.
     */
    private static Context appContext = App.getInstance().getApplicationContext();

    public static int getInt(String key, int defVal) {
        SharedPreferences pref = appContext.getSharedPreferences(
                "TingshuDD_Settings", Context.MODE_PRIVATE);
        return pref.getInt(key, defVal);
    }

    public static String getString(String key) {
        SharedPreferences pref = appContext.getSharedPreferences(
                "TingshuDD_Settings", Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    public static void putString(String key, String value) {
        SharedPreferences pref = appContext.getSharedPreferences(
                "TingshuDD_Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defVal) {
        SharedPreferences pref = appContext.getSharedPreferences(
                "TingshuDD_Settings", Context.MODE_PRIVATE);
        return pref.getBoolean(key, defVal);
    }

    public static void putInt(String key, int value) {
        SharedPreferences pref = appContext.getSharedPreferences(
                "TingshuDD_Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences pref = appContext.getSharedPreferences(
                "TingshuDD_Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
