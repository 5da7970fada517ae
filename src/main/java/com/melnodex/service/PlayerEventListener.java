/*
 * Handles player events for PlayerController. It tracks ids that are prepared but not yet playing
 * in the shared playingIds set. When buffering of the current track completes, it queues a
 * download of the next track.
 */
package com.melnodex.service;

import com.core.model.source.PlayableSource;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.download.DownloadManager;
import com.melnodex.listener.stub.PlaybackListenerAdapter;
import com.melnodex.media.ErrorCode;
import com.melnodex.media.PlayState;
import com.melnodex.media.PlaybackQueue;

final class PlayerEventListener extends PlaybackListenerAdapter {

    private PlayerController controller;

    PlayerEventListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPrepared(ErrorCode errorCode) {
        // Adds whichever id is current at prepare time; with no queue, this adds -1.
        PlayerController.playingIds.add(controller.getCurrentTrackId());
    }

    @Override
    public final void onTrackChanged(PlayState oldState, PlayState newState) {
        // Only PLAYING is handled: the current track's id leaves the set once it actually plays.
        switch (newState) {
            case PLAYING:
                PlaybackQueue playlist = controller.playbackController.getPlaylist();
                if (playlist != null) {
                    PlayerController.playingIds.remove(playlist.getTrackId());
                }
                break;
        }
    }

    /**
     * 开始缓冲下一首
     *
     * @param currentPosition  当前缓冲位置
     * @param bufferedPosition 需要缓冲的位置
     */
    @Override
    public final void onBufferProgress(long currentPosition, long bufferedPosition) {
        // Prefetch runs only when buffering has reached a nonzero target. For example, 5000 of
        // 5000 qualifies, while 3000 of 5000 or 0 of 0 does not.
        if (controller.playbackController != null && currentPosition == bufferedPosition && currentPosition != 0) {
            PlaybackQueue playlist = controller.playbackController.getPlaylist();
            if (playlist == null) return;
            PlayableSource book = controller.getCurrentBook();
            // Books with bType 3 are skipped, as is any prefetch while offline; a null next-track
            // info adds nothing.
            if (book != null && book.bType != 3
                    && NetworkStateReceiver.isConnectedNow()) {
                DownloadBean track = playlist.getNextTrackInfo();
                if (track != null) {
                    DownloadManager.getInstance().addTask(book, track);
                }
            }
        }
    }

}
