/*
 * Filters MediaPlayer errors: several fixed what/extra codes count as handled, unknown error with
 * extra -1004 is left unhandled, and any other code is handled only if the callback's availability
 * check reports a problem.
 */
package com.melnodex.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

import com.melnodex.util.log.Logger;

/** 播放器错误监听 */
final class PlayerErrorListener implements OnErrorListener {

    private MediaPlayerWrapper owner;

    PlayerErrorListener(MediaPlayerWrapper mw) {
        owner = mw;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.verbose("KwMediaPlayer", "onError, what:" + what + " extra:" + extra);
        if ((what == -38 && extra == 0) || what == 100
                || what == Integer.MIN_VALUE || what == 44) {
            return true;
        }

        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == -1004) {
            return false;
        } else {
            return owner.callback == null ? false : owner.callback.checkPlaybackAvailable();
        }
    }
}
