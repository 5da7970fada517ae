/*
 * Android foreground service that hosts the player and download managers and registers the call,
 * headset and media-button receivers. Callers start and bind it through the static connect().
 * PlayerServiceConnection then fills the static playerController and downloadManager fields and
 * advances connectionState. disconnect() releases both managers, then unbinds and stops the
 * service. Because this state is static and shared across the package, getPlayerController()
 * returns null until the first bind completes.
 */
package com.melnodex.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.melnodex.common.AppManager;
import com.melnodex.common.NotificationHelper;
import com.melnodex.download.DownloadAgentImpl;
import com.melnodex.download.DownloadManager;
import com.melnodex.media.MediaBtnReceiver;
import com.melnodex.media.PlayerEngine;
import com.melnodex.tingshu.App;
import com.melnodex.tingshu.MainActivity;

public class DDService extends Service {

    /**
     * Set by PlayerServiceConnection on the first bind and read directly by the listeners in this
     * package.
     */
    static PlayerController playerController;
    static DownloadManager downloadManager;

    private static PlayerServiceConnection serviceConnection = new PlayerServiceConnection();
    /**
     * Guards connect() and disconnect() against repeated calls; only PlayerServiceConnection sets
     * CONNECTED.
     */
    static ConnectionState connectionState = ConnectionState.NO_CONNECT;
    private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);

    public DDService() {

    }

    /**
     * Acts only from NO_CONNECT or DISCONNECTED, so a call made while binding or already connected
     * does nothing. The service is started as well as bound, so it is not tied only to the
     * binding.
     */
    public static final void connect() {
        if (connectionState == ConnectionState.NO_CONNECT
                || connectionState == ConnectionState.DISCONNECTED) {
            Context context = App.getAppInstance().getApplicationContext();
            Intent i = new Intent(context, DDService.class);
            context.startService(i);
            // The state moves only if bindService reports success; after a failed bind the state
            // stays as it was, so a later connect() tries again.
            if (context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE)) {
                // A first bind goes to BINDING, which makes onServiceConnected build new managers;
                // a bind after a disconnect goes to REBINDING, which keeps the existing ones.
                if (connectionState == ConnectionState.NO_CONNECT)
                    connectionState = ConnectionState.BINDING;
                else
                    connectionState = ConnectionState.REBINDING;
            }
        }
    }

    public static final void disconnect() {

        if (connectionState == ConnectionState.CONNECTED) {
            connectionState = ConnectionState.DISCONNECTED;
            // Both managers are released before unbinding.
            downloadManager.release();
            playerController.releasePlayer();
            Context context = App.getAppInstance().getApplicationContext();
            App.getAppInstance().getApplicationContext().unbindService(serviceConnection);
            Intent i = new Intent(context, DDService.class);
            // stopService is needed in addition to unbinding because connect() also started the
            // service.
            App.getAppInstance().getApplicationContext().stopService(i);
        }
    }

    public static PlayerController getPlayerController() {
        return playerController;
    }

    public static DownloadManager getDownloadManager() {
        return downloadManager;
    }

    final void registerMediaButton() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        //设置最高优先级。
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);

        // Each headset insertion calls this again, so the earlier registration is replaced.
        try {
            unregisterReceiver(MainActivity.mediaBtnReceiver);
        } catch (IllegalArgumentException notRegisteredYet) {
        }
        registerReceiver(MainActivity.mediaBtnReceiver, filter);
        MediaBtnReceiver.setMediaButtonReceiverEnabled(App.getAppInstance(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a plain Binder, so clients reach the service's state through the static fields
        // rather than through the binder.
        return new Binder();
    }

    @Override
    public final void onCreate() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tm.listen(new CallStateListener(this), CallStateListener.LISTEN_CALL_STATE);
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        registerMediaButton();
    }

    @Override
    public final void onDestroy() {
        PlayerEngine.getInstance().release();
        DownloadAgentImpl.getInstance().clearAll();
        stopForeground(true);
        AppManager.getInstance(App.getAppInstance().getApplicationContext());
        AppManager.exitApp();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command, including the one issued by connect(), moves the service to the
        // foreground with a notification whose three texts are empty.
        startForeground(79886, NotificationHelper.createNotification("", "", ""));
        return super.onStartCommand(intent, flags, startId);
    }
}
