/*
 * Tracks connectivity in static volatile fields. register subscribes the one shared receiver to
 * connectivity broadcasts and refreshes once. refreshState scans the system network list and
 * records the first connected network, and the getters read the cached values. Each broadcast is
 * passed to NetworkChangeTask, which refreshes and notifies observers when something changed.
 * networkType, networkName, networkLevel and networkSpeed are written only when a connected
 * network is found, so after a disconnect they keep their last values.
 */
package com.melnodex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnodex.util.log.Logger;
import com.melnodex.tingshu.App;

public final class NetworkStateReceiver extends BroadcastReceiver {

    private static volatile int networkLevel;
    private static volatile int networkSpeed;

    // rows indexed by mobile network subtype
    private static final int[][] NETWORK_LEVEL_TABLE = new int[][]{
            {0, 0},
            {1, 2},
            {1, 1},
            {2, 2},
            {1, 3},
            {2, 3},
            {2, 3},
            {0, 0},
            {2, 2},
            {0, 0},
            {0,0},
            {0,0},
            {2,3},
            {2,0},
            {0,0},
            {0,0},
    };
    /**
     * Indexed by networkLevel, which the table rows and the out-of-range fallback keep within 0 to
     * 2.
     */
    private static final String[] NETWORK_TYPE_NAMES = new String[]{"UNKNOWN", "2G", "3G", "3G"};

    /**
     * The single instance means register always registers the same receiver object.
     */
    private static NetworkStateReceiver instance = new NetworkStateReceiver();
    private static volatile String networkType = "UNKNOWN";
    private static volatile String networkName = "None";

    /**
     * Package-private so that NetworkChangeTask and NetworkChangeObserver can read them directly.
     */
    volatile static boolean connected;
    volatile static boolean wifi;

    static String TAG = "NetworkStateUtil";

    public static void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            // A registration failure is swallowed, but the state is still refreshed once, so the
            // getters have a value.
            App.getAppInstance().getApplicationContext().registerReceiver(instance, filter);
        } catch (Exception e) {
        }
        refreshState(App.getAppInstance().getApplicationContext());
    }


    public static void refreshState(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, every field keeps its previous value.
        if (cm == null)
            return;


        NetworkInfo[] nets = null;
        try {
           // If this call throws, nets stays null and both flags become false.
           nets = cm.getAllNetworkInfo();
        }catch (Exception e){
            Logger.logException(TAG,e);
        }
        boolean tmpConn = false;
        boolean tmpWifi = false;
        if (nets != null) {
            for (int i = 0; i < nets.length; i++) {
                 // Only the first connected network counts; the break below ends the scan.
                 if (nets[i].isConnected()) {
                     tmpConn = true;
                     // The default name is the type name; the mobile branch replaces it with the
                     // extra info.
                     networkName = nets[i].getTypeName();
                     if (nets[i].getType() == ConnectivityManager.TYPE_WIFI) {
                        tmpWifi = true;
                        networkType = "WIFI";
                     } else if (nets[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                         // This local int shadows the static String networkType, which is why the
                         // writes below name the class.
                         int networkType = nets[i].getSubtype();
                        // Each table row gives networkLevel in column 0 and networkSpeed in column
                        // 1; for example, subtype 4 gives level 1, speed 3 and networkType
                        // NETWORK_TYPE_NAMES[1].
                        if (networkType < NETWORK_LEVEL_TABLE.length) {
                            networkName = nets[i].getExtraInfo();
                            NetworkStateReceiver.networkLevel = NETWORK_LEVEL_TABLE[networkType][0];
                            NetworkStateReceiver.networkSpeed = NETWORK_LEVEL_TABLE[networkType][1];
                            NetworkStateReceiver.networkType = NETWORK_TYPE_NAMES[NetworkStateReceiver.networkLevel];
                         }  else {
                            // A subtype past the table forces level 2 and leaves networkSpeed
                            // unchanged.
                            NetworkStateReceiver.networkLevel = 2;
                            NetworkStateReceiver.networkType = NETWORK_TYPE_NAMES[NetworkStateReceiver.networkLevel];
                        }
                    } else {
                        // Outside the mobile branch the name refers to the static String field.
                        networkType = "UNKNOWN";
                    }

                    break;
                }
            }
        }

        // The flags are written only after the scan, so they stay false when no network is
        // connected.
        connected = tmpConn;
        wifi = tmpWifi;
    }

    /**
     * Re-reads the state on the calling thread. isConnected instead returns the value cached by
     * the last refresh.
     */
    public static boolean isConnectedNow() {
        refreshState(App.getAppInstance().getApplicationContext());
        return connected;
    }

    public static boolean isConnected() {
        return connected;
    }


    /**
     * True only when both connected and wifi are set.
     */
    public static boolean isWifiConnected() {
        return connected && wifi;
    }

    @Override
    public final void onReceive(Context context,
            Intent intent) {
        // The refresh and the change check happen in NetworkChangeTask, not inside onReceive.
        TaskExecutor.execute(TaskPriority.NORMAL,
            new NetworkChangeTask(this, context));
    }
}
