package com.melnodex.common;

import android.content.Context;

import com.melnodex.tingshu.MainActivity;

public final class AppManager {

    private static AppManager instance = null;
    private static Context appContext;

    private AppManager() {
    }

    /**
     * Only the first caller's context is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static AppManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppManager();
            appContext = context;
        }
        return instance;
    }

    public static void exitApp() {
        try {
            // cancelAll catches its own exceptions, so the finish and process kill still run if
            // notifications cannot be cancelled.
            NotificationHelper.cancelAll(appContext);
            MainActivity.getInstance().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
