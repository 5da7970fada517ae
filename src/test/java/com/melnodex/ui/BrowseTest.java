/*
 * Robolectric tests for browsing: start-up configuration, the first-run list choice, the bottom
 * tabs, the rank lists, error and empty states, the category tree, search and network changes.
 * Most tests launch MainActivity through AppTestBase helpers, click tabs or rows, wait for the
 * asynchronous list loads and read the rows back. One test points AppConfig.mediaHost at a failing
 * path and then at a second server to change what the rank request gets. The disconnect helper
 * marks mobile and wifi as down and broadcasts the change, which the search and observer tests
 * rely on.
 */
package com.melnodex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.AppTestBase;
import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;
import com.melnodex.common.AppInfo;
import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.common.SettingsPrefs;
import com.melnodex.config.AppConfig;
import com.melnodex.listener.stub.AppEventListenerAdapter;
import com.melnodex.tingshu.App;
import com.melnodex.tingshu.MainActivity;
import com.melnodex.tingshu.R;
import com.melnodex.util.http.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.protocol.ExecutionContext;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.MediaServer;

public class BrowseTest extends AppTestBase {

    /**
     * Finds a title tab of the page in the fragment container by its text.
     */
    static View tab(MainActivity activity, String title) {
        return tab(activity.findViewById(R.id.fragment_container), R.id.titleTabsLayout, title);
    }

    @Test
    public void startUpReadsManifestConfiguresImagesAndNetwork() {
        // Channel, package flag and versions come from the manifest; official is the market
        // BookTest's filter test lists or leaves out.
        assertEquals("official", AppInfo.channel);
        assertTrue(AppInfo.formalPackage);
        assertEquals(1, AppInfo.internalVersion);
        assertEquals("1.0.0", AppInfo.versionName);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(App.getDisplayOptions());
        assertTrue(NetworkStateReceiver.isConnected());
    }

