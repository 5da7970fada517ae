/*
 * show posts a ToastTask to DispatchQueue; the shared toast field is created and reused by
 * ToastTask.
 */
package com.melnodex.common;

import android.widget.Toast;

import com.melnodex.async.DispatchQueue;

public final class ToastUtil {

    static Toast toast = null;

    public static void show(String text) {
        DispatchQueue.getInstance().post(new ToastTask(text));
    }
}
