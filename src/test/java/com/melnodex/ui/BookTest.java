/*
 * Robolectric tests that drive MainActivity through the book page, the book info page, the three
 * lists under the mine tab, settings, update checks, quitting, the launcher shortcut, play
 * tracking, the device id and the online book filter. Most tests start the activity with helpers
 * from AppTestBase. They then click views or feed menu items and key events, and check text, list
 * counts, toasts and what DbManager and SettingsPrefs have stored. The static helpers build fake
 * context-menu items and books, read TextView text and move to a tab of the mine page, while quits
 * turns System.exit into a boolean the tests can assert. Asynchronous loads are awaited with idle
 * and waitUntil before any assertion reads them.
 */
package com.melnodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.core.model.source.PlayableSource;
import com.melnodex.AppTestBase;
import com.melnodex.b.db.DbManager;
import com.melnodex.b.model.BookStats;
import com.melnodex.common.AppInfo;
import com.melnodex.common.DeviceInfo;
import com.melnodex.common.Messages;
import com.melnodex.common.PrefHelper;
import com.melnodex.common.SettingsPrefs;
import com.melnodex.config.AppConfig;
import com.melnodex.tingshu.App;
import com.melnodex.tingshu.MainActivity;
import com.melnodex.tingshu.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The tests share AppTestBase's server and its launch and wait helpers; any stored state a test
 * needs, such as favourites, history or the list choice, is written inside that test before
 * launch.
 */
public class BookTest extends AppTestBase {

    /** A context-menu choice on row position of the shown list. */
    static MenuItem rowMenu(int id, int position) {
        // Overriding getMenuInfo lets a context-menu choice name a row without a real long press:
        // the info carries position as both the row position and the row id, with a null target
        // view.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    /**
     * Builds a book with a fixed category for seeding favourites and history before launch; id 105
     * is the 三国演义 that the book info test opens and favourites.
     */
    static PlayableSource book(int id, String name) {
        PlayableSource book = new PlayableSource();
        book.bookId = id;
        book.bookName = name;
        book.catName = "评书";
        return book;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if root
     * holds no view with that id.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the mine tab, then the titled sub-tab, idling after each click so the fragment change
     * and page switch have run before the current page of the view pager is returned.
     */
    static View mineTab(MainActivity activity, String title) {
        activity.findViewById(R.id.tab_mine).performClick();
        idle();
        tab(activity.findViewById(R.id.fragment_container), R.id.titleTabsLayout, title).performClick();
        idle();
        return page(activity.findViewById(R.id.viewPager));
    }

    @Test
    public void bookPageLoadsItsThreeTabsFromOneRequest() {
        MainActivity activity = launchChosen();
        // The detail reply's Type 1 asks for the chapters in reverse order.
        View book = openBook(activity, "剑影");
        assertEquals("剑影", text(book, R.id.title_name));
        assertEquals(List.of("书籍详情", "播放列表", "批量下载"), texts(book.findViewById(R.id.tab_container)));
        View pager = book.findViewById(R.id.pager);
        ListView chapters = pager.findViewById(R.id.chapter_list);
        // The chapters arrive asynchronously, so the test waits for all four rows before reading
        // them.
        waitUntil(() -> chapters.getCount() == 4);
        List<String> titles = new java.util.ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            // Rows are built straight from the adapter, so the check does not depend on which rows
            // the ListView has laid out.
            titles.add(text(chapters.getAdapter().getView(i, null, chapters), R.id.chapter_title));
        }
        assertEquals(List.of("剑影 第4集", "剑影 第3集", "剑影 第2集", "剑影 第1集"), titles);
        // Each chapter keeps its place in the reply as its order, which the downloads sort on.
        List<Integer> orders = new java.util.ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            orders.add(((com.melnodex.b.model.Chapter) chapters.getItemAtPosition(i)).order);
        }
        assertEquals(List.of(4, 3, 2, 1), orders);
        tab(book, R.id.tab_container, "书籍详情").performClick();
        idle();
        assertEquals("《剑影》，陈静演播。", text(page(pager), R.id.book_name));
        tab(book, R.id.tab_container, "批量下载").performClick();
        idle();
        assertEquals(1, ((GridView) page(pager).findViewById(R.id.book_items)).getCount());
    }

