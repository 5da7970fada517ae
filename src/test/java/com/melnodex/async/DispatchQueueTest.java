/*
 * Checks two app services through their public calls: how DispatchQueue delivers a message task to
 * listeners registered under a thread mode, and how CacheManager reports an entry's freshness.
 * Calling notifyObservers from a worker thread runs the task on the main looper and returns only
 * after the task has run. Calling post only queues the task, which runs once the main looper
 * idles. A listener that has been unregistered receives nothing further.
 */
package com.melnodex.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.melnodex.AppTestBase;
import com.melnodex.listener.stub.AppEventListenerAdapter;
import com.melnodex.util.cache.CacheManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DispatchQueueTest extends AppTestBase {

    /** Records, per message, whether it arrived on the main thread. */
    static final class Recorder extends AppEventListenerAdapter {
        final List<Boolean> onMain = new ArrayList<Boolean>();

        @Override
        public void onSettingChanged(String key) {
            // Compares loopers rather than threads, so true means the callback ran on the main
            // looper's thread.
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        }
    }

    /**
     * Delivers one onSettingChanged("m") to whichever listener currentItem holds when the queue
     * calls processItem. The cast requires that listener to extend AppEventListenerAdapter.
     */
    static final class Message extends MessageTask {
        @Override
        public void processItem() {
            ((AppEventListenerAdapter) currentItem).onSettingChanged("m");
        }
    }

    @Test
    public void notifyFromAnotherThreadRunsOnMainBeforeReturningAndPostWaits() throws Exception {
        Recorder recorder = new Recorder();
        DispatchQueue.register(ThreadMode.OBSERVER_APP, recorder);
        List<Integer> seenOnReturn = new ArrayList<Integer>();
        // Notifies from a thread other than the main one. The count read right after the call
        // returns shows whether delivery had already finished by then.
        Thread worker = new Thread(() -> {
            DispatchQueue.getInstance().notifyObservers(ThreadMode.OBSERVER_APP, new Message());
            seenOnReturn.add(recorder.onMain.size());
        });
        worker.start();
        waitUntil(() -> !worker.isAlive());
        assertEquals(List.of(1), seenOnReturn);
        assertEquals(List.of(true), recorder.onMain);

        // post queues the task instead of running it. The count stays at 1 until idle() drains the
        // main looper.
        DispatchQueue.getInstance().post(ThreadMode.OBSERVER_APP, new Message());
        assertEquals(1, recorder.onMain.size());
        idle();
        assertEquals(2, recorder.onMain.size());
        // Once the recorder is unregistered, a posted message reaches no listener and the count
        // stays at 2.
        DispatchQueue.unregister(ThreadMode.OBSERVER_APP, recorder);
        DispatchQueue.getInstance().post(ThreadMode.OBSERVER_APP, new Message());
        idle();
        assertEquals(2, recorder.onMain.size());
    }

    @Test
    public void cacheEntriesAreStaleWhenMissingOrPastTheirLifetime() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        // isCached returns true while no entry exists. This test treats that as stale. After the
        // put it turns false, and the data reads back unchanged.
        assertTrue(cache.isCached("HTTP_DADA", "hot"));
        cache.put("HTTP_DADA", 1, 1, "hot", "{\"ret\":200}".getBytes("UTF-8"));
        assertTrue(!cache.isCached("HTTP_DADA", "hot"));
        assertEquals("{\"ret\":200}", new String(cache.getData("HTTP_DADA", "hot"), "UTF-8"));
        // Sleeping 1.1 seconds outlasts the entry's lifetime as this test sets it, so isCached
        // reports true again.
        Thread.sleep(1100);
        assertTrue(cache.isCached("HTTP_DADA", "hot"));
    }
}
