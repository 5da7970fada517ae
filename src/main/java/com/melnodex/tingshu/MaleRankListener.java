/*
 * Handles the male-list choice from the first-run dialog by storing sex 1; unlike the female
 * choice it dispatches no change event.
 */
package com.melnodex.tingshu;

import com.melnodex.common.AppInfo;
import com.melnodex.common.ConfirmCallback;

final class MaleRankListener implements ConfirmCallback {
  MaleRankListener(MainActivity maiActivity) {
  }
  
  @Override
  public final void onConfirm() {
    AppInfo.setSex(1);
  }
}
