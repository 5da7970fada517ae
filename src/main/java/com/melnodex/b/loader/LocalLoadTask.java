package com.melnodex.b.loader;

import com.melnodex.common.AppUtils;
import com.core.model.source.PlayableSource;
import com.melnodex.async.DispatchQueue;
import com.melnodex.model.json.ChapterSource;
import com.melnodex.b.model.ChapterList;
import com.melnodex.common.StringUtils;
import com.melnodex.util.cache.CacheManager;
import com.melnodex.util.callback.ResultCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task for local loading.
 */
final class LocalLoadTask implements Runnable {
    private final ResultCallback callback;

    private final PlayableSource book;

    private LocalChapterLoader loader;

    LocalLoadTask(LocalChapterLoader aLoader, PlayableSource aBook,
            ResultCallback aCallback) {

        loader = aLoader;

        book = aBook;
        callback = aCallback;
    }

    public void run() {

        // First, read from cache.
        String content = CacheManager.getInstance().getString(
                LocalChapterLoader.localType, book.getCacheKey());
        try {
            // Empty or missing content skips parsing and falls through to a null result.
            if (!StringUtils.isEmpty(content)) {

                JSONObject jsonArray = new JSONObject(content);

                List chapterList = AppUtils.parseJsonList(
                        jsonArray, "list", ChapterSource.Local,
                        null);

                // Cached before delivery so the next load of this book skips this task.
                loader.chapterCache.put(book.bookId, chapterList);

                ChapterList chapterArray = new ChapterList();
                chapterArray.addAll(chapterList);
                if (callback != null) {
                    // Delivered through DispatchQueue rather than from this task's own thread.
                    DispatchQueue.getInstance().post(
                            new LocalCallbackTask(loader, callback, chapterArray));
                }
                return;
            }
        } catch (JSONException e) {
            // Only JSONException is caught; after it the callback still gets null below.
            e.printStackTrace();
        }

        // null tells the caller no local chapters were read.
        if (callback != null) { // empty data
            DispatchQueue.getInstance().post(new LocalCallbackTask(loader, callback, null));
        }
    }
}
