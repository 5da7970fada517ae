/*
 * Touch interceptor for the popup that returns false for every event, so each touch goes on to
 * normal PopupWindow handling.
 */
package com.melnodex.ui;

import android.view.MotionEvent;
import android.view.View;

final class PlayingWindowTouchListener implements View.OnTouchListener {
    PlayingWindowTouchListener(PlayingWindow window) {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
