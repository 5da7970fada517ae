package com.melnodex.download;

import com.melnodex.async.MessageTask;
import com.melnodex.listener.ContentListener;

/**
 * Passes a category id, or -1 from bulk changes, to onListChanged.
 */
final class UpdateEvent extends MessageTask {
    private final int taskId;

    UpdateEvent(DownloadAgentImpl agent, int id) {
        this.taskId = id;
    }

    @Override
    public final void processItem() {
        ((ContentListener) this.currentItem).onListChanged(this.taskId);
    }
}