    @Test
    public void bookInfoShowsTheBookAndSubscribes() {
        View info = openBookInfo(launchChosen(), "三国演义");
        assertEquals("集数: 3", text(info, R.id.episode_count));
        assertEquals("人气: 9900", text(info, R.id.rating_number));
        assertEquals("播讲: 单田芳", text(info, R.id.person_name));
        assertEquals("作者: 罗贯中", text(info, R.id.publisher_name));
        assertEquals("分类: 评书", text(info, R.id.detail_type));
        assertEquals("《三国演义》，单田芳演播。", text(info, R.id.book_name));

        // The first click stores book 105 as a favourite, toasts and switches the button to the
        // filled star; the second click removes it, so the button toggles on the stored state.
        info.findViewById(R.id.btn_favorite).performClick();
        assertTrue(DbManager.getInstance().isFavorite(105));
        assertEquals("已成功收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icn_star, shadowOf(((android.widget.ImageView) info.findViewById(R.id.btn_favorite)).getDrawable()).getCreatedFromResId());
        info.findViewById(R.id.btn_favorite).performClick();
        assertFalse(DbManager.getInstance().isFavorite(105));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minePageHasHistoryFavouritesAndDownloads() {
        MainActivity activity = launchChosen();
        // With no history the empty view is visible with its hint text; favourites and downloads
        // each show their own empty text.
        View history = mineTab(activity, "最近收听");
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_view).getVisibility());
        assertEquals("播放以后，这里会记录您的播放历史，长按删除", text(history, R.id.title));
        assertEquals("您还木有收藏任何作品，快去试试吧", text(mineTab(activity, "我的收藏"), R.id.title));
        assertEquals("您还木有下载任何作品，快去试试吧", text(mineTab(activity, "下载管理"), R.id.title));
    }

