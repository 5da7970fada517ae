package com.melnodex.download;

import com.melnodex.async.MessageTask;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.listener.ContentListener;

/**
 * Carries a task to onItemAdded with the progress value captured when posted, not when delivered.
 */
final class ProgressEvent extends MessageTask {
    private final int progress;
    private final DownloadBean task;

    ProgressEvent(DownloadAgentImpl agent, DownloadBean bean, int value) {
        this.task = bean;
        this.progress = value;
    }

    @Override
    public final void processItem() {
        ((ContentListener) this.currentItem).onItemAdded(this.task, this.progress);
    }
}
