package com.melnodex.b.loader;

import android.util.SparseArray;

import com.core.model.source.PlayableSource;

/**
 * Cache for playable source.
 */
public final class BookCache {

    static private BookCache INSTANCE = new BookCache();

    static public BookCache getInstance() {
        return INSTANCE;
    }

    private BookCache() {
        // SparseArray is not synchronized; concurrent put and get need outside locking.
        bookCache = new SparseArray<PlayableSource>();
    }

    private SparseArray<PlayableSource> bookCache;

    public PlayableSource get(int key) {
        // Returns null when no book with this id was put.
        return bookCache.get(key);
    }

    public void put(PlayableSource item) {
        if (item != null) {
            // A later item with the same id replaces the earlier one; null is ignored.
            bookCache.put(item.bookId, item);
        }
    }
}
