/*
 * Pauses playback through PlayerController when audio focus is lost and resumes it when focus
 * returns, but only if that pause came from a focus loss. The static PlayerEngine.audioFocusPaused
 * flag links the two halves, so a pause the user made is not undone by a later focus gain.
 */
package com.melnodex.media;

import android.media.AudioManager;

import com.melnodex.service.PlayerController;

/**
 * 音频焦点监听器
 */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    AudioFocusListener(PlayerEngine engine) {
    }
    
    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                // The flag is cleared only after the resume attempt, so one loss of focus leads to
                // at most one resume.
                if(PlayerEngine.audioFocusPaused ) {
                    if(!PlayerController.getInstance().isPlaying()) {
                        PlayerController.getInstance().togglePlay();
                    }
                    PlayerEngine.audioFocusPaused = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if(PlayerController.getInstance().isPlaying()) {
                    PlayerEngine.audioFocusPaused = true;
                    PlayerController.getInstance().togglePlay();
                }
                break;
            // Other values, including a transient loss that allows ducking, leave playback
            // running.
            default:
                break;
        }
    }
}
