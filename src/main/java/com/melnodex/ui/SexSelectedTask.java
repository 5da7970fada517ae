/*
 * Message task posted when the sex setting becomes 1; processItem casts currentItem to
 * AppEventListener and reports the sp_user_sex key to it.
 */
package com.melnodex.ui;

import com.melnodex.async.MessageTask;
import com.melnodex.listener.AppEventListener;

final class SexSelectedTask extends MessageTask {
    SexSelectedTask(SettingsFragment settingsFragment) {
    }

    @Override
    public final void processItem() {
        ((AppEventListener) currentItem).onSettingChanged("sp_user_sex");
    }
}
