/*
 * Shows a long toast for the message. It reuses ToastUtil.toast when that toast exists, updating
 * its text rather than creating a second toast. The first call creates the toast with the
 * application context.
 */
package com.melnodex.common;

import android.widget.Toast;

import com.melnodex.async.SimpleMessageTask;
import com.melnodex.tingshu.App;

final class ToastTask extends SimpleMessageTask {

    private final String message;

    ToastTask(String message) {
        this.message = message;
    }

    @Override
    public final void processItem() {
        if(ToastUtil.toast != null) {
            ToastUtil.toast.setText(message);
            ToastUtil.toast.setDuration(Toast.LENGTH_LONG);
            ToastUtil.toast.show();
        }
        else {
            ToastUtil.toast = Toast.makeText(App.getInstance().getApplicationContext(), message,
                              Toast.LENGTH_LONG);
            ToastUtil.toast.show();
        }
    }
}
