/*
 * Reacts to player events for the main screen. onPrepared turns an error code into a toast
 * message, and onTrackChanged swaps the play/pause icon in the shared playback notification and
 * re-posts it. Both rely on static state set elsewhere: MainActivity.getInstance for the
 * notification service and NotificationHelper.notification for the views.
 */
package com.melnodex.tingshu;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.melnodex.common.MessageHelper;
import com.melnodex.common.Messages;
import com.melnodex.common.NotificationHelper;
import com.melnodex.util.log.Logger;
import com.melnodex.listener.stub.PlaybackListenerAdapter;
import com.melnodex.media.ErrorCode;
import com.melnodex.media.PlayState;

final class PlayerEventObserver extends PlaybackListenerAdapter {
  PlayerEventObserver(MainActivity activity) {
  }

  @Override
  public void onPrepared(ErrorCode result) {
    switch (result) {
    case MediaPlayer_Error:
      MessageHelper.showToast(Messages.fileCorruptMessage);
      break;
    case Not_Enough_Space:
      MessageHelper.showToast(Messages.noSpaceMessage);
      break;
    case File_NotFound:
      MessageHelper.showToast(Messages.fileMissingMessage);
      break;
    case FileType_NotSupported:
      MessageHelper.showToast(Messages.unsupportedFormatMessage);
      break;
    case NETWORK_UNAVAILABLE:
      MessageHelper.showToast(Messages.networkErrorMessage);
      break;
    case SD_Error:
      MessageHelper.showToast(Messages.noPlayErrorMessage);
      break;
    default:
      // Any code without its own case shows the prefix followed by the enum position, so a code at
      // ordinal 7 shows the prefix then 7.
      MessageHelper.showToast(Messages.unknownErrorPrefix+result.ordinal());
      break;
    }
  }

  @Override
  public void onTrackChanged(PlayState lastState, PlayState currentState) {
    // Throws a NullPointerException if MainActivity has not been created, since getInstance
    // returns the static set in its onCreate.
    NotificationManager manager = (NotificationManager) MainActivity.getInstance().getSystemService(
        Context.NOTIFICATION_SERVICE);
    switch (currentState) {
    case PLAYING:
      Logger.debug("MainActivity", "Play Event: PLAYING");
      // Below API 14 the notification is left unchanged.
      if (Build.VERSION.SDK_INT >= 14) {
        NotificationHelper.notification.contentView.setImageViewResource(R.id.playbtn,
            R.drawable.notification_pause_btn);
        // bigContentView, the expanded layout, exists only from API 16, hence the stricter check.
        if (Build.VERSION.SDK_INT > 15) {
          NotificationHelper.notification.bigContentView.setImageViewResource(R.id.playbtn,
              R.drawable.notification_pause_btn);
        }
        // Posting under the same fixed id replaces the existing notification in place instead of
        // adding another.
        manager.notify(79886, NotificationHelper.notification);
      }
      break;
    case PAUSED:
      Logger.debug("MainActivity", "Play Event: PAUSED");
      if (Build.VERSION.SDK_INT >= 14) {
        NotificationHelper.notification.contentView.setImageViewResource(R.id.playbtn,
            R.drawable.notification_play_btn);
        if (Build.VERSION.SDK_INT > 15) {
          NotificationHelper.notification.bigContentView.setImageViewResource(R.id.playbtn,
              R.drawable.notification_play_btn);
        }
        manager.notify(79886, NotificationHelper.notification);
      }
      break;
    // Any other state leaves the notification untouched.
    default:
      break;
    }
  }
}
