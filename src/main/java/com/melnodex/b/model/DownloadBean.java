package com.melnodex.b.model;

import com.core.model.source.PlayableSource;
import com.melnodex.download.DownloadStatus;
import com.melnodex.download.TaskType;
import com.melnodex.media.ErrorCode;
import com.melnodex.util.log.Logger;

/**
 * Bean class for Book and detail of download progress including status and progress of a chapter.
 */
public final class DownloadBean {
    // Basic information of book and chapter.
    // id of chapter
    public int chapterId;
    // id of book
    public int bookId;
    // name of chapter
    public String name;
    // directory of book
    public String directory;
    // format of file
    public String format;
    // order of a chapter for a book
    public int order;
    // index of chapter
    public int index;
    // duration of a chapter
    public int duration;
    public String path;

    // status of download task
    public DownloadStatus status;
    // file size
    public long fileLength;
    // downloaded size
    public long downLength;
    // download progress
    public int progress;

    /**
     * Starts empty rather than null, though copyFrom can copy a null in.
     */
    public String filePath = "";

    public String message = "";

    public Exception error;

    public TaskType downloadTask;

    public ErrorCode player;

    /**
     * Leaves status, downloadTask, error and player null and every number 0.
     */
    public DownloadBean() {
    }

    public DownloadBean(PlayableSource book, Chapter chapter) {
        // With a null book or chapter only a warning is logged, and the bean keeps its defaults,
        // including a null status.
        if (book != null && chapter != null) {
            this.bookId = book.bookId;
            this.chapterId = chapter.chapterId;
            this.directory = book.getDirectory();
            this.name = chapter.directory;

            // A new bean always starts waiting, with zero lengths and progress.
            this.status = DownloadStatus.WAITING;
            this.fileLength = 0;
            this.downLength = 0;
            this.progress = 0;
            this.format = "";
            this.index = chapter.index;
            this.order = chapter.order;
            this.path = chapter.format;
            this.duration = chapter.duration;

        } else {
            Logger.warn(DownloadBean.class.getSimpleName(),
                    "书籍或章节信息为空");
        }
    }

    /**
     * Copies every field; a null src throws NullPointerException. error and
     * downloadTask are shared references, not copies.
     */
    public final void copyFrom(final DownloadBean src) {
        bookId = src.bookId;
        chapterId = src.chapterId;
        directory = src.directory;
        name = src.name;
        status = src.status;
        fileLength = src.fileLength;
        downLength = src.downLength;
        progress = src.progress;
        format = src.format;
        index = src.index;
        order = src.order;
        path = src.path;
        filePath = src.filePath;
        message = src.message;
        downloadTask = src.downloadTask;
        error = src.error;
        player = src.player;
        duration = src.duration;

    }

    // Override to string function
    @Override
    public String toString() {
        // Leaves out order, index, duration, path, filePath, message and error.
        return "rid = " + chapterId + "; bookId = " + bookId
                + "; directory = " + directory + "; name = " + name
                + "; status = " + status + "; filelength = " + fileLength
                + "; downlength = " + downLength + "; format = " + format
                + "; progress = " + progress + ";";
    }
}
