package com.melnodex.b.loader;

import android.util.SparseArray;

import com.core.model.source.PlayableSource;
import com.melnodex.b.model.ChapterList;
import com.melnodex.common.TaskExecutor;
import com.melnodex.common.TaskPriority;
import com.melnodex.util.callback.ResultCallback;
import com.melnodex.util.callback.ResultFilter;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Loader for local chapters.
 */
public final class LocalChapterLoader {

    /**
     * Cache namespace LocalLoadTask reads chapter data from.
     */
    static String localType = "Local";

    private static LocalChapterLoader INSTANCE = new LocalChapterLoader();

    /**
     * Return with instance of local chapter loader.
     * 
     * @return loader object
     */
    public static synchronized LocalChapterLoader getInstance() {
        return INSTANCE;
    }

    /**
     * A null callback just drops the result.
     */
    private static void deliver(ResultCallback cb, Object data) {
        if (cb != null) {
            cb.acceptObject(data);
        }
    }

    private List cachedList = null;

    /**
     * Keyed by book id and filled by LocalLoadTask; entries are never removed here.
     */
    SparseArray chapterCache;

    private LocalChapterLoader() {
        Locale.getDefault();
        chapterCache = new SparseArray();
    }

    /**
     * Load local book.
     * 
     * @param book
     *            playable source object
     * @param cb
     *            result callback object
     */
    public void load(PlayableSource book, ResultCallback cb) {

        ResultFilter filter = new BookIdFilter(this, book.bookId);
        PlayableSource cached = null;

        if (cachedList != null && cachedList.size() != 0) {
            Iterator iterator = cachedList.iterator();
            while (iterator.hasNext()) {
                Object io = iterator.next();
                if (filter == null || filter.test(io)) {
                    cached = (PlayableSource) io;
                    break;
                }
            }
        }

        // A null result tells the caller the book is not in the local list.
        if (cached == null) {
            deliver(cb, null);
            return;
        }

        // First, check if cached or not.
        List chapterList = (List) chapterCache.get(book.bookId);
        // On a miss the list is read by LocalLoadTask and the callback runs later.
        if (chapterList == null) {

            // async post task
            TaskExecutor.execute(TaskPriority.NORMAL, new LocalLoadTask(this, book, cb));

        } else {
            // The chapter list is cached.
            ChapterList chapters = new ChapterList();
            // Copied into a new ChapterList so the caller cannot change the cached list, and it
            // carries the default intro.
            chapters.addAll(chapterList);

            deliver(cb, chapters);
        }
    }

}
