/*
 * Pauses playback when a call rings or goes off-hook and resumes it when the line is idle again,
 * but only if the call was what paused it. It reaches the player through the static controller
 * held by DDService.
 */
package com.melnodex.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.melnodex.util.log.Logger;

final class CallStateListener extends PhoneStateListener {
    /**
     * Records that a call paused playback. For example, RINGING then OFFHOOK pauses only once,
     * because the second event finds playback already stopped, and the flag lets the later IDLE
     * resume.
     */
    private boolean pausedByCall = false;

    CallStateListener(DDService service) {
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        Logger.verbose("AudioPlayerService", "onCallStateChanged: " + state);
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Pauses only when a controller exists and is playing. Otherwise the flag stays
                // unset.
                if (DDService.playerController != null
                        && DDService.playerController.isPlaying()) {
                    pausedByCall = true;
                    DDService.playerController.togglePlay();
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (pausedByCall) {
                    if (DDService.playerController != null) {
                        DDService.playerController.togglePlay();
                        pausedByCall = false;
                    }
                }
                break;
            default:
                break;
        }

    }
}
