/*
 * Facade over a PlaybackController. It starts books at a chosen chapter and position, forwards
 * transport commands, and reports the current book, chapter, position and duration. The live
 * instance is held by DDService; getInstance() falls back to an instance built with null, whose
 * queries return -1, null or false. When constructed with a real controller, it loads the last
 * history book through BookLoader and registers PlayerEventListener on the player observer
 * channel. Every play variant builds a new PlaybackQueue and passes it to startPlayback.
 */
package com.melnodex.service;

import com.melnodex.common.AppUtils;
import com.core.model.source.PlayableSource;
import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;
import com.melnodex.b.db.DbManager;
import com.melnodex.b.loader.BookLoader;
import com.melnodex.b.model.BookStats;
import com.melnodex.b.model.Chapter;
import com.melnodex.listener.PlaybackListener;
import com.melnodex.media.PlaybackController;
import com.melnodex.media.PlaybackQueue;
import com.melnodex.util.log.Logger;

import java.util.HashSet;
import java.util.List;

public final class PlayerController {
    static String tag = "KwPlayer";

    /**
     * Returned before the service binds. The null argument makes the constructor return early, so
     * this instance never loads history or registers a listener.
     */
    private static PlayerController defaultInstance = new PlayerController(null);
    /**
     * Ids of tracks that have been prepared but are not yet playing: PlayerEventListener adds an
     * id on prepare and removes it once that track reaches PLAYING.
     */
    public static HashSet<Integer> playingIds = new HashSet<>();

    /**
     * Package-visible so that PlayerEventListener and PlaylistCallback can reach the engine. It
     * becomes null after releasePlayer, and each method of this class checks for that.
     */
    PlaybackController playbackController;
    private PlaybackListener listener = new PlayerEventListener(this);

    public PlayerController(PlaybackController playbackController) {
        if (playbackController == null) return;
        this.playbackController = playbackController;
        BookStats bs = DbManager.getInstance().getLastHistory();
        if (bs != null && this.playbackController != null) {
            // PlaylistCallback receives the loaded chapter list and installs it on the engine as
            // the queue at the saved chapter and position.
            BookLoader.getInstance().load(bs, new PlaylistCallback(this, bs), true);
        }
        DispatchQueue.getInstance();
        DispatchQueue.register(ThreadMode.OBSERVER_PLAYER, listener);
    }

    /**
     * Clearing the field turns later calls into no-ops that return the default values.
     */
    public final void releasePlayer() {
        if (playbackController != null) {
            playbackController.release();
            playbackController = null;
        }
    }

    /**
     * Logs a warning and returns the inert default instance while the service is still unbound.
     */
    public static PlayerController getInstance() {
        if (DDService.getPlayerController() == null) {
            Logger.warn(tag, "还没有初始化好");
            return defaultInstance;
        }
        return DDService.getPlayerController();
    }

    /**
     * Returns false when there is no engine, no queue, or an invalid queue index. The position is
     * stored on the queue before that check, so setBook starts from it.
     */
    private boolean startPlayback(PlaybackQueue source, int position) {
        if (playbackController == null || source == null) {
            return false;
        }
        // If the requested track is already current and isPlaying() is true, it is left as is and
        // the position is ignored.
        if (isPlaying() && isCurrentTrack(source.getTrackId())) {
            return true;
        }
        source.position = position;
        if (source.hasValidIndex()) {
            playbackController.setBook(source);
            return true;
        }
        return false;
    }

    /**
     * Rejects a null list or a startIndex outside 0..size-1; for example, startIndex 5 with 5
     * tracks returns false without touching playback. The queue is built from the result of
     * AppUtils.copyList rather than from the caller's list.
     */
    private boolean playFromList(PlayableSource book, List tracks, int startIndex, int position) {
        if (tracks != null && tracks.size() > startIndex && startIndex >= 0) {
            List trackList = AppUtils.copyList(tracks);
            PlaybackQueue queue = new PlaybackQueue(book, trackList, startIndex);
            return startPlayback(queue, position);
        }
        return false;
    }

