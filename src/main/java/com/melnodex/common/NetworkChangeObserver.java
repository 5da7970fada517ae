/*
 * Delivers a connectivity change to an app-event listener by casting currentItem to
 * AppEventListener and passing it NetworkStateReceiver's current wifi flag.
 */
package com.melnodex.common;

import com.melnodex.async.MessageTask;
import com.melnodex.listener.AppEventListener;

final class NetworkChangeObserver extends MessageTask {

    NetworkChangeObserver(NetworkChangeTask task) {
    }

    @Override
    public final void processItem() {
        ( (AppEventListener) currentItem)
                .onStateChanged(NetworkStateReceiver.wifi);
    }
}
