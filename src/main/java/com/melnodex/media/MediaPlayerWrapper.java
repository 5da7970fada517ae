/*
 * Wraps one Android MediaPlayer at a time and turns its callbacks into PlayState changes and
 * errors for a PlayerCallback. play() stores the path and start offset, builds a fresh player
 * wired to the shared listener objects and prepares it asynchronously, and PreparedListener then
 * seeks or starts. addNextPiece() rebuilds the player on the stored path with the seek-aware
 * prepared listener, resuming at a given or the current position. The listener classes read and
 * write player, prepared, startPosition and seekPosition directly.
 */
package com.melnodex.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.PowerManager;

import com.melnodex.tingshu.App;
import com.melnodex.util.log.Logger;

import java.io.IOException;

/**
 * 音频播放器
 */
final class MediaPlayerWrapper {

    private static final String TAG = "KwMediaPlayer";

    MediaPlayer player;
    /**
     * False from createPlayer until a prepared listener sets it; until then getDuration and
     * getCurrentPosition return 0 and seekTo does nothing.
     */
    boolean prepared = false;
    /**
     * Milliseconds for SeekOnPreparedListener to seek to; PreparedListener applies the same test
     * to startPosition, which play() sets.
     */
    int seekPosition = 0;

    private String path;
    int startPosition;

    private OnErrorListener errorListener;
    private OnSeekCompleteListener seekListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnPreparedListener seekPreparedListener;
    private OnInfoListener infoListener;

    /**
     * May be null, in which case states and errors are dropped after logging.
     */
    PlayerCallback callback;

    /**
     * The same listener instances, each holding this wrapper, are attached to every player
     * createPlayer builds.
     */
    public MediaPlayerWrapper() {

        errorListener = new PlayerErrorListener(this);
        seekListener = new SeekCompleteListener(this);
        completionListener = new CompletionListener(this);
        preparedListener = new PreparedListener(this);
        seekPreparedListener = new SeekOnPreparedListener(this);
        infoListener = new InfoListener(this);
    }
    
    public MediaPlayerWrapper(PlayerCallback callback) {
        this();
        this.callback = callback;
    }

    /**
     * 初始化播放器
     */
    private MediaPlayer createPlayer(OnPreparedListener listener) {
        try {
            prepared = false;
            MediaPlayer tempPlayer = new MediaPlayer();
            tempPlayer.setOnCompletionListener(completionListener);
            tempPlayer.setOnPreparedListener(listener);
            tempPlayer.setOnSeekCompleteListener(seekListener);
            tempPlayer.setOnErrorListener(errorListener);
            tempPlayer.setOnInfoListener(infoListener);
            tempPlayer.setWakeMode(App.getAppInstance(), PowerManager.PARTIAL_WAKE_LOCK);
            return tempPlayer;
        } catch (Exception e) {
            handleError(e);
        }
        return null;
    }

    void dispatchState(PlayState aState) {
        if (callback != null) {
            callback.onStateChanged(aState);
        }
    }

    void handleError(Exception e) {
        if (e != null) {
            Logger.debug(TAG, e.getMessage() + "");
        }
        if (callback != null) {
            callback.onError(e);
        }
    }

    /**
     * Clearing the field makes later calls see no player.
     */
    private void releasePlayer() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    /** 添加下一段 */
    public final synchronized void addNextPieceAtStart() {
        Logger.debug(TAG, "ADD NEXT PIECE 0");
        addNextPiece(0);
    }

    /**
     * 添加下一段
     * 
     * @param time
     */
    public final synchronized void addNextPiece(int time) {
        Logger.debug(TAG, "ADD NEXT PIECE ::" + time);
        try {
            Thread.sleep(10);
        } catch (Exception e) {
        }
        try {
            if (time == 0 && player != null) {
                // Read before releasePlayer, because the position is gone once the old player is
                // released.
                seekPosition = player.getCurrentPosition();
            } else {
                seekPosition = time;
            }

            releasePlayer();
            player = createPlayer(seekPreparedListener);
            if (player == null) {
                handleError(new Exception("\u521b\u5efa\u64ad\u653e\u5668\u5931\u8d25"));
            } else {
                player.setDataSource(path);
                Logger.debug(TAG, "addNextPiece set path:" + path);
                player.prepareAsync();
            }
        } catch (IllegalArgumentException e) {
            handleError(e);
        } catch (IllegalStateException e) {
            handleError(e);
        } catch (IOException e) {
            handleError(e);
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * 开始播放
     * 
     * @param filepath
     * @param startPosition
     */
    public final synchronized void play(String filepath, int startPosition) {
        if (filepath != null) {
            releasePlayer();
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
            Logger.warn(TAG, "filepath:" + filepath);
            path = filepath;
            this.startPosition = startPosition;
            try {
                player = createPlayer(preparedListener);
                if (player == null) {
                    handleError(new Exception("\u521b\u5efa\u64ad\u653e\u5668\u5931\u8d25"));
                } else {
                    player.setDataSource(filepath);
                    Logger.debug(TAG, "set path:" + filepath);
                    player.prepareAsync();
                }
            } catch (IllegalArgumentException e) {
                handleError(e);
            } catch (Exception e) {
                handleError(e);
            }
        }
    }

    /**
     * 跳转到指定位置播放
     * 
     * @param msec
     */
    public final void seekTo(int msec) {
        if (player != null && prepared) {
            try {
                player.seekTo(msec);
            } catch (IllegalStateException e) {
                Logger.warn(TAG, "\u64ad\u653e\u5668\u8fd8\u6ca1\u6709\u521d\u59cb\u5316\uff1a" + e.getMessage());
            }
        }
    }

    /**
     * 暂停播放
     * 
     * @return 是否成功
     */
    public final boolean pause() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.pause();
                    dispatchState(PlayState.PAUSED);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 开始播放
     * 
     * @return 是否成功
     */
    public final boolean resume() {
        if (player != null) {
            try {
                if (!player.isPlaying()) {
                    player.start();
                    dispatchState(PlayState.PLAYING);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The prepared listeners treat a 0 result as unknown length.
     */
    public final int getDuration() {
        try {
            if (player != null && prepared) {
                return player.getDuration();
            } else
                return 0;
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return 0;
        }
    }

    public final int getCurrentPosition() {
        try {
            if (player != null && prepared) {
                return player.getCurrentPosition();
            } else
                return 0;
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return 0;
        }
    }

    /** 停止播放 */
    public final void stop() {
        releasePlayer();
        dispatchState(PlayState.STOPPED);
    }
}