    public final PlaybackQueue getPlaylist() {
        return playbackController == null ? null : playbackController.getPlaylist();
    }

    /**
     * True only when there is both an engine and a loaded queue; the transport commands require
     * this before acting.
     */
    private boolean hasController() {
        return playbackController != null
                && playbackController.getPlaylist() != null;
    }

    public final boolean seekTo(int position) {
        return hasController() && playbackController.seekTo(position);
    }

    public final boolean play(PlayableSource book, List tracks) {
        // book must not be null. Saved history resumes at its chapterIndex and position;
        // without history, playback starts at 0, 0.
        BookStats history = DbManager.getInstance().getHistoryByBook(book.bookId);
        if (history != null) {
            // A stored chapterIndex beyond the current list makes playFromList return false
            // instead of falling back to chapter 0; for example, index 10 with 8 tracks returns
            // false.
            return playFromList(book, tracks, history.chapterIndex, history.position);
        }
        return playFromList(book, tracks, 0, 0);
    }

    /**
     * Starts the chapter with the given id at position 0.
     */
    public final boolean play(PlayableSource source, List tracks, int id) {
        return playByChapterId(source, tracks, id, 0);
    }

    public final boolean playByChapterId(PlayableSource source, List list, int id, int position) {
        // The match index, not the id, becomes the start index of the queue; for example, id 42
        // found at index 3 builds a queue starting at 3.
        int matchIndex = AppUtils.indexOfMatch(list, new IdMatcher(id));
        if (matchIndex == -1) return false;
        List trackList = AppUtils.copyList(list);
        PlaybackQueue playlist = new PlaybackQueue(source, trackList, matchIndex);
        return startPlayback(playlist, position);
    }

    /**
     * Unlike hasController, this also requires the queue index to be valid.
     */
    public final boolean hasPlayingTrack() {
        if (playbackController == null) return false;
        PlaybackQueue q = playbackController.getPlaylist();
        return q != null && q.hasValidIndex();
    }

    /**
     * With no engine or no queue, the current id is -1, so isCurrentTrack(-1) returns true in that
     * case.
     */
    public final boolean isCurrentTrack(int id) {
        return getCurrentTrackId() == id;
    }

    /**
     * Starts at currentIndex from position 0 and ignores any saved history.
     */
    public final boolean playAtIndex(PlayableSource source, List list, int currentIndex) {
        return playFromList(source, list, currentIndex, 0);
    }

    /**
     * Returns false without an engine and a queue; otherwise it returns the engine's own result.
     * playNext behaves the same way.
     */
    public final boolean playPrevious() {
        return hasController() && playbackController.playPrevious();
    }

    public final boolean playNext() {
        return hasController() && playbackController.playNext();
    }

    /**
     * Does nothing without an engine and a queue. CallStateListener uses this one method both to
     * pause and to resume.
     */
    public final void togglePlay() {
        if (hasController()) {
            playbackController.togglePlay();
        }
    }

    public final PlayableSource getCurrentBook() {
        if (playbackController == null) return null;
        PlaybackQueue playlist = playbackController.getPlaylist();
        if (playlist != null) {
            return playlist.getBook();
        }
        return null;
    }

    public final Chapter getCurrentChapter() {
        if (playbackController == null) return null;
        PlaybackQueue q = playbackController.getPlaylist();
        return (q == null) ? null : q.getCurrentTrack();
    }

    /**
     * Returns -1 when no engine is attached; getPosition does the same.
     */
    public final int getDuration() {
        return playbackController == null ? -1
                : playbackController.getDuration();
    }


    public final int getPosition() {
        return playbackController == null ? -1
                : playbackController.getPosition();
    }

    public final boolean isPlaying() {
        return playbackController != null && playbackController.isPlaying();
    }

    /**
     * Returns -1 when there is no engine or no queue; startPlayback compares against this value
     * through isCurrentTrack.
     */
    public final int getCurrentTrackId() {
        if (playbackController == null) return -1;
        PlaybackQueue playlist = playbackController.getPlaylist();
        if (playlist != null) {
            return playlist.getTrackId();
        }
        return -1;
    }
}
