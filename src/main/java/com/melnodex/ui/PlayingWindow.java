/*
 * Runs a single mini-player popup that mirrors PlayerController state and sends user seeks back to
 * it. show anchors the popup, pulls the current state through refreshState, and registers
 * playerListener with DispatchQueue; PlayingWindowDismissListener removes that listener on
 * dismiss. Progress arrives through updateProgress and the player listener and is scaled onto a
 * seek bar of 200 steps. The position, duration and buffer fields are static, so their values
 * carry over from one show to the next.
 */
package com.melnodex.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.melnodex.common.DeviceInfo;
import com.melnodex.common.MessageHelper;
import com.melnodex.common.Messages;
import com.melnodex.common.RateLimiter;
import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;
import com.melnodex.listener.PlaybackListener;
import com.melnodex.b.model.Chapter;
import com.melnodex.service.PlayerController;
import com.melnodex.tingshu.App;
import com.melnodex.ui.R;

/**
 * Mini player popup with cover, progress bar and playback controls.
 */
public final class PlayingWindow extends PopupWindow implements OnSeekBarChangeListener {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static PlayingWindow instance = null;
	private View closeView;
	private ImageView coverImage;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private TextView titleText;
	private Chapter currentItem;
	private TextView artistText;
	SeekBar seekBar;
	ImageView playButton = null;
	/**
	 * True while the user drags the seek bar; updateProgress then leaves the position and bar
	 * alone, so the thumb is not pulled away from the finger.
	 */
	private boolean tracking = false;
	private static long position = 0;
	private static long duration = 0;
	/**
	 * Written by PlayingWindowPlayerListener.onBufferProgress to drive the secondary progress.
	 * bufferedPosition only grows until refreshState or a zero duration resets it.
	 */
	static long bufferDuration = 0;
	static long bufferedPosition = 0;
	/**
	 * Set after a successful seekTo and cleared when the player reports PLAYING. While it is true,
	 * updateProgress skips all seek bar and position updates.
	 */
	boolean seeking = false;
	private View.OnClickListener clickListener = new PlayingWindowClickListener(this);
	PlaybackListener playerListener = new PlayingWindowPlayerListener(this);

	public static PlayingWindow getInstance() {
		if (instance == null) {
			instance = new PlayingWindow();
		}
		return instance;
	}

	/**
	 * The total-time label changes only when the duration changes. A zero duration resets the bar,
	 * labels and every stored value. A negative duration only updates the label. Otherwise, the
	 * position is clamped to 0 if it lies past the end and is then mapped onto 200 steps: 30000 of
	 * 120000 gives 50.
	 */
	final void updateProgress(long newDuration, long newPosition) {
		if (duration != newDuration) {
			duration = newDuration;
			totalTimeText.setText(MessageHelper.formatDuration(duration));
		}
		if (duration >= 0 && !seeking) {
			if (duration == 0) {
				seekBar.setMax(200);
				seekBar.setProgress(0);
				seekBar.setSecondaryProgress(0);
				position = 0;
				duration = 0;
				bufferDuration = 0;
				bufferedPosition = 0;
				currentTimeText.setText("00:00");
				totalTimeText.setText("00:00");
			} else if (!tracking) {
				position = newPosition > newDuration ? 0 : newPosition;
				if (duration > 0 && position >= 0) {
					currentTimeText.setText(MessageHelper.formatDuration(position));
					int i = (int) (position * 200 / duration);
					seekBar.setProgress(i);
				} else {
					seekBar.setProgress(0);
				}
			}
		}
	}

