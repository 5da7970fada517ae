/*
 * Turns headset-hook and media play/pause key events into playback commands: one short press
 * toggles play or pause, a second short press soon after steps to the next track, and a hold of a
 * second or more steps back. onReceive pairs each key-down with its key-up using static fields,
 * which keep their values between broadcasts. setMediaButtonReceiverEnabled registers or
 * unregisters this class with AudioManager through reflection.
 */
package com.melnodex.media;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.melnodex.config.AppConfig;
import com.melnodex.service.PlayerController;
import com.melnodex.common.MessageHelper;
import com.melnodex.common.Messages;
import com.melnodex.common.PrefHelper;
import com.melnodex.util.log.Logger;

import java.lang.reflect.Method;

public class MediaBtnReceiver extends BroadcastReceiver {
	/**
	 * Event time of the key-down that began the current press; pressed stays true until the
	 * matching key-up, so repeated key-downs while the key is held keep the first time.
	 */
	private static long pressTime = 0;
	private static boolean pressed = false;
	/**
	 * Time of the last short click and the run of short clicks counted within 500 of each other;
	 * together they detect a double click.
	 */
	private static long lastClickTime = 0;
	private static int clickCount = 0;

	/**
	 * Checks run in order and stop at the first that fails, so only one toast shows, and playback
	 * toggles only when storage is mounted, free space is above 10 as reported by
	 * getAvailableStorageMb, and a playlist exists.
	 */
	private static void togglePlayPause() {

		if (!MessageHelper.isSdCardMounted()) {
			MessageHelper.showToast(Messages.noPlayErrorMessage);
		} else if (MessageHelper.getAvailableStorageMb() <= 10) {
			MessageHelper.showToast(Messages.noSpaceMessage);
		} else if (PlayerController.getInstance().getPlaylist() == null) {
			MessageHelper.showToast(Messages.noPlayingListMessage);
		} else {
			PlayerController.getInstance().togglePlay();
		}

	}

	/**
	 * Any Throwable from the lookup or the call is caught, so a failed registration leaves things
	 * as they were and nothing reaches the caller.
	 */
	public static void setMediaButtonReceiverEnabled(Context context,
			boolean enabled) {
		try {
			AudioManager am = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			ComponentName cn = new ComponentName(context,
					MediaBtnReceiver.class);

			if (enabled) {
				Method method = AudioManager.class.getMethod(
						"registerMediaButtonEventReceiver",
						new Class[] { ComponentName.class });
				method.invoke(am, cn);
			} else {
				Method method = AudioManager.class.getMethod(
						"unregisterMediaButtonEventReceiver",
						new Class[] { ComponentName.class });
				method.invoke(am, cn);
			}
		} catch (Throwable e) {
			e.getMessage();
		}
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.warn("MediaButtonReceiver", "shoudao");
		// When the preference is off this returns before abortBroadcast, so the broadcast goes on
		// to other receivers.
		if(!PrefHelper.getBoolean("sp_headphone_control", true)) return;
		abortBroadcast();
		AppConfig.debugMode = true;
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

		if (event == null) {
			return;
		}

		Logger.warn("MediaButtonReceiver", "Action ---->");

		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			int keycode = event.getKeyCode();
			int action = event.getAction();
			long eventtime = event.getEventTime();

			switch (keycode) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				if (action == KeyEvent.ACTION_DOWN) {
					if (pressed == false) {
						pressTime = eventtime;
						pressed = true;
					}
				} else if (action == KeyEvent.ACTION_UP) {
					if (pressed == true) {
						long up = event.getEventTime();
						Logger.warn("MediaButtonReceiver", "up+" + up);
						pressed = false;

						// Example: key-down at 5000 and key-up at 5200 give 200, which is at most
						// 250 and counts as a short click.
						long elpased = up - pressTime;
						Logger.warn("MediaButtonReceiver", "elpased" + elpased);

						// long press: previous; double click: next; single click: play/pause
						if (elpased >= 1000) {
							clickCount = 0;
							Logger.warn("MediaButtonReceiver", "playpre");
							PlayerController.getInstance().playPrevious();
						} else if (elpased <= 250) {
							// Example: a short click released at 10000 after none before resets
							// the count to 1 and toggles; another released at 10300 is 300 later,
							// so the count becomes 2 and playNext runs. The first click has
							// already toggled by then.
							if ((up - lastClickTime) > 500) {
								clickCount = 0;
							}
							clickCount++;
							lastClickTime = up;
							if (clickCount >= 2) {
								Logger.warn("MediaButtonReceiver", "playnext");
								PlayerController.getInstance().playNext();
							} else {
								Logger.warn("MediaButtonReceiver", "playorstop");
								togglePlayPause();
							}
						} else {
							clickCount = 0;
							lastClickTime = up;
							Logger.warn("MediaButtonReceiver", "playorstop");
							togglePlayPause();
						}

					}

				}

				break;

			case KeyEvent.KEYCODE_MEDIA_STOP:
				// Stop acts as a toggle, once per press on the key's release, and skips the storage
				// and playlist checks.
				if (action == KeyEvent.ACTION_UP) {
					PlayerController.getInstance().togglePlay();
				}
				break;

			default:
				break;
			}
		}
	}
}
