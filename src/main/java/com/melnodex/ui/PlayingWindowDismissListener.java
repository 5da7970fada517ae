/*
 * Removes the window's playerListener from the player observers when the popup is dismissed. This
 * undoes the registration made in PlayingWindow.show, so player events stop updating the hidden
 * views.
 */
package com.melnodex.ui;

import android.widget.PopupWindow;

import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;

final class PlayingWindowDismissListener implements PopupWindow.OnDismissListener {
    private PlayingWindow window;

    PlayingWindowDismissListener(PlayingWindow window) {
        this.window = window;
    }

    @Override
    public final void onDismiss() {
        DispatchQueue.getInstance();
        DispatchQueue.removeObserver(ThreadMode.OBSERVER_PLAYER, window.playerListener);
    }
}