	/**
	 * The height is 150 density-independent pixels converted to pixels and rounded; at density 2.0
	 * that is 300 pixels.
	 */
	public PlayingWindow() {
		super(LayoutInflater.from(App.getAppInstance()).inflate(R.layout.fragment_playing_mini,
				null), LayoutParams.MATCH_PARENT,
				(int) (150 * DeviceInfo.screenDensity + 0.5f));

		// Focusable and outside-touchable, together with a non-null background drawable, let a
		// touch outside the popup dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());

		this.setOnDismissListener(new PlayingWindowDismissListener(this));
		this.setTouchInterceptor(new PlayingWindowTouchListener(this));

		View view = this.getContentView();
		closeView = view.findViewById(R.id.playing_mini_close);
		closeView.setOnClickListener(clickListener);
		coverImage = (ImageView) view.findViewById(R.id.playing_mini_cover);
		coverImage.setOnClickListener(clickListener);
		currentTimeText = (TextView) view.findViewById(R.id.playing_mini_time);
		totalTimeText = (TextView) view.findViewById(R.id.playing_mini_total_time);
		titleText = (TextView) view.findViewById(R.id.playing_mini_title);
		artistText = (TextView) view.findViewById(R.id.playing_mini_artist);
		seekBar = (SeekBar) view.findViewById(R.id.playing_mini_progress);
		seekBar.setOnSeekBarChangeListener(this);
		playButton = (ImageView) view.findViewById(R.id.playing_mini_play);
		playButton.setOnClickListener(clickListener);
		ImageView nextButton = (ImageView) view.findViewById(R.id.playing_mini_next);
		nextButton.setOnClickListener(clickListener);
		ImageView prevButton = (ImageView) view.findViewById(R.id.playing_mini_prev);
		prevButton.setOnClickListener(clickListener);
	}

	/**
	 * The observer is added after the popup has been filled once. The dismiss listener removes the
	 * same playerListener, so each show is paired with one removal.
	 */
	public final void show(View view) {
		this.showAsDropDown(view, 0, 0);

		refreshState();

		DispatchQueue.getInstance();
		DispatchQueue.addObserver(ThreadMode.OBSERVER_PLAYER, playerListener);
	}

	/**
	 * Resets the bar, then pulls duration and position from PlayerController through
	 * updateProgress and clears the buffer values. It then fills the time labels, cover, artist
	 * and title from the current book and chapter. With no book, the app slogan and app name are
	 * shown, and a current chapter's name still overrides the title. The play button is switched
	 * to the pause icon only when the player is playing; otherwise it keeps its previous icon.
	 */
	protected final void refreshState() {
		seekBar.setMax(200);

        seekBar.setProgress(0);

		seekBar.setSecondaryProgress(0);

		updateProgress(PlayerController.getInstance().getDuration(), PlayerController.getInstance().getPosition());

		bufferDuration = 0;
		bufferedPosition = 0;

		// Sets the bar here as well, because updateProgress skips it while seeking or tracking.
		if (duration > 0 && position >= 0) {
			int i = (int) (position * 200 / duration);
			seekBar.setProgress(i);
		}

		currentTimeText.setText(MessageHelper.formatDuration(position));
		totalTimeText.setText(MessageHelper.formatDuration(duration));

		com.core.model.source.PlayableSource info = PlayerController.getInstance().getCurrentBook();

		currentItem = PlayerController.getInstance().getCurrentChapter();

		if (info != null) {
			artistText.setText(info.artist);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(info.cover, coverImage,
                    App.getDisplayOptions());
		} else {
			artistText.setText(Messages.appSlogan);
			titleText.setText(Messages.appName);
		}

		if (currentItem != null) {
			titleText.setText(currentItem.name);
			totalTimeText.setText(MessageHelper.formatDuration(duration));
		}

		if (PlayerController.getInstance().isPlaying()) {
			playButton.setImageResource(R.drawable.actionbar_pause_icon);
		}
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only user drags with a known duration update the time label. While tracking, the label
		// shows the dragged point: progress 100 on a 120000 duration reads 60000. Otherwise it
		// shows the last stored position when that position is above 0.
		if (duration > 0 && fromUser) {
			if (tracking) {
				long pos = progress * duration / 200;

				currentTimeText.setText(MessageHelper.formatDuration(pos));
			} else {
				if (position > 0) {
					currentTimeText.setText(MessageHelper.formatDuration(position));
				}
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		tracking = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		// Seeks at most once per second under the PlayingWnd key. A throttled release only ends
		// tracking, and the next progress update moves the bar back to the real position.
		if (RateLimiter.tryAcquire("PlayingWnd", 1000L)) {
			int progress = bar.getProgress();
			// Converts the bar value back to player units: 50 of 200 on a 120000 duration gives
			// 30000, narrowed to int.
			int pos = (int) (duration * progress / 200);

			if (PlayerController.getInstance() != null) {
				if (PlayerController.getInstance().seekTo(pos)) {
					seeking = true;
				}
			}
		}

		tracking = false;
	}
}
