/*
 * Logs selected MediaPlayer info events with their extra code and tells the platform whether each
 * counts as handled; the wrapper passed to the constructor is not kept.
 */
package com.melnodex.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnInfoListener;

import com.melnodex.util.log.Logger;

/**
 * 播放器播放信息监听
 */
final class InfoListener implements OnInfoListener {

    /**
     * The wrapper argument is ignored, so this listener changes no playback state.
     */
    InfoListener(MediaPlayerWrapper mw) {}

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Logger.debug("KwMediaPlayer", "MEDIA_INFO_BAD_INTERLEAVING extar is :" + extra);
                return false;         
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Logger.debug("KwMediaPlayer", "MEDIA_INFO_NOT_SEEKABLE extar is :" + extra);
                // Only the not-seekable notice is reported as handled; every other code, listed or
                // not, returns false.
                return true;                     
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Logger.debug("KwMediaPlayer", "MEDIA_INFO_UNKNOWN extar is :" + extra);
                return false;                
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Logger.debug("KwMediaPlayer", "MEDIA_INFO_VIDEO_TRACK_LAGGING extar is :" + extra);
                return false;             
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Logger.debug("KwMediaPlayer", "MEDIA_INFO_METADATA_UPDATE extar is :" + extra);
                return false;                      
        }

        return false;
    }

}