    @Test
    public void favouritesListOpensAndDeletes() {
        // Book 106 is inserted first and 105 second, yet 105 is at position 0, so the later insert
        // is listed first.
        DbManager.getInstance().insertFavoriteIfAbsent(book(106, "水浒传"));
        DbManager.getInstance().insertFavoriteIfAbsent(book(105, "三国演义"));
        MainActivity activity = launchChosen();
        View favourites = mineTab(activity, "我的收藏");
        ListView list = favourites.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("三国演义", ((PlayableSource) list.getItemAtPosition(0)).bookName);

        // A row click pushes that book's page; the back press returns to the list so the delete
        // steps act on it.
        shadowOf(list).performItemClick(0);
        idle();
        assertEquals("三国演义", text(pushed(activity), R.id.title_name));
        pushed(activity).findViewById(R.id.back_layout).performClick();
        idle();

        // Menu id 5 on row 0 deletes the favourite from both the list and DbManager; run twice it
        // takes the count from 2 to 1 to 0.
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, rowMenu(5, 0));
        assertEquals(1, list.getCount());
        assertFalse(DbManager.getInstance().isFavorite(105));
        // The last one leaves no row behind the empty text.
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, rowMenu(5, 0));
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void historyListShowsPositionAndDeletes() {
        BookStats stats = new BookStats();
        // copyTo fills the stats with the book's id, name and category before the playback fields
        // are set.
        book(106, "水浒传").copyTo(stats);
        stats.chapterId = 10602;
        stats.chapterIndex = 1;
        stats.position = 95000;
        DbManager.getInstance().saveHistory(stats);
        MainActivity activity = launchChosen();
        ListView list = mineTab(activity, "最近收听").findViewById(R.id.list);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("水浒传", text(row, R.id.name));
        // chapterIndex is zero-based, so 1 shows as episode 2; position is in milliseconds, so
        // 95000 is 95 s, written 01:35, after two tab characters.
        assertEquals("播放到第 2 集\t\t01:35", text(row, R.id.duration));

        // The same menu id 5 deletes history rows, here leaving none stored.
        activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, rowMenu(5, 0));
        assertEquals(0, DbManager.getInstance().getHistories().size());
    }

    @Test
    public void settingsSwitchTheListAndOpenAboutAndUpdate() {
        MainActivity activity = launchChosen();
        waitUntil(() -> listShown(activity.findViewById(R.id.viewPager)));
        activity.findViewById(R.id.iv_right_btn).performClick();
        idle();
        View settings = pushed(activity);
        ((Spinner) settings.findViewById(R.id.settings_sex)).setSelection(1);
        idle();
        assertEquals(-1, AppInfo.sex);
        assertEquals(-1, SettingsPrefs.getInt("sp_user_sex", 0));
        View rank = activity.findViewById(R.id.fragment_container);
        // The rank page under the pushed settings now gives its 女榜 tab a list holding 相声集锦 and not
        // 三国演义.
        tab(rank, R.id.titleTabsLayout, "女榜").performClick();
        View pager = rank.findViewById(R.id.viewPager);
        waitUntil(() -> listShown(pager) && rows(pager).contains("相声集锦"));
        assertFalse(rows(pager).contains("三国演义"));

        // With no newer version offered the update entry toasts that the app is current; the about
        // entry pushes a page titled 关于我们.
        settings.findViewById(R.id.settings_update).performClick();
        idle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.settings_about).performClick();
        idle();
        assertEquals("关于我们", text(pushed(activity), R.id.title_name));
    }

    @Test
    public void checkUpdateMenuComparesTheOfferedVersion() {
        MainActivity activity = launchChosen();
        // Item 3 checks for an update by comparing offeredVersionCode with the app's internal
        // version, 1: the default offer gives the up-to-date toast, and code 2 is higher, so its
        // name 1.1.0 is announced.
        activity.onOptionsItemSelected(new RoboMenuItem(3));
        idle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        UmengUpdateAgent.offeredVersionCode = 2;
        UmengUpdateAgent.offeredVersionName = "1.1.0";
        activity.onOptionsItemSelected(new RoboMenuItem(3));
        idle();
        assertEquals("发现新版本 1.1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnTheTabsOffersQuitMinimiseAndCancel() {
        // A saved list choice skips the first-run dialog, so the back dialog is the latest one the
        // test reads; AppInfo.init loads that choice.
        SettingsPrefs.putInt("sp_user_sex", 1);
        AppInfo.init();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        // Registers a home activity so that minimise, which starts the home intent, resolves to a
        // component whose class name the test can check.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "home.launcher";
        launcher.activityInfo.name = "home.launcher.Home";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(home, launcher);

        // Back on the tab pages shows a dialog whose neutral button minimises and whose positive
        // button quits.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("最小化", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("home.launcher.Home", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Quit only finishes the activity; the process ends during the destroy that follows, which
        // quits observes.
        assertTrue(activity.isFinishing());
        assertTrue(quits(() -> controller.pause().stop().destroy()));
    }

    @Test
    public void exitMenuQuitsButARecreationDoesNot() {
        SettingsPrefs.putInt("sp_user_sex", 1);
        AppInfo.init();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // A configuration change that the manifest does not list recreates the activity.
        assertFalse(quits(controller::recreate));
        idle();
        // After recreation the new activity shows its tabs again, as a fresh start does.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.tab_rank).getVisibility());
        // Options item 4 exits: it finishes the activity, and destroying it then ends the process,
        // unlike the recreation above.
        controller.get().onOptionsItemSelected(new RoboMenuItem(4));
        assertTrue(controller.get().isFinishing());
        assertTrue(quits(() -> controller.pause().stop().destroy()));
    }

    /** Runs the step; true when the app ended its process through App.exitApp. */
    static boolean quits(Runnable step) {
        // Keeps the current manager so finally can put it back; leaving the custom one installed
        // would turn every later System.exit in the test JVM into an exception.
        SecurityManager previous = System.getSecurityManager();
        // checkExit throws, so System.exit unwinds back here instead of stopping the JVM;
        // checkPermission does nothing, so all other checks pass, including the one for restoring
        // the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            step.run();
            // No exit during the step means the app did not quit.
            return false;
        } catch (SecurityException exit) {
            // An exit counts only when the process was also marked killed and a service stop was
            // recorded; a SecurityException without both gives false.
            return ShadowProcess.wasKilled(android.os.Process.myPid())
                    && shadowOf(App.getAppInstance()).getNextStoppedService() != null;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void shortcutIsCreatedOnce() {
        // Collects every shortcut-install broadcast the app sends while the test runs.
        List<Intent> launcher = new java.util.ArrayList<Intent>();
        App.getAppInstance().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                launcher.add(intent);
            }
        }, new android.content.IntentFilter("com.android.launcher.action.INSTALL_SHORTCUT"));
        launchChosen();
        // The first launch sends one install broadcast named 听书多多 and sets created_shortcut; the
        // second launch finds the flag and sends none, so the count stays 1.
        assertTrue(SettingsPrefs.getBoolean("created_shortcut", false));
        assertEquals(1, launcher.size());
        assertEquals("听书多多", launcher.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        launch();
        assertEquals(1, launcher.size());
    }

    @Test
    public void playFromBookInfoReachesTheTracker() {
        View info = openBookInfo(launchChosen(), "三国演义");
        info.findViewById(R.id.btn_play).performClick();
        // Play sends its tracker record asynchronously, so the test waits for a record with act
        // play, then checks its JSON data: category, book id 105 and the Info source page.
        waitUntil(() -> server.trackerRecords.stream().anyMatch(r -> "play".equals(r.get("act"))));
        java.util.Map<String, String> record = server.trackerRecords.stream().filter(r -> "play".equals(r.get("act"))).findFirst().get();
        assertEquals("{\"cat\":\"评书\",\"bid\":105,\"src\":\"Info\"}", record.get("data"));
        assertEquals("1", record.get("sex"));
        // ver matches AppInfo.versionName, 1.0.0.
        assertEquals("1.0.0", record.get("ver"));
    }

    @Test
    public void deviceIdComesFromTelephonyElseAStoredRandomOne() throws Exception {
        // With no telephony id, init makes an all-digit id and saves it under ThisDeviceID.
        assertTrue(DeviceInfo.init(Robolectric.buildActivity(MainActivity.class).get()));
        String made = DeviceInfo.deviceId;
        assertTrue(made, made.matches("[0-9]+"));
        assertEquals(made, SettingsPrefs.getString("ThisDeviceID"));
        // Clearing the private initialized flag by reflection lets init run again; with deviceId
        // emptied, this second run must read the id back from storage.
        field(DeviceInfo.class, "initialized").set(null, false);
        DeviceInfo.deviceId = "";
        assertTrue(DeviceInfo.init(Robolectric.buildActivity(MainActivity.class).get()));
        assertEquals(made, DeviceInfo.deviceId);
        field(DeviceInfo.class, "initialized").set(null, false);
        TelephonyManager phone = (TelephonyManager) App.getAppInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // A readable telephony id is used in place of the stored one.
        shadowOf(phone).setDeviceId("860000000000001");
        assertTrue(DeviceInfo.init(Robolectric.buildActivity(MainActivity.class).get()));
        assertEquals("860000000000001", DeviceInfo.deviceId);
        // Without the permission to read it, the stored id stands in.
        field(DeviceInfo.class, "initialized").set(null, false);
        shadowOf(phone).setReadPhoneStatePermission(false);
        assertTrue(DeviceInfo.init(Robolectric.buildActivity(MainActivity.class).get()));
        assertEquals(made, DeviceInfo.deviceId);
    }

    /** A new start of the app, whose process begins with the filter off. */
    private static View restartedRankPage() {
        filterOff();
        launchChosen();
        View pager = MainActivity.getInstance().findViewById(R.id.viewPager);
        // Waits until the rank list is shown, so callers read rows from a loaded list.
        waitUntil(() -> listShown(pager));
        return pager;
    }

    @Test
    public void onlineFilterDropsListedBooksOnlyWhileOnAndOnItsMarkets() {
        // The bundled defaults leave the filter off.
        assertEquals(12, rows(restartedRankPage()).size());
        assertFalse(AppConfig.filterEnabled);
        // These values turn the filter on for 60 minutes, drop book 105 and rows matching the
        // text, and limit it to the markets listed between the | signs.
        MobclickAgent.values.put("FilterMins", "60");
        MobclickAgent.values.put("FilterBooksId", "105");
        MobclickAgent.values.put("FilterBooksText", "相声");
        MobclickAgent.values.put("FilterMarket", "baidu|360");
        // The app's channel is official, which baidu|360 does not list, so no row is dropped.
        assertEquals(12, rows(restartedRankPage()).size());
        MobclickAgent.values.put("FilterMarket", "baidu|official");
        List<String> filtered = rows(restartedRankPage());
        // With official listed, three of the twelve rows go, among them book 105 (三国演义) and 欢乐相声.
        assertEquals(9, filtered.size());
        assertFalse(filtered.contains("三国演义"));
        assertFalse(filtered.contains("欢乐相声"));
        // 60 minutes later: the app reads the wall clock, so the stored launch time moves back.
        PrefHelper.putInt(Messages.launchTimeKey, PrefHelper.getInt(Messages.launchTimeKey, 0) - 60);
        // Sixty minutes after the launch time the filter window has closed, and all twelve rows
        // return.
        assertEquals(12, rows(restartedRankPage()).size());
    }
}
