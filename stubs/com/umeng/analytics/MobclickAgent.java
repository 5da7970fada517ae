// Stand-in for the Umeng analytics agent (sessions, events, online config). It records nothing;
// online config answers from the values that its service serves, none until its operator sets
// them, so the app's own fallbacks apply.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    /** What the online-config service serves, key to value. */
    public static final Map<String, String> values = new HashMap<String, String>();

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    /** Online config value for key, null when none is served. */
    public static String getConfigParams(Context context, String key) {
        return values.get(key);
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String value) {
    }

    public static void onKillProcess(Context context) {
    }
}
