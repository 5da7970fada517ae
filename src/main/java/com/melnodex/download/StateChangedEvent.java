package com.melnodex.download;

import com.melnodex.async.MessageTask;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.listener.ContentListener;

/**
 * Carries a task and its new status to the listener's onStatusChanged. The agent argument is not
 * kept.
 */
final class StateChangedEvent extends MessageTask {
    private final DownloadStatus state;
    private final DownloadBean task;

    StateChangedEvent(DownloadAgentImpl agent, DownloadBean bean, DownloadStatus status) {
        this.task = bean;
        this.state = status;
    }

    @Override
    public final void processItem() {
        ((ContentListener) this.currentItem).onStatusChanged(this.task, this.state);
    }
}
