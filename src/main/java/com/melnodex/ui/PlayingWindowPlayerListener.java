/*
 * Relays player events from DispatchQueue into the PlayingWindow it was built for. Progress goes
 * to updateProgress. State changes swap the play and pause icons and refresh the window. Buffer
 * progress drives the seek bar's secondary progress on the same scale of 200 steps.
 */
package com.melnodex.ui;

import com.melnodex.util.log.Logger;
import com.melnodex.listener.PlaybackListener;
import com.melnodex.media.ErrorCode;
import com.melnodex.media.PlayState;
import com.melnodex.ui.R;

final class PlayingWindowPlayerListener implements PlaybackListener {
    @Override
    public final void onProgress(long duration, long position) {
        window.updateProgress(duration, position);
    }

    private PlayingWindow window;

    PlayingWindowPlayerListener(PlayingWindow window) {
        this.window = window;
    }

    @Override
    public final void onPrepared(ErrorCode code) {
        // A prepared player shows the play icon whatever error code is passed in.
        window.playButton.setImageResource(R.drawable.actionbar_play_icon);
    }

    @Override
    public final void onTrackChanged(PlayState old, PlayState state) {
        switch (state) {
            case STOPPED:
                Logger.debug("PlayingWnd", "Play Event: STOPPED");
                window.playButton.setImageResource(R.drawable.actionbar_play_icon);
                break;
            case PAUSED:
                Logger.debug("PlayingWnd", "Play Event: PAUSED");
                window.playButton.setImageResource(R.drawable.actionbar_play_icon);
                break;
            // PLAYING reloads the whole window and ends the seeking state that onStopTrackingTouch
            // set, so updateProgress resumes moving the bar.
            case PLAYING:
                Logger.debug("PlayingWnd", "Play Event: PLAYING");
                window.refreshState();
                if (state == PlayState.PLAYING) {
                    window.seeking = false;
                }
                window.playButton.setImageResource(R.drawable.actionbar_pause_icon);
                break;
            // There is no break here, so SEEKING falls through to BUFFERING and both cases only
            // log.
            case SEEKING:
                Logger.debug("PlayingWnd", "Play Event: SEEKING");
            case BUFFERING:
                Logger.debug("PlayingWnd", "Play Event: BUFFERING");
                break;
            // Preparing already shows the pause icon before playback starts, after refreshing the
            // window from the controller.
            case PREPAREING:
                window.refreshState();
                Logger.debug("PlayingWnd", "Play Event: PREPAREING");
                window.playButton.setImageResource(R.drawable.actionbar_pause_icon);
                break;
            case COMPLETED:
                Logger.debug("PlayingWnd", "Play Event: COMPLETED");
                break;
            default:
                break;
        }
    }

    @Override
    public final void onBufferProgress(long duration, long position) {
        PlayingWindow.bufferDuration = duration;
        // Keeps the highest buffered position reported so far; refreshState resets it to 0
        // whenever the window refreshes.
        PlayingWindow.bufferedPosition = Math.max(PlayingWindow.bufferedPosition, position);

        if (PlayingWindow.bufferDuration > 0 && PlayingWindow.bufferedPosition >= 0) {
            // A fully buffered stream fills the bar at 200; otherwise 60000 of 120000 gives 100.
            if (PlayingWindow.bufferDuration == PlayingWindow.bufferedPosition) {
                window.seekBar.setSecondaryProgress(200);
            } else {
                int i = (int) (PlayingWindow.bufferedPosition * 200 / PlayingWindow.bufferDuration);

                window.seekBar.setSecondaryProgress(i);
            }
        } else {
            window.seekBar.setSecondaryProgress(0);
        }
    }
}