    @Test
    public void firstRunAsksForTheListAndKeepsTheChoice() {
        // With no saved choice, launch shows a dialog whose negative button picks -1 and saves it.
        MainActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(-1, AppInfo.sex);
        assertEquals(-1, SettingsPrefs.getInt("sp_user_sex", 0));
        // The rank page's fourth tab follows the choice.
        waitUntil(() -> tab(activity, "女榜").isSelected() || listShown(activity.findViewById(R.id.viewPager)));
        assertNotNull(tab(activity, "女榜"));

        // Clearing AppInfo.sex and calling init shows the choice is read back from SettingsPrefs.
        AppInfo.sex = 0;
        AppInfo.init();
        assertEquals(-1, AppInfo.sex);
        // Clears the dialog record so that a dialog from the second launch would be caught; none
        // appears because a choice is saved.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tabsSwitchThePageAndTheSelection() {
        MainActivity activity = launchChosen();
        // The rank tab is selected at start; each tab click moves the selection to that tab and
        // its bottom button and swaps the page.
        assertTrue(activity.findViewById(R.id.tab_rank).isSelected());
        activity.findViewById(R.id.tab_category).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.tab_category).isSelected());
        assertTrue(activity.findViewById(R.id.category_btn).isSelected());
        assertFalse(activity.findViewById(R.id.rank_btn).isSelected());
        assertTrue(activity.findViewById(R.id.data_view) instanceof GridView);
        activity.findViewById(R.id.tab_search).performClick();
        idle();
        assertNotNull(activity.findViewById(R.id.search_bar_keyword));
        activity.findViewById(R.id.tab_mine).performClick();
        idle();
        assertEquals("我的", ((TextView) activity.findViewById(R.id.tv_fragment_title)).getText().toString());
        assertTrue(activity.findViewById(R.id.mine_btn).isSelected());
    }

    @Test
    public void rankTabsShowTheirListsAndARowOpensTheBook() throws Exception {
        MainActivity activity = launchChosen();
        View pager = activity.findViewById(R.id.viewPager);
        // Opens on 最热: most played first.
        waitUntil(() -> listShown(pager));
        assertEquals("三国演义", rows(pager).get(0));
        assertEquals(12, rows(pager).size());
        tab(activity, "推荐").performClick();
        // Each tab replaces the list asynchronously, so each wait also checks for rows that only
        // the new list has, not just that some list is shown.
        waitUntil(() -> listShown(pager) && rows(pager).size() == 5);
        assertEquals("城市之光", rows(pager).get(0));
        tab(activity, "最新").performClick();
        waitUntil(() -> listShown(pager) && rows(pager).get(0).equals("剑影"));
        tab(activity, "男榜").performClick();
        waitUntil(() -> listShown(pager) && rows(pager).size() == 6 && rows(pager).contains("三国演义"));
        // The tabs' requests ran side by side, and none left its connection where another reads it.
        AsyncHttpClient client = (AsyncHttpClient) field(HttpRequest.class, "client").get(null);
        assertNull(client.getHttpContext().getAttribute(ExecutionContext.HTTP_CONNECTION));

        View page = openBook(activity, "三国演义");
        assertEquals("三国演义", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
    }

    @Test
    public void rankPageShowsErrorWithRetryAndEmptyLists() throws Exception {
        SettingsPrefs.putInt("sp_user_sex", 1);
        AppInfo.init();
        // A path the server does not serve makes the rank request fail, which shows the error view
        // and hides the data view.
        AppConfig.mediaHost = server.baseUrl() + "/nothing";
        MainActivity activity = launch();
        View pager = page(activity.findViewById(R.id.viewPager));
        View error = pager.findViewById(R.id.state_loading_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pager.findViewById(R.id.data_view).getVisibility());

        // A second server returns an empty catalogue; finally stops it even when an assertion
        // fails.
        MediaServer empty = new MediaServer("src/test/resources/empty-catalogue.json");
        try {
            AppConfig.mediaHost = empty.baseUrl();
            pager.findViewById(R.id.btn_reload).performClick();
            // Reload shows the loading view at once, before the new reply arrives; the empty reply
            // then shows the data view with no rows and hides the error.
            assertEquals(View.VISIBLE, pager.findViewById(R.id.state_loading).getVisibility());
            waitUntil(() -> pager.findViewById(R.id.data_view).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, error.getVisibility());
            assertEquals(0, rows(pager).size());
        } finally {
            empty.stop();
        }
    }

    @Test
    public void categoryTreeDrillsDownOpensListsAndGoesBack() {
        MainActivity activity = launchChosen();
        activity.findViewById(R.id.tab_category).performClick();
        idle();
        GridView root = activity.findViewById(R.id.data_view);
        // The root category grid has three items and no back button.
        waitUntil(() -> root.getCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_left_btn).getVisibility());

        // Item 0 drills into a two-item sub grid titled 小说, whose item 1 opens the 武侠 lists.
        shadowOf(root).performItemClick(0);
        idle();
        View frame = activity.findViewById(R.id.content_frame);
        GridView sub = frame.findViewById(R.id.data_view);
        waitUntil(() -> sub.getCount() == 2);
        assertEquals("小说", ((TextView) frame.findViewById(R.id.tv_fragment_title)).getText().toString());

        shadowOf(sub).performItemClick(1);
        idle();
        View lists = frame.findViewById(R.id.viewPager);
        assertEquals("武侠", ((TextView) frame.findViewById(R.id.tv_fragment_title)).getText().toString());
        waitUntil(() -> listShown(lists));
        // Opens on 飙升: the fastest riser first.
        assertEquals("剑影", rows(lists).get(0));
        ViewGroup tabs = frame.findViewById(R.id.titleTabsLayout);
        // The tab at index 2 switches the list, which is then led by 江湖行.
        tabs.getChildAt(2).performClick();
        waitUntil(() -> listShown(lists) && rows(lists).get(0).equals("江湖行"));

        // Each back press pops one level: first to the 小说 grid, then out of the frame, which is
        // left with no children.
        frame.findViewById(R.id.iv_left_btn).performClick();
        idle();
        assertEquals("小说", ((TextView) frame.findViewById(R.id.tv_fragment_title)).getText().toString());
        frame.findViewById(R.id.iv_left_btn).performClick();
        idle();
        assertEquals(0, ((ViewGroup) frame).getChildCount());
    }

    /** Opens the search tab and waits for its hot words. */
    static ListView openSearch(MainActivity activity) {
        activity.findViewById(R.id.tab_search).performClick();
        idle();
        ListView hot = activity.findViewById(R.id.lv_items);
        // Hot words load asynchronously; the wait ends once 三国演义 is the first row.
        waitUntil(() -> "三国演义".equals(hot.getItemAtPosition(0)));
        return hot;
    }

    @Test
    public void searchShowsHotWordsAndFindsBooks() {
        MainActivity activity = launchChosen();
        ListView hot = openSearch(activity);
        assertEquals(12, hot.getCount());

        EditText keyword = activity.findViewById(R.id.search_bar_keyword);
        // Gives the activity the keyword field as its focused view before the editor action, as on
        // a device where the user has been typing.
        shadowOf(activity).setCurrentFocus(keyword);
        keyword.setText("古风");
        // The IME search action starts the search; its results replace the hot word list, which
        // goes GONE.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        View results = activity.findViewById(R.id.result_container);
        waitUntil(() -> listShown(results));
        assertEquals(2, rows(results).size());
        assertEquals("搜索结果如下：", ((TextView) activity.findViewById(R.id.search_bar_header)).getText().toString());
        assertEquals(View.GONE, hot.getVisibility());
    }

    @Test
    public void hotWordTapSearchesIt() {
        MainActivity activity = launchChosen();
        ListView hot = openSearch(activity);
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.search_bar_keyword));
        shadowOf(hot).performItemClick(0);
        idle();
        assertEquals("三国演义", ((EditText) activity.findViewById(R.id.search_bar_keyword)).getText().toString());
        View results = activity.findViewById(R.id.result_container);
        waitUntil(() -> listShown(results));
        assertEquals("三国演义", rows(results).get(0));
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndAMissingNetwork() {
        MainActivity activity = launchChosen();
        activity.findViewById(R.id.tab_search).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.search_bar_keyword)).setText("   ");
        activity.findViewById(R.id.search_bar_btn).performClick();
        idle();
        assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.result_container).getVisibility());

        disconnect();
        ((EditText) activity.findViewById(R.id.search_bar_keyword)).setText("古风");
        activity.findViewById(R.id.search_bar_btn).performClick();
        idle();
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.result_container).getVisibility());
    }

    /** Drops every network and tells the app, as the system does. */
    static void disconnect() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks both network types disconnected; the broadcast lets NetworkStateReceiver read the
        // new state, and the wait covers its asynchronous handling.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        App.getAppInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> !NetworkStateReceiver.isConnected());
    }

    @Test
    public void networkChangeUpdatesTheStateAndTellsObservers() {
        final List<Boolean> told = new ArrayList<Boolean>();
        // Records each value onStateChanged is given.
        AppEventListenerAdapter observer = new AppEventListenerAdapter() {
            @Override
            public void onStateChanged(boolean isOpen) {
                told.add(isOpen);
            }
        };
        // Registered before the disconnect so the change reaches it; finally unregisters it so
        // changes made by later tests are not added to it.
        DispatchQueue.register(ThreadMode.OBSERVER_APP, observer);
        try {
            disconnect();
            assertFalse(NetworkStateReceiver.isWifiConnected());
            // One notification, carrying false, arrives after the disconnect.
            waitUntil(() -> told.size() == 1);
            assertEquals(Boolean.FALSE, told.get(0));
        } finally {
            DispatchQueue.unregister(ThreadMode.OBSERVER_APP, observer);
        }
    }
}
