/*
 * Collects device facts once per process and keeps them in static fields: a device id, the version
 * and install-source name, and screen size and density. init runs three independent try blocks. A
 * failure while reading the id, the package data or the display leaves only that block's fields
 * unset, and the other blocks still fill theirs in. The initialized flag is set at the end even
 * after such failures, so later calls return at once and nothing is retried.
 */
package com.melnodex.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.melnodex.util.log.Logger;

import java.util.Random;

public final class DeviceInfo
{
  /**
   * Null until init has run; filled from the IMEI, else from the id saved in settings, else from a
   * freshly generated random id.
   */
  public static String deviceId;
  private static boolean initialized = false;
  private static int screenMaxPixels;
  private static int screenMinPixels;
  public static float screenDensity;
  private static int screenDensityDpi;
  private static String versionName;
  private static String versionTag;
  private static String apkSuffix = "_kw.apk";
  private static String sourceFileName;
  private static byte[] secretKeyBytes = "CHANGEME".getBytes();

  /**
   * Always returns true, so callers cannot tell from the result whether any block failed.
   */
  public static boolean init(Activity activity)
  {
    if (initialized) {
      return true;
    }
    Context appContext = activity.getApplicationContext();
    try
    {
      TelephonyManager telephonymanager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
      String id = null;
      // Reading the IMEI needs a permission that ordinary apps may not hold.
      try {
        id = telephonymanager.getDeviceId();
      } catch (SecurityException noPermission) {
      }
      if (id == null)
      {
        id = SettingsPrefs.getString("ThisDeviceID");
        if (id == null || id.equals(""))
        {
          // No device id available: generate a random one and persist it
          Random random = new Random(System.currentTimeMillis());
          StringBuilder deid = new StringBuilder();
          // The first part is r in 10000..40000 plus a random value below r, so it always has five
          // digits; e.g. r = 30000 and nextInt gives 1234, appending "31234".
          int r = random.nextInt(5);
          if (r == 0)
            r = 1;
          r *= 10000;
          deid.append(r + random.nextInt(r));
          // The second part starts at 500000..900000 and adds a random value below that, giving
          // six or seven digits; with 750000 the id becomes "31234750000" and is saved so later
          // launches reuse it.
          r = random.nextInt(5) + 5;
          r *= 100000;
          deid.append(r + random.nextInt(r));
          id = deid.toString();
          SettingsPrefs.putString("ThisDeviceID", id);
        }
      }

      deviceId = id;
    } catch (Exception exception) {
      System.out.println(exception);
    }
    try {
      PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
      versionName = packageInfo.versionName;
      versionTag = "kwringtone_ar_" + versionName;
      ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);

      // If the entry holds a number, getString yields null and getInt supplies it; a missing entry
      // becomes "0". So the check below always passes once this point is reached, and "_kw.apk"
      // stays only when an earlier step throws.
      String channel = info.metaData.getString("UMENG_CHANNEL");
      if ((channel == null) || (channel.equals(""))) {
        channel = "" + info.metaData.getInt("UMENG_CHANNEL");
      }
      if ((channel != null) && (!"".equals(channel))) {
        apkSuffix = "_" + channel + ".apk";
      }
      // e.g. versionName "2.1" with channel "abc" gives "kwringtone_ar_2.1_abc.apk".
      sourceFileName = versionTag + apkSuffix;
      Logger.verbose("DeviceUtils", "install source:" + sourceFileName);

      if ((packageInfo.applicationInfo.flags & 0x1) == 0) {
        int flags = packageInfo.applicationInfo.flags;
      }
    }
    catch (Exception exception) {
      System.out.println(exception);
    }
    try {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      // Max and min make the values independent of orientation: 1080x1920 and 1920x1080 both give
      // 1920 and 1080; the log line below labels them width and height.
      screenMaxPixels = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
      screenMinPixels = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

      screenDensity = displayMetrics.density;
      screenDensityDpi = displayMetrics.densityDpi;
    } catch (Exception exception) {
      System.out.println(exception);
    }

    Logger.info("DeviceUtils", "screen width:" + screenMaxPixels + " height:" + screenMinPixels + " density:" + screenDensity + " densitydpi:" + screenDensityDpi);
    initialized = true;
    return true;
  }
}
