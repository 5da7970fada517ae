// Stand-in for the Umeng analytics agent (sessions, events, online config). It records nothing;
// online config answers from the values that its service serves, none until its operator sets
// them, so the app's own fallbacks apply.
package com.umeng.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    /** What the online-config service serves, key to value. */
    public static final Map<String, String> values = new HashMap<String, String>();

    /** Session pause. */
    public static void a(Context context) {
    }

    /** Session resume. */
    public static void b(Context context) {
    }

    /** Online config value for key, null when none is served. */
    public static String b(Context context, String key) {
        return values.get(key);
    }

    /** Online config refresh. */
    public static void c(Context context) {
    }

    /** Event. */
    public static void a(Context context, String eventId) {
    }

    /** Event with a value. */
    public static void a(Context context, String eventId, String value) {
    }

    /** Process-kill hook. */
    public static void d(Context context) {
    }
}
