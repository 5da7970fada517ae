/*
 * Handles headset plug broadcasts: it pauses the engine when a headset is unplugged and
 * re-registers the media-button receiver when one is plugged in. Both actions are gated by the
 * sp_headphone_pause preference, which defaults to true.
 */
package com.melnodex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnodex.common.PrefHelper;
import com.melnodex.media.PlayerEngine;
import com.melnodex.util.log.Logger;

final class HeadsetReceiver extends BroadcastReceiver {

    private DDService service;

    HeadsetReceiver(DDService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean headphonePause = PrefHelper.getBoolean("sp_headphone_pause", true);
        // 耳机拔出时暂停播放
        if (headphonePause && intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            // If the extra is missing, the default 4 matches neither branch, so the broadcast is
            // ignored.
            int state = intent.getIntExtra("state", 4);
            if (state == 0) {// 耳机拔出
                PlayerEngine.getInstance().pause();
            } else if (state == 1) {// 耳机插入
                Logger.warn("MediaButtonReceiver", "耳机插入");
                service.registerMediaButton();
            }
        }
    }
}
