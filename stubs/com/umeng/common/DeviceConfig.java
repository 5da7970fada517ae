// Stand-in for the Umeng device and app info helper, computed from Android's APIs.
package com.umeng.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;

public class DeviceConfig {
    private static String meta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** App key from the manifest's UMENG_APPKEY. */
    public static String getAppkey(Context context) {
        return meta(context, "UMENG_APPKEY");
    }

    /** Channel from the manifest's UMENG_CHANNEL. */
    public static String getChannel(Context context) {
        return meta(context, "UMENG_CHANNEL");
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceIdMD5(Context context) {
        String id = getDeviceId(context);
        if (id == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }

    /** Access type and subtype of the active network. */
    public static String[] getNetworkAccessMode(Context context) {
        String[] access = {"Unknown", "Unknown"};
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null) {
            access[0] = info.getType() == ConnectivityManager.TYPE_WIFI ? "Wi-Fi" : "2G/3G";
            access[1] = info.getSubtypeName();
        }
        return access;
    }

    public static String getCPU() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.HARDWARE;
    }
}
