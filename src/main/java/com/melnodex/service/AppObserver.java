/*
 * Task that casts its current item to an AppEventListener and calls onComplete;
 * PlayerServiceConnection dispatches it after each bind.
 */
package com.melnodex.service;

import com.melnodex.async.MessageTask;
import com.melnodex.listener.AppEventListener;

final class AppObserver extends MessageTask {

    AppObserver(PlayerServiceConnection playerServiceConnection) {
    }

    @Override
    public final void processItem() {
        AppEventListener listener = (AppEventListener) currentItem;
        listener.onComplete();
    }
}
