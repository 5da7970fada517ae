/*
 * Gathers app metadata into static fields when init runs: version code and name from the package
 * info, then channel, debug flag, apk name, internal version, formal-package flag, svn info and
 * pack time from the manifest meta-data, and last the stored user sex from SettingsPrefs. Until
 * init is called, every field except startTime, svnInfo, packTime and sex keeps its Java default,
 * so versionName is null for any earlier reader such as UserActionTracker. setSex writes a new sex
 * value both to the field and to SettingsPrefs.
 */
package com.melnodex.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.melnodex.tingshu.App;

public final class AppInfo {

    /**
     * Built by init as versionName, plus "_" and the "src" meta-data value when that value is
     * non-empty, plus ".apk"; for example, version 1.2 with src abc gives 1.2_abc.apk.
     */
    private static String apkName;
    public static boolean debuggable;
    public static boolean formalPackage;
    public  static int versionCode;
    public static String versionName;
    public static int internalVersion;
    public static String channel;
    public static boolean initialized;
    public static String svnInfo = "";
    public static String packTime = "";

    public static int sex = 0;

    /**
     * Set when the class loads, not when init runs.
     */
    public static long startTime = System.currentTimeMillis();

    public static void init() {
        versionCode = getVersionCode();
        versionName = getVersionName();
        Context appContext = App.getInstance().getApplicationContext();
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is needed for appInfo.metaData to be filled; every meta-data read
            // below depends on it.
            appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, appInfo stays null and the whole meta-data block is skipped, so
            // those fields keep their defaults.
            MessageHelper.ensureCondition(false, null);
        }

        if (appInfo != null) {
            // A manifest value that parses as a number is stored as an int, and getString then
            // returns null; the int is read instead and turned into text, which gives "-1" when
            // the key is absent.
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            if (channel == null) {
                channel = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL", -1));
            }
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
            if (!debuggable) {
              // When the package is not flagged debuggable, a marker file under storage path 0
              // still turns debuggable on.
              debuggable = FileUtils.exists(StoragePaths.getStoragePath(0) + "kwdebug.zhp");
            }
            // This local shadows the static channel field, so the static field keeps the
            // UMENG_CHANNEL value.
            String channel = appInfo.metaData.getString("src");
            if (!TextUtils.isEmpty(channel)) {
                apkName = versionName + "_" + channel;
            } else {
                apkName = versionName;
            }
            apkName += ".apk";
            // Missing keys read as 0 and false; a missing svninfo or packtime replaces the ""
            // default with null.
            internalVersion = appInfo.metaData.getInt("internalver");
            formalPackage = appInfo.metaData.getBoolean("formalpackage");
            svnInfo = appInfo.metaData.getString("svninfo");
            packTime = appInfo.metaData.getString("packtime");
        }

        isDebugApp();

        initialized = true;
        final String release = Build.VERSION.RELEASE;

        sex = SettingsPrefs.getInt("sp_user_sex",0);
    }

    public static void setSex(int user_sex) {
        // Only the assignment depends on the if; the put on the next line runs on every call.
        if (user_sex!=sex)
            sex = user_sex;
            SettingsPrefs.putInt("sp_user_sex",user_sex);
    }

    private static String getVersionName() {
        String versionName = "0.0.0.0";
        Context context = App.getInstance().getApplicationContext();
        try {
            String pkName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(
                pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Falls back to 0 when the package lookup fails.
     */
    private static int getVersionCode() {
        int versionCode = 0;
        Context context = App.getInstance().getApplicationContext();
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * True when the app is installed as a system app or as an update to one; any exception leaves
     * it false.
     */
    private static boolean isDebugApp() {
        boolean result = false;
        Context context = App.getInstance().getApplicationContext();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = ( (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ( (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
