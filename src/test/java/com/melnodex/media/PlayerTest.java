/*
 * Exercises playback through the app's user-facing controls against the test server. These are
 * chapter rows, history rows, the book info play button, the playing popup, notification
 * broadcasts, media-button intents, headset unplugging, phone calls and audio focus. Each test
 * reaches a playing state, often through playing(), then checks PlayerController's current track
 * and PlayerEngine's state. Many checks poll with waitUntil because the changes land after the
 * triggering call returns. History is written straight into the database before launch, so the
 * service restores or resumes from it.
 */
package com.melnodex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnodex.AppTestBase;
import com.melnodex.b.db.DbManager;
import com.melnodex.b.model.BookStats;
import com.melnodex.common.Messages;
import com.melnodex.common.PrefHelper;
import com.melnodex.config.AppConfig;
import com.melnodex.service.DDService;
import com.melnodex.service.PlayerController;
import com.melnodex.tingshu.App;
import com.melnodex.tingshu.MainActivity;
import com.melnodex.tingshu.R;
import com.melnodex.ui.PlayingWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class PlayerTest extends AppTestBase {

    static PlayerController player() {
        return PlayerController.getInstance();
    }

    static PlayState state() {
        // Reads the engine's state field directly rather than asking the controller, which only
        // exposes isPlaying.
        return PlayerEngine.getInstance().state;
    }

    /** Opens the book and plays the chapter at index from its chapter list. */
    static MainActivity playing(String title, int index) {
        MainActivity activity = launchChosen();
        ListView chapters = openBook(activity, title).findViewById(R.id.pager).findViewById(R.id.chapter_list);
        waitUntil(() -> chapters.getCount() > 0);
        shadowOf(chapters).performItemClick(index);
        // Returns only once the controller reports playing, so callers start from an active track.
        waitUntil(() -> player().isPlaying());
        return activity;
    }

    /** The texts of the playing notification's small view. */
    static List<String> notificationTexts() {
        NotificationManager manager = (NotificationManager) App.getAppInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted under id 79886. Its small content view is inflated into
        // a throwaway FrameLayout so its texts can be read.
        Notification notification = shadowOf(manager).getNotification(79886);
        assertNotNull(notification);
        return texts(notification.contentView.apply(App.getAppInstance(), new FrameLayout(App.getAppInstance())));
    }

    /**
     * Writes one history row straight to the database. Position is later compared against the
     * stream buffer's current position.
     */
    static void saveHistory(int bookId, String name, int chapterId, int index, int position) {
        BookStats stats = new BookStats();
        stats.bookId = bookId;
        stats.bookName = name;
        stats.chapterId = chapterId;
        stats.chapterIndex = index;
        stats.position = position;
        DbManager.getInstance().saveHistory(stats);
    }

    /** Waits out the popup's limit of one action a second. */
    static void later() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void press(MainActivity activity, long down, long up) {
        // With no key given, a press uses the headset hook.
        press(activity, KeyEvent.KEYCODE_HEADSETHOOK, down, up);
    }

    static void press(MainActivity activity, int key, long down, long up) {
        // Sends a DOWN then an UP as ordered ACTION_MEDIA_BUTTON broadcasts, idling after each.
        // Both events carry down as their down time, and the UP's event time is up. So up minus
        // down is the press length: 9000 to 10500 is a 1.5 s long press.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(down, action == KeyEvent.ACTION_DOWN ? down : up, action,
                    key, 0));
            activity.sendOrderedBroadcast(intent, null);
            idle();
        }
    }

    @Test
    public void serviceStartsBindsAndRestoresTheLastHistory() {
        saveHistory(106, "水浒传", 10603, 2, 12000);
        MainActivity activity = launchChosen();
        // Launching must have started DDService. Its controller and download manager are then
        // reachable through static getters.
        assertEquals(DDService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNotNull(DDService.getPlayerController());
        assertNotNull(DDService.getDownloadManager());
        // The playlist is restored from history some time after launch. It lands on track 10603 of
        // book 106 but does not start playing.
        waitUntil(() -> player().getPlaylist() != null);
        assertEquals(106, player().getCurrentBook().bookId);
        assertEquals(10603, player().getCurrentTrackId());
        assertFalse(player().isPlaying());
    }

    @Test
    public void chapterRowStreamsPlaysNotifiesAndSavesHistory() {
        playing("水浒传", 1);
        assertEquals(10602, player().getCurrentTrackId());
        assertTrue(notificationTexts().containsAll(List.of("水浒传 第2集", "水浒传")));
        BookStats history = DbManager.getInstance().getHistoryByBook(106);
        assertEquals(10602, history.chapterId);
        assertEquals(1, history.chapterIndex);
        // Streaming caches the chapter on external storage as TingShuDD/PlayData/<id>.mp3.dat.
        assertTrue(new java.io.File(Environment.getExternalStorageDirectory(), "TingShuDD/PlayData/10602.mp3.dat").length() > 0);
    }

    @Test
    public void aChapterPlayedToItsEndGoesOnToTheNext() {
        playing("水浒传", 1);
        // Waits until the whole chapter has been fetched, so that 31 s of idled looper time can
        // pass the end of a 30 s chapter. The next chapter's audio is then slowed by 1.5 s to
        // catch it while it loads.
        waitUntil(() -> PlayerEngine.getInstance().downloadComplete);
        server.audioDelayMillis = 1500;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // While the next chapter loads, the end of this one is not reported over its state.
        assertEquals(10603, player().getCurrentTrackId());
        assertFalse(state() == PlayState.TRACKEND);
        server.audioDelayMillis = 0;
        waitUntil(() -> player().isPlaying());
    }

    @Test
    public void historyRowResumesAtTheSavedChapterAndPosition() {
        saveHistory(106, "水浒传", 10603, 2, 12000);
        MainActivity activity = launchChosen();
        activity.findViewById(R.id.tab_mine).performClick();
        idle();
        ListView history = page(activity.findViewById(R.id.viewPager)).findViewById(R.id.list);
        shadowOf(history).performItemClick(0);
        waitUntil(() -> player().isPlaying());
        assertEquals(10603, player().getCurrentTrackId());
        // The resumed stream must start at or after the saved position of 12000.
        assertTrue(PlayerEngine.getInstance().streamBuffer.getCurrentPosition() >= 12000);
    }

    @Test
    public void bookInfoPlayButtonResumesTheBook() {
        // The saved history points at chapter 10502, index 1. The play button must resume there
        // rather than at the first chapter.
        saveHistory(105, "三国演义", 10502, 1, 0);
        View info = openBookInfo(launchChosen(), "三国演义");
        info.findViewById(R.id.btn_play).performClick();
        waitUntil(() -> player().isPlaying());
        assertEquals(10502, player().getCurrentTrackId());
    }

    @Test
    public void popupShowsThePlayAndControlsIt() {
        MainActivity activity = playing("三国演义", 1);
        activity.findViewById(R.id.playing).performClick();
        idle();
        PopupWindow popup = PlayingWindow.getInstance();
        assertTrue(popup.isShowing());
        View view = popup.getContentView();
        assertEquals("三国演义 第2集", ((TextView) view.findViewById(R.id.playing_mini_title)).getText().toString());
        // The popup shows the chapter's length, 30 seconds, as 00:30.
        assertEquals("00:30", ((TextView) view.findViewById(R.id.playing_mini_total_time)).getText().toString());

        view.findViewById(R.id.playing_mini_play).performClick();
        assertEquals(PlayState.PAUSED, state());
        // Each popup action is separated by later(), because the popup accepts at most one action
        // a second.
        later();
        view.findViewById(R.id.playing_mini_play).performClick();
        waitUntil(() -> player().isPlaying());
        later();
        view.findViewById(R.id.playing_mini_next).performClick();
        waitUntil(() -> player().getCurrentTrackId() == 10503 && player().isPlaying());
        later();
        // 10503 is the book's last chapter, so next shows the last-song toast and the track stays
        // the same.
        view.findViewById(R.id.playing_mini_next).performClick();
        idle();
        assertEquals(Messages.lastSongMessage, ShadowToast.getTextOfLatestToast());
        later();
        view.findViewById(R.id.playing_mini_prev).performClick();
        waitUntil(() -> player().getCurrentTrackId() == 10502 && player().isPlaying());

        later();
        SeekBar seek = view.findViewById(R.id.playing_mini_progress);
        seek.setProgress(100);
        // setProgress from code is not a user drag, so the seek bar's listener gets
        // onStopTrackingTouch directly. Playback must then reach at least 15000.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        waitUntil(() -> PlayerEngine.getInstance().streamBuffer.getCurrentPosition() >= 15000);

        // Tapping the cover closes the popup and pushes the book's page titled 三国演义.
        view.findViewById(R.id.playing_mini_cover).performClick();
        idle();
        assertFalse(popup.isShowing());
        assertEquals("三国演义", ((TextView) pushed(activity).findViewById(R.id.title_name)).getText().toString());
    }

    @Test
    public void notificationButtonsToggleAndStep() {
        playing("水浒传", 1);
        // The notification buttons are plain broadcasts with the actions PlayPauseBtn, NextBtn and
        // PreBtn. Each play-pause broadcast toggles playback.
        App.getAppInstance().sendBroadcast(new Intent("PlayPauseBtn"));
        idle();
        assertEquals(PlayState.PAUSED, state());
        App.getAppInstance().sendBroadcast(new Intent("PlayPauseBtn"));
        idle();
        waitUntil(() -> player().isPlaying());
        App.getAppInstance().sendBroadcast(new Intent("NextBtn"));
        waitUntil(() -> player().getCurrentTrackId() == 10603 && player().isPlaying());
        App.getAppInstance().sendBroadcast(new Intent("PreBtn"));
        waitUntil(() -> player().getCurrentTrackId() == 10602 && player().isPlaying());
    }

    @Test
    public void notificationPlayWithoutAPlaylistSaysSo() {
        launchChosen();
        // A service started with no saved history has no playlist, so play-pause only shows the
        // no-playlist toast.
        Robolectric.buildService(DDService.class).create().startCommand(0, 1);
        App.getAppInstance().sendBroadcast(new Intent("PlayPauseBtn"));
        idle();
        assertEquals(Messages.noPlayingListMessage, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mediaButtonTogglesStepsAndCanBeTurnedOff() {
        MainActivity activity = playing("水浒传", 1);
        // The timestamps decide what a press means. 1000 and 5000 are far apart, so each is a
        // single tap that toggles. 5300 comes 300 ms after the 5000 press, which makes a double
        // tap and steps to the next chapter.
        press(activity, 1000, 1100);
        assertEquals(PlayState.PAUSED, state());
        press(activity, 5000, 5100);
        waitUntil(() -> player().isPlaying());
        // A second quick tap plays the next chapter.
        press(activity, 5300, 5400);
        waitUntil(() -> player().getCurrentTrackId() == 10603 && player().isPlaying());
        // A long press plays the previous one.
        press(activity, 9000, 10500);
        waitUntil(() -> player().getCurrentTrackId() == 10602 && player().isPlaying());
        // The stop key toggles once a press.
        press(activity, KeyEvent.KEYCODE_MEDIA_STOP, 12000, 12100);
        assertEquals(PlayState.PAUSED, state());
        press(activity, KeyEvent.KEYCODE_MEDIA_STOP, 14000, 14100);
        waitUntil(() -> player().isPlaying());

        // With the headphone-control preference off, a hook press is ignored and playback
        // continues.
        PrefHelper.putBoolean("sp_headphone_control", false);
        press(activity, 20000, 20100);
        assertTrue(player().isPlaying());
    }

    @Test
    public void mediaButtonChecksCardSpaceAndPlaylist() {
        MainActivity activity = launchChosen();
        // Checked in order: no playlist first, then 256 available blocks for the low-space toast,
        // then removed external storage for the play error.
        press(activity, 1000, 1100);
        assertEquals(Messages.noPlayingListMessage, ShadowToast.getTextOfLatestToast());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 256, 256);
        press(activity, 3000, 3100);
        assertEquals(Messages.noSpaceMessage, ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        press(activity, 5000, 5100);
        assertEquals(Messages.noPlayErrorMessage, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headsetUnplugCallsAndFocusLossPause() {
        playing("水浒传", 1);
        Robolectric.buildService(DDService.class).create();
        Intent unplug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0);
        App.getAppInstance().sendBroadcast(unplug);
        // An unplug broadcast with state 0 pauses playback. togglePlay resumes it before the call
        // test.
        idle();
        assertEquals(PlayState.PAUSED, state());
        player().togglePlay();
        waitUntil(() -> player().isPlaying());

        TelephonyManager phone = (TelephonyManager) App.getAppInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback. Returning to idle resumes it without any further call
        // from the test.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertEquals(PlayState.PAUSED, state());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        waitUntil(() -> player().isPlaying());

        AudioManager audio = (AudioManager) App.getAppInstance().getSystemService(Context.AUDIO_SERVICE);
        // The focus listener is taken from the app's last focus request and called directly. A
        // loss pauses playback at once, and a gain resumes it.
        ShadowAudioManager.AudioFocusRequest request = shadowOf(audio).getLastAudioFocusRequest();
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(PlayState.PAUSED, state());
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        waitUntil(() -> player().isPlaying());
    }

    @Test
    public void aChapterThatCannotLoadIsReported() {
        // Pointing the CDN host at a path the server lacks makes the chapter fail to load, so the
        // engine reaches ERROR.
        AppConfig.cdnHost = server.baseUrl() + "/missing";
        MainActivity activity = launchChosen();
        ListView chapters = openBook(activity, "水浒传").findViewById(R.id.pager).findViewById(R.id.chapter_list);
        waitUntil(() -> chapters.getCount() > 0);
        shadowOf(chapters).performItemClick(0);
        waitUntil(() -> state() == PlayState.ERROR);
        idle();
        // UNKOWN_FILE_LENGTH has no message of its own: the code shows its number.
        assertEquals(Messages.unknownErrorPrefix + ErrorCode.UNKOWN_FILE_LENGTH.ordinal(), ShadowToast.getTextOfLatestToast());
    }
}
