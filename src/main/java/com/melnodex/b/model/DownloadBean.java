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
    // duration of a chapter, in seconds
    public int duration;
    // bitrate of a chapter, in kbps
    public int bitrate;
    // path of the chapter's file on the server
    public String remotePath;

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

    public String downloadPath = "";

    public Exception error;

    public TaskType taskType;

    public ErrorCode errorCode;

    /**
     * Leaves status, taskType, error and errorCode null and every number 0.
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
            this.name = chapter.name;

            // A new bean always starts waiting, with zero lengths and progress.
            this.status = DownloadStatus.WAITING;
            this.fileLength = 0;
            this.downLength = 0;
            this.progress = 0;
            this.format = "";
            this.duration = chapter.duration;
            this.order = chapter.order;
            this.remotePath = chapter.remotePath;
            this.bitrate = chapter.bitrate;

        } else {
            Logger.warn(DownloadBean.class.getSimpleName(),
                    "书籍或章节信息为空");
        }
    }

    /**
     * Copies every field; a null src throws NullPointerException. error and
     * taskType are shared references, not copies.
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
        duration = src.duration;
        order = src.order;
        remotePath = src.remotePath;
        filePath = src.filePath;
        downloadPath = src.downloadPath;
        taskType = src.taskType;
        error = src.error;
        errorCode = src.errorCode;
        bitrate = src.bitrate;

    }

    // Override to string function
    @Override
    public String toString() {
        // Leaves out order, duration, bitrate, remotePath, filePath, downloadPath and error.
        return "rid = " + chapterId + "; bookId = " + bookId
                + "; directory = " + directory + "; name = " + name
                + "; status = " + status + "; filelength = " + fileLength
                + "; downlength = " + downLength + "; format = " + format
                + "; progress = " + progress + ";";
    }
}
