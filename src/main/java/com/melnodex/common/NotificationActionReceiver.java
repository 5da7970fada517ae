/*
 * Handles the broadcasts from the notification buttons by matching the action against
 * NotificationHelper's constants. Play/pause toggles playback when a playlist is loaded and
 * otherwise shows a toast. Next and previous step the player, and any other action is ignored.
 */
package com.melnodex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnodex.service.PlayerController;

final class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context,
            final Intent intent) {
        if (intent.getAction().equals(NotificationHelper.PLAY_PAUSE_ACTION)) {
            if (PlayerController.getInstance().getPlaylist() != null)
                PlayerController.getInstance().togglePlay();
            else
                MessageHelper.showToast(Messages.noPlayingListMessage);
        } else if (intent.getAction().equals(NotificationHelper.NEXT_ACTION)) {
            PlayerController.getInstance().playNext();
        } else if (intent.getAction().equals(NotificationHelper.PRE_ACTION)){
            PlayerController.getInstance().playPrevious();
        }
    }
}
