/*
 * Completes DDService.connect(). On bind, it creates the player and download managers the first
 * time, notifies app observers, and marks the connection CONNECTED. A system disconnect marks it
 * DISCONNECTED so that connect() can bind again.
 */
package com.melnodex.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;
import com.melnodex.download.DownloadAgentImpl;
import com.melnodex.download.DownloadManager;
import com.melnodex.media.PlayerEngine;
import com.melnodex.util.log.Logger;

final class PlayerServiceConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // Only a first bind (BINDING) builds new managers; REBINDING keeps the ones from the
        // earlier connection.
        if (DDService.connectionState == ConnectionState.BINDING) {
            Logger.warn("hah", "serviceConnected");
            DDService.playerController = new PlayerController(PlayerEngine.getInstance());
            DDService.downloadManager = new DownloadManager(DownloadAgentImpl.getInstance());
        }
        DispatchQueue.getInstance().notifyObservers(ThreadMode.OBSERVER_APP, new AppObserver(this));
        DDService.connectionState = ConnectionState.CONNECTED;
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        DDService.connectionState = ConnectionState.DISCONNECTED;
    }
}
