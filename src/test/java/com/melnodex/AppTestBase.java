package com.melnodex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.core.model.source.PlayableSource;
import com.melnodex.async.DispatchQueue;
import com.melnodex.b.db.DbManager;
import com.melnodex.common.AppInfo;
import com.melnodex.common.DeviceInfo;
import com.melnodex.common.PrefHelper;
import com.melnodex.common.RateLimiter;
import com.melnodex.common.StoragePaths;
import com.melnodex.tingshu.App;
import com.melnodex.common.SettingsPrefs;
import com.melnodex.config.AppConfig;
import com.melnodex.download.DownloadAgentImpl;
import com.melnodex.media.MediaBtnReceiver;
import com.melnodex.media.PlayerEngine;
import com.melnodex.service.DDService;
import com.melnodex.tingshu.R;
import com.melnodex.ui.PlayingWindow;
import com.melnodex.tingshu.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.MediaServer;

/**
 * Base of the screen tests: the server stand-in runs for each class, and the app points at it.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class AppTestBase {
    protected static MediaServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MediaServer("stubs/standin/catalogue.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() throws Exception {
        // Robolectric gives each test a new application but keeps static fields: the app's
        // singletons start afresh.
        for (java.util.ArrayList<?> queue : (java.util.ArrayList<java.util.ArrayList<?>>) field(DispatchQueue.class, "queues").get(null)) {
            queue.clear();
        }
        for (Class<?> type : new Class<?>[] {DbManager.class, DownloadAgentImpl.class, PlayerEngine.class, PlayingWindow.class}) {
            field(type, "instance").set(null, null);
        }
        field(DbManager.class, "dbHelper").set(null, null);
        ((java.util.HashSet<?>) field(DownloadAgentImpl.class, "activeIds").get(null)).clear();
        for (String name : new String[] {"tasksById", "tasksByBook"}) {
            ((android.util.SparseArray<?>) field(DownloadAgentImpl.class, name).get(null)).clear();
        }
        field(RateLimiter.class, "lastCallTimes").set(null, new java.util.Hashtable());
        for (String name : new String[] {"pressTime", "lastClickTime"}) {
            field(MediaBtnReceiver.class, name).set(null, 0L);
        }
        field(MediaBtnReceiver.class, "pressed").set(null, false);
        field(MediaBtnReceiver.class, "clickCount").set(null, 0);
        field(SettingsPrefs.class, "appContext").set(null, App.getAppInstance());
        field(PrefHelper.class, "appContext").set(null, App.getAppInstance());
        field(PrefHelper.class, "preferences").set(null, null);
        field(PrefHelper.class, "editor").set(null, null);
        field(DDService.class, "connectionState").set(null, Enum.valueOf((Class) Class.forName("com.melnodex.service.ConnectionState"), "NO_CONNECT"));
        field(DDService.class, "playerController").set(null, null);
        field(DDService.class, "downloadManager").set(null, null);
        field(DeviceInfo.class, "initialized").set(null, false);
        field(StoragePaths.class, "externalRootPath").set(null, Environment.getExternalStorageDirectory().getAbsolutePath());
        // The host's part: a mounted card with 1 GiB free, and a player that takes any file as
        // 30 s of audio.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 262144, 262144);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        server.audioDelayMillis = 0;
        server.ignoresRange = false;
        // The online services' operators have set nothing yet.
        MobclickAgent.values.clear();
        UmengUpdateAgent.offeredVersionCode = 0;
        filterOff();
        AppConfig.mediaHost = server.baseUrl();
        AppConfig.searchHost = server.baseUrl();
        AppConfig.trackerHost = server.baseUrl();
        AppConfig.cdnHost = server.baseUrl();
    }

    /** The online filter as a new process starts it: off, with nothing listed. */
    protected static void filterOff() {
        AppConfig.filterEnabled = false;
        AppConfig.filters = new java.util.HashSet();
        AppConfig.keywords = new String[0];
    }

    /**
     * Lets the downloads and player starts that a test began end, and stops the player, so that
     * nothing they post reaches the next test.
     */
    @After
    public void settle() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (busy() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        Object engine = field(PlayerEngine.class, "instance").get(null);
        if (engine != null) {
            java.lang.reflect.Method stop = PlayerEngine.class.getDeclaredMethod("stopPlayback");
            stop.setAccessible(true);
            stop.invoke(engine);
        }
        idle();
    }

    private static boolean busy() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("com.melnodex.download.DownloadRunnable")
                        || frame.getClassName().equals("com.melnodex.media.PlayerThread")) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Launches with the male list already chosen, as on any start after the first. */
    protected static MainActivity launchChosen() {
        SettingsPrefs.putInt("sp_user_sex", 1);
        AppInfo.init();
        return launch();
    }

    protected static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** The page that a ViewPager shows, or null before it has one. */
    protected static View page(View pager) {
        ViewGroup group = (ViewGroup) pager;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    /** The book list under root, or in the page that root shows when it is a pager. */
    protected static ListView list(View root) {
        View holder = root instanceof ViewPager ? page(root) : root;
        return holder == null ? null : (ListView) holder.findViewById(R.id.data_view);
    }

    protected static boolean listShown(View root) {
        ListView list = list(root);
        return list != null && list.getCount() > 0;
    }

    /** Titles of the books that the list under root holds. */
    protected static List<String> rows(View root) {
        ListView list = list(root);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((PlayableSource) list.getItemAtPosition(i)).bookName);
        }
        return titles;
    }

    /** The tab with this title in the tab row tabsId under root. */
    protected static View tab(View root, int tabsId, String title) {
        ViewGroup tabs = root.findViewById(tabsId);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The page pushed over the tabs (book, settings, sub-category ...). */
    protected static View pushed(MainActivity activity) {
        return activity.findViewById(R.id.content_frame);
    }

    /** Opens a book from the rank page's 最热 list. */
    protected static View openBook(MainActivity activity, String title) {
        View pager = activity.findViewById(R.id.viewPager);
        waitUntil(() -> listShown(pager));
        shadowOf(list(pager)).performItemClick(rows(pager).indexOf(title));
        idle();
        return pushed(activity);
    }

    /** Opens a book on its info tab, once the detail reply has filled it in. */
    protected static View openBookInfo(MainActivity activity, String title) {
        View book = openBook(activity, title);
        tab(book, R.id.tab_container, "书籍详情").performClick();
        idle();
        View info = page(book.findViewById(R.id.pager));
        waitUntil(() -> ((TextView) info.findViewById(R.id.book_name)).getText().length() > 0);
        return info;
    }

    /** The texts of the shown TextViews under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
