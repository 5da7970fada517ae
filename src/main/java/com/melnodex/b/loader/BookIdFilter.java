package com.melnodex.b.loader;

import com.core.model.source.PlayableSource;
import com.melnodex.util.callback.ResultFilter;

/**
 * Filter for book id of playable source
 */
final class BookIdFilter implements ResultFilter {

    private final int bookId;

    BookIdFilter(LocalChapterLoader localChapterLoader, int id) {
        bookId = id;
    }

    /*
     * return true if matched.
     */
    @Override
    public boolean test(Object o) {
        // Matches by id only; an object that is not a PlayableSource throws ClassCastException.
        boolean result = ((PlayableSource) o).bookId == bookId;
        return result;
    }
}
