package com.melnodex.common;

import android.content.DialogInterface;

/**
 * A dialog button that runs its callback, if it has one.
 */
final class DialogButtonListener implements DialogInterface.OnClickListener {
    private final ConfirmCallback callback;

    DialogButtonListener(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
