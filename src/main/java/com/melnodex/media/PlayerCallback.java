/*
 * Receives states and errors from the wrapper and applies them to a PlayerEngine, updating its
 * state, readiness flag and retry count. On an error it first asks the engine to load the next
 * segment and reports a failure only when that returns false.
 */
package com.melnodex.media;

import com.melnodex.common.MessageHelper;
import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.util.log.Logger;

/** 播放状态监听 */
public class PlayerCallback {

    final PlayerEngine owner;

    PlayerCallback(PlayerEngine pe) {
        owner = pe;
    }

    public void onStateChanged(PlayState state) {
        // PAUSED is not stored on the engine.
        if (state != PlayState.PAUSED)
            owner.setState(state);

        if (state == PlayState.ERROR) {
            owner.handleError(ErrorCode.MediaPlayer_Error, null);
        }

        if (state == PlayState.PLAYING) {
            Logger.debug(PlayerEngine.TAG,"PLAYING");
            owner.fileReady = true;
            owner.retryCount = 0;
        }
    }

    public void onError(Exception e) {
        String msg = e == null ? "" : e.getMessage();
        Logger.debug(PlayerEngine.TAG,"onError1" + msg);
        if (!owner.loadNextSegment()) {
            Logger.debug(PlayerEngine.TAG,"onError(Exception e)");
            owner.handleError(ErrorCode.MediaPlayer_Error, msg);
        }
    }

    /**
     * Returns true after reporting the first problem found: no connection, storage not mounted, or
     * available storage of 15 or less; PlayerErrorListener returns this as its handled flag.
     */
    public boolean checkPlaybackAvailable() {
        if (!NetworkStateReceiver.isConnectedNow()) {
            owner.handleError(ErrorCode.NETWORK_UNAVAILABLE, ErrorCode.NETWORK_UNAVAILABLE.toString());
            return true;
        } else if (!MessageHelper.isSdCardMounted()) {
            owner.handleError(ErrorCode.SD_Error, null);
            return true;
        } else if (MessageHelper.getAvailableStorageMb() <= 15) {
            owner.handleError(ErrorCode.Not_Enough_Space, null);
            return true;
        }
        return false;
    }
}
