/*
 * Task dispatched by FemaleRankListener that tells the current item the "sp_user_sex" setting
 * changed; it casts currentItem to AppEventListener, so an item of any other type throws
 * ClassCastException.
 */
package com.melnodex.tingshu;

import com.melnodex.async.MessageTask;
import com.melnodex.listener.AppEventListener;

final class SaveSexObserver extends MessageTask{

  SaveSexObserver(FemaleRankListener listener) {
  }

  @Override
  public final void processItem() {
    ((AppEventListener)currentItem).onSettingChanged("sp_user_sex");
  }

}
