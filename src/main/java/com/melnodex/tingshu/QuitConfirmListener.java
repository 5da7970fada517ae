/*
 * Confirms quitting from the back dialog by finishing MainActivity, whose onDestroy then ends the
 * process through App.exitApp.
 */
package com.melnodex.tingshu;

import com.melnodex.common.ConfirmCallback;

final class QuitConfirmListener implements ConfirmCallback {
  private MainActivity activity;
  
  QuitConfirmListener(MainActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onConfirm() {
    activity.finish();
  }
}
