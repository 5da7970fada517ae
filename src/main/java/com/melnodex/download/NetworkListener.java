package com.melnodex.download;

import com.melnodex.listener.stub.AppEventListenerAdapter;

/**
 * Retries failed downloads, restarting the book whose download failed, whenever the event reports
 * enabled.
 */
final class NetworkListener extends AppEventListenerAdapter {
    private DownloadAgentImpl owner;

    NetworkListener(DownloadAgentImpl agent) {
        this.owner = agent;
    }

    @Override
    public final void onStateChanged(boolean enabled) {
        if (enabled) {
            DownloadAgentImpl.retryFailed(this.owner, this.owner.failedBookId);
        }
    }
}
