/*
 * Sends the app to the background instead of quitting: it looks up the activity that handles the
 * home intent and starts it explicitly in a new task, leaving MainActivity and its playback
 * running.
 */
package com.melnodex.tingshu;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.melnodex.common.ConfirmCallback;

final class MinimizeListener implements ConfirmCallback {
  private MainActivity activity;
  
  MinimizeListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onConfirm() {
    PackageManager packageManager = activity.getPackageManager();
    Intent intent1 = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    // Resolves the default home screen with no match flags; its package and class name build the
    // explicit component below.
    ResolveInfo resolveInfo = packageManager.resolveActivity(intent1, 0);
    ActivityInfo activityInfo = resolveInfo.activityInfo;

    Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      ComponentName component = new ComponentName(activityInfo.packageName, activityInfo.name);
      intent.setComponent(component);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Any launch failure is printed and swallowed, so the app simply stays in front.
      try {
        activity.startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
  }
}
