// Stand-in for the Umeng resource-id helper: a string resource's id by its name.
package com.umeng.common;

import android.content.Context;

public class ResContainer {
    private final Context context;

    private ResContainer(Context context) {
        this.context = context;
    }

    public static ResContainer get(Context context) {
        return new ResContainer(context);
    }

    public int string(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
