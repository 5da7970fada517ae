package com.melnodex.download;

import com.melnodex.listener.stub.AppEventListenerAdapter;

/**
 * Retries failed downloads in the current mode whenever the event reports enabled.
 */
final class NetworkListener extends AppEventListenerAdapter {
    private DownloadAgentImpl owner;

    NetworkListener(DownloadAgentImpl agent) {
        this.owner = agent;
    }

    @Override
    public final void onStateChanged(boolean enabled) {
        if (enabled) {
            DownloadAgentImpl.retryFailed(this.owner, this.owner.mode);
        }
    }
}
