/*
 * Forwards the platform's end-of-track callback to the owning wrapper as a TRACKEND state, which
 * reaches the callback only if one is set.
 */
package com.melnodex.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

/** 播放器播放完成监听 */
final class CompletionListener implements OnCompletionListener {

    private MediaPlayerWrapper owner;

    CompletionListener(MediaPlayerWrapper mw) {
        owner = mw;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        owner.dispatchState(PlayState.TRACKEND);
    }
}
