/*
 * Runs through TaskExecutor for each connectivity broadcast. It snapshots NetworkStateReceiver's
 * connected and wifi flags, refreshes them, and posts a NetworkChangeObserver to the OBSERVER_APP
 * queue only when either flag changed.
 */
package com.melnodex.common;

import android.content.Context;

import com.melnodex.util.log.Logger;
import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;

final class NetworkChangeTask implements Runnable {

    private final Context appContext;

    NetworkChangeTask(NetworkStateReceiver receiver, Context context) {
        this.appContext = context;
    }

    @Override
    public final void run() {
        Logger.debug(NetworkStateReceiver.TAG, "Network State Changed");
        // The snapshot has to be taken before refreshState overwrites the shared flags; a switch
        // between two mobile subtypes leaves both flags unchanged and posts nothing.
        boolean tempConnected = NetworkStateReceiver.connected;
        boolean tempWifiConnected = NetworkStateReceiver.wifi;

        NetworkStateReceiver.refreshState(appContext);

        if (tempConnected != NetworkStateReceiver.connected
                || tempWifiConnected != NetworkStateReceiver.wifi) {
            DispatchQueue.getInstance().post(ThreadMode.OBSERVER_APP, new NetworkChangeObserver(this));
        }
    }
}
