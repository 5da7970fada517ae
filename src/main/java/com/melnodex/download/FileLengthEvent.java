package com.melnodex.download;

import com.melnodex.async.MessageTask;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.listener.ContentListener;

/**
 * Carries a task and the file length that its download reported to onFileLength.
 */
final class FileLengthEvent extends MessageTask {
    private final int fileLength;
    private final DownloadBean task;

    FileLengthEvent(DownloadAgentImpl agent, DownloadBean bean, int fileLength) {
        this.task = bean;
        this.fileLength = fileLength;
    }

    @Override
    public final void processItem() {
        ((ContentListener) this.currentItem).onFileLength(this.task, this.fileLength);
    }
}
