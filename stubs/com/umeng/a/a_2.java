// Stand-in for the Umeng analytics agent (sessions, events, online config). It records nothing,
// and online config answers nothing, so the app's own fallbacks apply.
package com.umeng.a;

import android.content.Context;

public class a_2 {
    /** Session pause. */
    public static void a(Context context) {
    }

    /** Session resume. */
    public static void b(Context context) {
    }

    /** Online config value for key: none is served here. */
    public static String b(Context context, String key) {
        return null;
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
