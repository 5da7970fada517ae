/*
 * Drives the download feature end to end against the test server. Chapters are queued from the
 * chapter list or the batch tab, the engine's records are polled until they reach COMPELETED, and
 * each saved file is compared byte for byte with what the server serves. Shared flows come from
 * helpers: batchDownload queues chapters 10601 to 10604 of 水浒传, detail opens that book's download
 * page, and batchAction answers that page's dialog. restartDownloads clears the engine's static
 * state, so rows are read back from the database as in a new process. Network and disk conditions
 * are set through Robolectric shadows, and server.audioDelayMillis slows the audio so a test can
 * act while a download runs.
 */
package com.melnodex.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.AppTestBase;
import com.melnodex.b.db.DbManager;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.common.Messages;
import com.melnodex.config.AppConfig;
import com.melnodex.media.PlayState;
import com.melnodex.service.PlayerController;
import com.melnodex.tingshu.App;
import com.melnodex.tingshu.MainActivity;
import com.melnodex.tingshu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

public class DownloadTest extends AppTestBase {

    /**
     * This is the path the app saves a chapter under: TingShuDD/Download/<book>/<chapter>.mp3 on
     * external storage. The chapter name already carries the book name and number, for example 水浒传
     * 第2集.
     */
    static File local(String book, String chapter) {
        return new File(Environment.getExternalStorageDirectory(), "TingShuDD/Download/" + book + "/" + chapter + ".mp3");
    }

    /**
     * Returns null until the manager holds an entry for that chapter id. Callers must therefore
     * check for null before reading status.
     */
    static DownloadBean record(int chapterId) {
        return DownloadManager.getInstance().getEntry(chapterId);
    }

    /**
     * True only when every given id has a record whose status is COMPELETED. A missing record
     * counts as not done. With no ids the loop never runs, so the result is true.
     */
    static boolean completed(int... chapterIds) {
        for (int id : chapterIds) {
            DownloadBean bean = record(id);
            if (bean == null || bean.status != DownloadStatus.COMPELETED) {
                return false;
            }
        }
        return true;
    }

