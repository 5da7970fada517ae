/*
 * Handles the female-list choice from the first-run dialog: it stores sex -1, then dispatches a
 * SaveSexObserver to the OBSERVER_APP observers so they learn the setting changed.
 */
package com.melnodex.tingshu;

import com.melnodex.common.AppInfo;
import com.melnodex.common.ConfirmCallback;
import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;

final class FemaleRankListener implements ConfirmCallback {
  FemaleRankListener(MainActivity mainActivity) {
  }
  
  @Override
  public final void onConfirm() {
    AppInfo.setSex(-1);
    DispatchQueue.getInstance().dispatch(ThreadMode.OBSERVER_APP, new SaveSexObserver(this));
  }
  
}
