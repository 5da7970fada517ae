// Stand-in for the Umeng resource-id helper: a string resource's id by its name.
package com.umeng.b;

import android.content.Context;

public class c {
    private final Context context;

    private c(Context context) {
        this.context = context;
    }

    public static c a(Context context) {
        return new c(context);
    }

    public int d(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
