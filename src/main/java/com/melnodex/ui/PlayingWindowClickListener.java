/*
 * Sends taps on the mini player's cover, play, next and previous controls to PlayerController. A
 * cover tap opens the current book's tabs and closes the popup. The other three controls are
 * throttled through RateLimiter under the PlayingWnd key, and they show a toast when nothing is
 * queued or the end of the list is reached.
 */
package com.melnodex.ui;

import com.melnodex.common.AppUtils;
import android.view.View;

import com.melnodex.common.MessageHelper;
import com.melnodex.common.Messages;
import com.melnodex.common.RateLimiter;
import com.melnodex.service.PlayerController;
import com.melnodex.ui.R;

final class PlayingWindowClickListener implements View.OnClickListener {
    private PlayingWindow window;

    PlayingWindowClickListener(PlayingWindow window) {
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.playing_mini_cover:
                com.core.model.source.PlayableSource item = PlayerController.getInstance().getCurrentBook();

                // With no current book, the tap does nothing and the popup stays open.
                if (item != null) {
                    AppUtils.loadBookTabs(item);

                    window.dismiss();
                }
                break;
            case R.id.playing_mini_play:
                // A throttled tap is dropped without feedback. Play requires a current chapter,
                // while next and previous check hasPlayingTrack instead.
                if (RateLimiter.tryAcquire("PlayingWnd")) {
                    if (PlayerController.getInstance().getCurrentChapter() == null) {
                        MessageHelper.showToast(Messages.noPlayingListMessage);

                        return;
                    }

                    PlayerController.getInstance().togglePlay();
                }
                break;
            case R.id.playing_mini_next:
                if (RateLimiter.tryAcquire("PlayingWnd")) {
                    if (!PlayerController.getInstance().hasPlayingTrack()) {
                        MessageHelper.showToast(Messages.noPlayingListMessage);

                        return;
                    }

                    // playNext returning false means there is no following track, which is
                    // reported with the last-song message; playPrevious works the same way with
                    // the first-song message.
                    if (!PlayerController.getInstance().playNext()) {
                        MessageHelper.showToast(Messages.lastSongMessage);
                    }
                }
                break;
            case R.id.playing_mini_prev:
                if (RateLimiter.tryAcquire("PlayingWnd")) {
                    if (!PlayerController.getInstance().hasPlayingTrack()) {
                        MessageHelper.showToast(Messages.noPlayingListMessage);

                        return;
                    }

                    if (!PlayerController.getInstance().playPrevious()) {
                        MessageHelper.showToast(Messages.firstSongMessage);
                    }
                }
                break;
            default:
                break;

        }
    }
}
