/*
 * Starts the wrapper's current player whenever a seek completes and reports PLAYING, so seekTo
 * calls and the prepared listeners' seeks end in playback; failures go to handleError.
 */
package com.melnodex.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnSeekCompleteListener;

import com.melnodex.util.log.Logger;

/** 播放器跳转完成监听 */
final class SeekCompleteListener implements OnSeekCompleteListener {

    private MediaPlayerWrapper owner;

    SeekCompleteListener(MediaPlayerWrapper mw) {
        owner = mw;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        try {
            Logger.debug("KwMediaPlayer", "after seek");
            owner.player.start();
            owner.dispatchState(PlayState.PLAYING);
        } catch (IllegalStateException e) {
            owner.handleError(e);
        } catch (Exception e) {
            owner.handleError(e);
        }
    }
}
