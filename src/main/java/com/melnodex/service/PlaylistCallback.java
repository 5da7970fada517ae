/*
 * Receives the chapter list that BookLoader loads for the last history book and installs it as the
 * engine's queue at the saved chapter and position. Empty lists and error strings are only logged.
 */
package com.melnodex.service;

import com.melnodex.b.model.BookStats;
import com.melnodex.b.model.ChapterList;
import com.melnodex.media.PlaybackQueue;
import com.melnodex.util.callback.ResultCallback;
import com.melnodex.util.log.Logger;

final class PlaylistCallback implements ResultCallback {

    private PlayerController controller;
    private final BookStats book;

    PlaylistCallback(PlayerController controller, BookStats book) {
        this.controller = controller;
        this.book = book;
    }

    @Override
    public final void acceptObject(Object object) {
        ChapterList trackList = (ChapterList) object;
        if (trackList != null && trackList.size() > 0) {
            // An out-of-range saved index resets both the index and the position to the start; for
            // example, chapterIndex 12 with 10 chapters becomes chapter 0 at position 0. This also
            // modifies the BookStats object that was passed in.
            if (trackList.size() <= book.chapterIndex) {
                book.chapterIndex = 0;
                book.position = 0;
            }
            PlaybackQueue playlist = new PlaybackQueue(book, trackList, book.chapterIndex);
            playlist.position = book.position;
            controller.playbackController.setPlaylist(playlist);
        } else {
            Logger.warn(PlayerController.tag, "Empty list");
        }
    }

    @Override
    public final void acceptString(String arg) {
        Logger.warn(PlayerController.tag, arg);
    }
}
