/*
 * Runs when a player from play() finishes preparing: reports PREPARED, marks the wrapper prepared,
 * then seeks to the saved start offset, leaving SeekCompleteListener to start playback, or starts
 * at once and reports PLAYING.
 */
package com.melnodex.media;

import com.melnodex.common.AppUtils;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.melnodex.util.log.Logger;

/** 播放器准备完成监听 */
final class PreparedListener implements OnPreparedListener {

    private MediaPlayerWrapper owner;

    PreparedListener(MediaPlayerWrapper mw) {
        owner = mw;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        Logger.warn("KwMediaPlayer", "after prepare");
        owner.dispatchState(PlayState.PREPARED);
        // Must precede getDuration, which returns 0 while prepared is false.
        owner.prepared = true;
        try {
            int duration = owner.getDuration();
            // Example: 30000 against 600000 seeks; 0, or 700000 against 600000, starts from the
            // beginning; duration 0 still seeks.
            if (owner.startPosition > 0 && (duration == 0 || owner.startPosition < duration)) {
                owner.player.seekTo(owner.startPosition);
            } else {
                owner.player.start();
                owner.dispatchState(PlayState.PLAYING);
            }
            AppUtils.logEventWithValue("Play", "Success");
        } catch (Exception e) {
            Logger.warn("KwMediaPlayer", "after prepare error");
            owner.handleError(e);
        }
    }
}
