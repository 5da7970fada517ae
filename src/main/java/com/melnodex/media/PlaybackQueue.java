/*
 * Holds the current book, its chapter list, the index of the current chapter and a public progress
 * value that callers update. Lookups return null, -1 or defaults when the book, list or index is
 * missing, while next() and previous() move the index and reset position to 0. buildPlayInfo()
 * packs book, chapter and position into a BookStats record.
 */
package com.melnodex.media;

import com.core.model.source.PlayableSource;
import com.melnodex.common.Messages;
import com.melnodex.common.StringUtils;
import com.melnodex.b.model.BookStats;
import com.melnodex.b.model.Chapter;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.util.log.Logger;

import java.util.List;

public final class PlaybackQueue {
    private static String logTag = "CurrentPlay";
    /** 当前播放音频列表 */
    private List playlist;

    /** 当前图书 */
    private PlayableSource book;

    /** 当前曲目在列表中的序号 */
    private int index = -1;

    /** 当前播放进度 */
    public int position;
    
    /**
     * Neither list nor index is checked here; index -1 means no current chapter.
     */
    public PlaybackQueue(PlayableSource book, List aList, int index) {
        this.playlist = aList;
        this.index = index;
        this.book = book;
    }
    
    private DownloadBean buildTrackInfo(Chapter chapter) {
        if (chapter != null && this.book != null) {
            final DownloadBean trackInfo = new DownloadBean(this.book, chapter);
            return trackInfo;
        }
        return null;
    }

    public final PlayableSource getBook() {
        return this.book;
    }

    public final int getBookId() {
        if (this.book == null) {
            return -1;
        } else {
            return book.bookId;
        }
    }
    
    public final int getBookState() {
        if (book != null) {
            return book.bType;
        } else {
            Logger.verbose(logTag, "\u5f53\u524d\u56fe\u4e66\u4e3a\u7a7a");
            return 3;
        }
    }

    public final String getBookName() {
        if (this.book == null || StringUtils.isEmpty(this.book.bookName)) {
            return Messages.unknownSpeaker;
        }
        return this.book.bookName;
    }

    public final String getTrackTitle() {
        final Chapter info = getCurrentTrack();
        return info == null ? "" : info.name;
    }

    public final DownloadBean getCurrentTrackInfo() {
        final Chapter info = getCurrentTrack();
        if (info == null) {
            return null;
        }
        final DownloadBean trackInfo = buildTrackInfo(info);
        return trackInfo;
    }

    /**
     * Looks ahead without moving the index. Example: index 2 in a five-item list gives entry 3;
     * index 4 gives null.
     */
    public final DownloadBean getNextTrackInfo() {
        final int nextPosition = this.index + 1;
        final Chapter info = nextPosition == -1 ? null : (this.playlist == null || this.playlist.size() == 0 ? null : nextPosition >= this.playlist.size() ? null
                : (Chapter) this.playlist.get(nextPosition));
        return info == null ? null : buildTrackInfo(info);
    }

    /**
     * Needs a non-null book, since copyTo is called on it directly.
     */
    public final BookStats buildPlayInfo() {
        BookStats bookStats = new BookStats();
        book.copyTo(bookStats);
        bookStats.bType = getBookState();
        bookStats.chapterId = getTrackId();
        bookStats.chapterIndex = index;
        bookStats.position = position;
        return bookStats;
    }
    
    public final String getBookUrl() {
        if (book != null) {
            return book.cover;
        }
        return "";
    }
    
    public final int getTrackId() {
        final Chapter info = this.getCurrentTrack();
        return info == null ? -1 : info.chapterId;
    }

    public final boolean hasValidIndex() {
        return (playlist != null && index >= 0 && index < playlist.size()) ? true : false;
    }

    /**
     * 判断是否是第一首
     * 
     * @return true is that
     */
    public final boolean isFirst() {
        return index == 0;
    }

    /**
     * 判断是否是最后一首
     * 
     * @return true is that
     */
    public final boolean isLast() {
        // Needs a non-null list.
        return index == playlist.size() - 1;
    }

    /**
     * 获取当前播放音频
     */
    public final Chapter getCurrentTrack() {
        // An index past the end falls back to the last entry: index 7 in a five-item list returns
        // entry 4. Index -1, a null list or an empty list give null.
        return index == -1 ? null : (playlist == null || playlist.size() == 0 ? null
                : index < playlist.size() ? (Chapter) playlist.get(index)
                        : (Chapter) playlist.get(playlist.size() - 1));
    }

    /**
     * 获取下一首音频
     */
    public final Chapter next() {
        // Wraps round: index 4 in a five-item list becomes 0, and -1 becomes 0. The list must be
        // non-empty because the modulo divides by its size.
        index++;
        index = index % playlist.size();
        position = 0;
        return (Chapter) playlist.get(index);
    }

    /**
     * 获取上一首音频
     */
    public final Chapter previous() {
        // At index 0 it returns null without moving, so it never wraps backward; index 3 of five
        // becomes (3 + 5 - 1) % 5 = 2.
        if (index == 0) {
            return null;
        }
        int count = playlist.size();
        index = (index + count - 1) % count;
        position = 0;
        return (Chapter) playlist.get(index);
    }
}
