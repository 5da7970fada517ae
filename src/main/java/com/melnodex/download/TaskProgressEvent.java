/*
 * Delivers one download's progress to a ContentListener on the download observer queue.
 */
package com.melnodex.download;

import com.melnodex.async.MessageTask;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.listener.ContentListener;

final class TaskProgressEvent extends MessageTask {
    private final DownloadBean task;

    TaskProgressEvent(DownloadAgentImpl agent, DownloadBean bean) {
        this.task = bean;
    }

    /**
     * progress is read when the event runs, so it shows later changes.
     */
    @Override
    public final void processItem() {
        ((ContentListener) this.currentItem).onProgress(this.task, this.task.progress);
    }
}
