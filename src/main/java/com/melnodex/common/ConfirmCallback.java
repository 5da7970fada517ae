package com.melnodex.common;

/**
 * Runs when its dialog button is pressed.
 */
public interface ConfirmCallback {
    void onConfirm();
}