    static byte[] audio(int chapterId) throws Exception {
        // Fetches the reference bytes straight from the server. The folder is the id's last three
        // digits, zero-padded: 10602 gives /tingshu/602/10602.mp3, and 10001 would give
        // /tingshu/001/10001.mp3.
        try (InputStream in = new URL(String.format("%s/tingshu/%03d/%d.mp3", server.baseUrl(), chapterId % 1000, chapterId)).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Opens 水浒传 (four chapters) on its batch-download tab and queues page 1 - 4. */
    static MainActivity batchDownload() {
        MainActivity activity = launchChosen();
        View book = openBook(activity, "水浒传");
        tab(book, R.id.tab_container, "批量下载").performClick();
        idle();
        GridView pages = page(book.findViewById(R.id.pager)).findViewById(R.id.book_items);
        // The batch tab shows a single grid cell covering all four chapters. Tapping cell 0
        // therefore asks to download 1 - 4.
        waitUntil(() -> pages.getCount() == 1);
        shadowOf(pages).performItemClick(0);
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要下载1 - 4集吗？", shadowOf(confirm).getMessage().toString());
        // Confirms with the positive button. On return the four chapters are queued, but none need
        // have finished yet.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return activity;
    }

    /** Opens the download detail of the first book in the download manager. */
    static ListView detail(MainActivity activity) {
        activity.findViewById(R.id.tab_mine).performClick();
        idle();
        tab(activity.findViewById(R.id.fragment_container), R.id.titleTabsLayout, "下载管理").performClick();
        idle();
        ListView books = page(activity.findViewById(R.id.viewPager)).findViewById(R.id.list);
        shadowOf(books).performItemClick(0);
        idle();
        // The detail page is the view pushed() returns. Its dynamic_pulltorefresh list holds one
        // row per chapter of the book.
        return pushed(activity).findViewById(R.id.dynamic_pulltorefresh);
    }

    @Test
    public void oneChapterDownloadsIntoTheBookFolder() throws Exception {
        MainActivity activity = launchChosen();
        ListView chapters = openBook(activity, "水浒传").findViewById(R.id.pager).findViewById(R.id.chapter_list);
        waitUntil(() -> chapters.getCount() == 4);
        // Builds row 1, the second chapter (id 10602), straight from the adapter. Its download
        // button can then be clicked without the list being laid out.
        View row = chapters.getAdapter().getView(1, null, chapters);
        row.findViewById(R.id.download_button).performClick();
        idle();
        assertEquals("已添加到下载", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> completed(10602));
        assertArrayEquals(audio(10602), Files.readAllBytes(local("水浒传", "水浒传 第2集").toPath()));
    }

    @Test
    public void batchDownloadQueuesOneAtATimeAndTracks() throws Exception {
        batchDownload();
        assertEquals(Messages.startDownloadSuffix, ShadowToast.getTextOfLatestToast());
        waitUntil(() -> {
            // Counted again on every poll, so the assertion fails as soon as two of the four
            // records are DOWNLODING together. This proves the queue runs them one after another.
            int running = 0;
            for (int id = 10601; id <= 10604; id++) {
                running += record(id) != null && record(id).status == DownloadStatus.DOWNLODING ? 1 : 0;
            }
            assertTrue(running <= 1);
            return completed(10601, 10602, 10603, 10604);
        });
        assertArrayEquals(audio(10604), Files.readAllBytes(local("水浒传", "水浒传 第4集").toPath()));
        // As stored: the rows read back from the database.
        for (Object stored : DbManager.getInstance().getDownloads()) {
            assertEquals(DownloadStatus.COMPELETED, ((DownloadBean) stored).status);
        }
        // Tracker records arrive after the downloads finish, so the test first waits for one with
        // act "download". It then checks that a data payload names the category, book id 106 and
        // the Batch source.
        waitUntil(() -> server.trackerRecords.stream().anyMatch(r -> "download".equals(r.get("act"))));
        assertTrue(server.trackerRecords.stream().anyMatch(r -> "{\"cat\":\"评书\",\"bid\":106,\"src\":\"Batch\"}".equals(r.get("data"))));
    }

    @Test
    public void managerListsTheBookAndDetailShowsItsChapters() {
        MainActivity activity = batchDownload();
        waitUntil(() -> completed(10601, 10602, 10603, 10604));
        activity.findViewById(R.id.tab_mine).performClick();
        idle();
        tab(activity.findViewById(R.id.fragment_container), R.id.titleTabsLayout, "下载管理").performClick();
        idle();
        ListView books = page(activity.findViewById(R.id.viewPager)).findViewById(R.id.list);
        assertEquals(1, books.getCount());
        View row = books.getAdapter().getView(0, null, books);
        assertEquals("水浒传", ((TextView) row.findViewById(R.id.book_title)).getText().toString());
        // The intro counts the book's tasks and how many of them have finished, here 4 of 4.
        assertEquals("共4个任务， 4个已下载完成", ((TextView) row.findViewById(R.id.book_intro)).getText().toString());

        ListView chapters = detail(activity);
        assertEquals("水浒传", ((TextView) pushed(activity).findViewById(R.id.title_name)).getText().toString());
        assertEquals(4, chapters.getCount());
        View first = chapters.getAdapter().getView(0, null, chapters);
        assertEquals("水浒传 第1集", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // Only the end of the progress text is checked, since the assertion requires just that it
        // ends in 100%.
        assertTrue(((TextView) first.findViewById(R.id.tv_progress)).getText().toString().endsWith("100%"));

        // Once the book's downloads are deleted, the manager shows its empty text, and no old row
        // shows through or takes a tap.
        batchAction(activity, AlertDialog.BUTTON_NEGATIVE);
        pushed(activity).findViewById(R.id.back_layout).performClick();
        idle();
        View manager = page(activity.findViewById(R.id.viewPager));
        View empty = manager.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(Messages.noDownloadMessage, ((TextView) empty.findViewById(R.id.title)).getText().toString());
        // The background is read as a ColorDrawable. Alpha 255 means fully opaque.
        assertEquals(255, ((android.graphics.drawable.ColorDrawable) empty.getBackground()).getAlpha());
        assertEquals(0, ((ListView) manager.findViewById(R.id.list)).getCount());
        // A down and up at (20, 20) make a tap on the manager page. The looper is then idled for a
        // second, and the pushed container must still have no children, so the tap opened no
        // detail page.
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            manager.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 20, 20, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, ((android.view.ViewGroup) pushed(activity)).getChildCount());
    }

    /**
     * Opens the detail page's more menu and presses one dialog button. In these tests, positive
     * pauses every chapter, neutral starts them all again, and negative deletes the book's
     * downloads.
     */
    static void batchAction(MainActivity activity, int button) {
        pushed(activity).findViewById(R.id.more_layout).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void detailRowsPauseAndStartAndTheBookActions() {
        // Each audio response is delayed 1.5 seconds. This keeps chapter 10601 DOWNLODING long
        // enough for the test to act on the other rows.
        server.audioDelayMillis = 1500;
        MainActivity activity = batchDownload();
        ListView chapters = detail(activity);
        waitUntil(() -> record(10601).status == DownloadStatus.DOWNLODING);
        // Row 3 is chapter 10604, still queued behind 10601, so its status icon is the waiting
        // drawable.
        View waiting = chapters.getAdapter().getView(3, null, chapters);
        assertEquals(R.drawable.ic_common_waiting, shadowOf(((android.widget.ImageView) waiting.findViewById(R.id.status_icon)).getDrawable()).getCreatedFromResId());
        // A waiting row pauses, and starts again.
        shadowOf(chapters).performItemClick(3);
        assertEquals(DownloadStatus.PAUSE, record(10604).status);
        later();
        shadowOf(chapters).performItemClick(3);
        assertEquals(DownloadStatus.WAITING, record(10604).status);

        batchAction(activity, AlertDialog.BUTTON_POSITIVE);
        for (int id = 10601; id <= 10604; id++) {
            assertEquals(DownloadStatus.PAUSE, record(id).status);
        }
        // Removing the delay before pressing start-all lets the four downloads finish quickly.
        server.audioDelayMillis = 0;
        batchAction(activity, AlertDialog.BUTTON_NEUTRAL);
        waitUntil(() -> completed(10601, 10602, 10603, 10604));

        // A completed chapter plays from its local file.
        later();
        // Row 2 is chapter 10603. Because it has completed, the tap starts playback with that
        // track id instead of toggling its download.
        shadowOf(chapters).performItemClick(2);
        waitUntil(() -> PlayerController.getInstance().isPlaying());
        assertEquals(10603, PlayerController.getInstance().getCurrentTrackId());

        // Deleting removes every entry, so getAll returns null, and also deletes the saved files.
        batchAction(activity, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(DownloadManager.getInstance().getAll() == null);
        assertTrue(!local("水浒传", "水浒传 第1集").exists());
    }

    @Test
    public void deletingTheBookStopsItsRunningDownload() throws Exception {
        server.audioDelayMillis = 1500;
        MainActivity activity = batchDownload();
        detail(activity);
        waitUntil(() -> record(10601).status == DownloadStatus.DOWNLODING);
        // Grabs the running task object before deletion, so its state can still be read after the
        // records are gone.
        DownloadTask running = (DownloadTask) DownloadAgentImpl.tasksById.get(10601);
        batchAction(activity, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(!running.isRunning());
        settle();
        // Its worker ends without reporting a pause over the deletion.
        assertEquals(DownloadStatus.DELET, running.getStatus());
        // The database keeps no download rows after the deletion.
        assertTrue(DbManager.getInstance().getDownloads() == null);
    }

    static void later() {
        // Sleeps 600 ms of real time. An interruption fails the test as an AssertionError.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anInterruptedDownloadResumesFromItsOffsetAfterARestart() throws Exception {
        byte[] head = cutShort();
        byte[] full = audio(10603);
        byte[] resumed = Files.readAllBytes(local("水浒传", "水浒传 第3集").toPath());
        // The resumed file must keep the 0x55 head that cutShort wrote, then carry the server's
        // bytes from that offset to the end. This is what continuing at downLength would produce.
        assertArrayEquals(head, java.util.Arrays.copyOf(resumed, head.length));
        assertArrayEquals(java.util.Arrays.copyOfRange(full, head.length, full.length), java.util.Arrays.copyOfRange(resumed, head.length, resumed.length));
    }

    @Test
    public void aResumeThatTheServerAnswersWholeStartsOver() throws Exception {
        // Here the server answers the resume with the whole body. The file must then equal the
        // server's audio exactly, with the planted head gone.
        server.ignoresRange = true;
        cutShort();
        assertArrayEquals(audio(10603), Files.readAllBytes(local("水浒传", "水浒传 第3集").toPath()));
    }

    /**
     * A third of chapter 3 on disk and its row still downloading, as a run cut short leaves them;
     * then a new process starts it again until it completes. Returns the third.
     */
    static byte[] cutShort() throws Exception {
        server.audioDelayMillis = 1500;
        MainActivity activity = batchDownload();
        // Pauses all four chapters first, so that no download is running while chapter 10603's
        // record and cache file are rewritten below.
        batchAction(activity, AlertDialog.BUTTON_POSITIVE);
        // What a run cut short leaves: a third of the file on disk, the row still downloading.
        byte[] full = audio(10603);
        // The head is a third of the real length, using integer division, and is filled with 0x55
        // so it differs from the server's bytes. A 3000-byte chapter gives a 1000-byte head.
        byte[] head = new byte[full.length / 3];
        java.util.Arrays.fill(head, (byte) 0x55);
        DownloadBean bean = record(10603);
        // The partial data goes to the engine's .dat path for 10603. The record points filePath at
        // it, with downLength set to the head size and fileLength to the full size.
        File cache = new File(DownloadAgentImpl.getDatFileName(10603));
        cache.getParentFile().mkdirs();
        Files.write(cache.toPath(), head);
        bean.downLength = head.length;
        bean.fileLength = full.length;
        bean.filePath = cache.getPath();
        bean.status = DownloadStatus.DOWNLODING;
        DbManager.getInstance().updateDownloadRecord(bean);

        restartDownloads();
        // After the restart, a row left DOWNLODING reads back as PAUSE. startTask is therefore
        // needed to resume it, with the delay removed first.
        assertEquals(DownloadStatus.PAUSE, record(10603).status);
        server.audioDelayMillis = 0;
        DownloadManager.getInstance().startTask(10603);
        waitUntil(() -> completed(10603));
        return head;
    }

    /** A new process: the download engine reads its rows back from the database. */
    static void restartDownloads() throws Exception {
        // Nulls the private singleton by reflection, so that getInstance builds a fresh engine. It
        // also empties activeIds, tasksById and the private tasksByBook sparse array, so no task
        // from the earlier run survives.
        java.lang.reflect.Field instance = DownloadAgentImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DownloadAgentImpl.activeIds.clear();
        DownloadAgentImpl.tasksById.clear();
        java.lang.reflect.Field byBook = DownloadAgentImpl.class.getDeclaredField("tasksByBook");
        byBook.setAccessible(true);
        ((android.util.SparseArray<?>) byBook.get(null)).clear();
        // Replaces the service's private static downloadManager with one wrapping the new engine,
        // so code reading that field reaches the fresh engine.
        java.lang.reflect.Field manager = com.melnodex.service.DDService.class.getDeclaredField("downloadManager");
        manager.setAccessible(true);
        manager.set(null, new DownloadManager(DownloadAgentImpl.getInstance()));
    }

    /** Sets which networks are up and tells the app, as the system does. */
    static void network(boolean mobile, boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) App.getAppInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_MOBILE, 0, true, mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        App.getAppInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Blocks until the app's receiver has handled the broadcast. isConnected must equal mobile
        // or wifi, and isWifiConnected must equal wifi.
        waitUntil(() -> com.melnodex.common.NetworkStateReceiver.isConnected() == (mobile || wifi)
                && com.melnodex.common.NetworkStateReceiver.isWifiConnected() == wifi);
    }

    @Test
    public void downloadsCutOffByTheNetworkFailAndRetryWhenWifiReturns() {
        // Starts on mobile data only, with slowed audio. Cutting every network while 10601
        // downloads must drive the queue to FAILED down to the last chapter, 10604. Restoring wifi
        // alone must then finish all four.
        network(true, false);
        server.audioDelayMillis = 800;
        batchDownload();
        waitUntil(() -> record(10601).status == DownloadStatus.DOWNLODING);
        network(false, false);
        waitUntil(() -> record(10604).status == DownloadStatus.FAILED);
        assertTrue(!completed(10602, 10603, 10604));
        server.audioDelayMillis = 0;
        network(false, true);
        waitUntil(() -> completed(10601, 10602, 10603, 10604));
    }

    @Test
    public void tooLittleSpaceAndNoNetworkAreReported() {
        MainActivity activity = launchChosen();
        ListView chapters = openBook(activity, "水浒传").findViewById(R.id.pager).findViewById(R.id.chapter_list);
        waitUntil(() -> chapters.getCount() == 4);
        // The shadow's arguments are block count, free blocks and available blocks. 2560 available
        // blocks triggers the no-space toast, while 262144 later leaves room so the next failure
        // comes from the network.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 2560, 2560);
        chapters.getAdapter().getView(0, null, chapters).findViewById(R.id.download_button).performClick();
        waitUntil(() -> Messages.noSpaceMessage.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!completed(10601));

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 262144, 262144);
        network(false, false);
        chapters.getAdapter().getView(1, null, chapters).findViewById(R.id.download_button).performClick();
        // With no network, the record leaves WAITING and DOWNLODING without completing. The state
        // it ends in is not asserted.
        waitUntil(() -> record(10602) != null && record(10602).status != DownloadStatus.WAITING
                && record(10602).status != DownloadStatus.DOWNLODING);
        assertTrue(!completed(10602));
    }
}
