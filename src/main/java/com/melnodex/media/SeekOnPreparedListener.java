/*
 * Prepared handler for players rebuilt by addNextPiece: marks the wrapper prepared and seeks to
 * seekPosition when it is positive and below the duration or the duration is 0, otherwise starts
 * and reports PLAYING. Unlike PreparedListener it sends no PREPARED state.
 */
package com.melnodex.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.melnodex.util.log.Logger;

/** 播放器跳转中准备完成监听 */
final class SeekOnPreparedListener implements OnPreparedListener {

    private MediaPlayerWrapper owner;

    SeekOnPreparedListener(MediaPlayerWrapper mw) {
        owner = mw;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        owner.prepared = true;
        try {
            int duration = owner.getDuration();
            if (owner.seekPosition > 0 && (duration == 0 || owner.seekPosition < duration)) {
                Logger.debug("KwMediaPlayer", "before seek");
                owner.player.seekTo(owner.seekPosition);
            } else {
                owner.player.start();
                owner.dispatchState(PlayState.PLAYING);
            }
        } catch (Exception e) {
            owner.handleError(e);
        }
    }
}
