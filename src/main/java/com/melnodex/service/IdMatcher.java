/*
 * Predicate that playByChapterId uses to find the list index of the Chapter whose chapterId equals
 * the given id.
 */
package com.melnodex.service;

import com.melnodex.b.model.Chapter;
import com.melnodex.util.callback.ResultFilter;

final class IdMatcher implements ResultFilter {

    private final int chapterId;

    IdMatcher(int id) {
        this.chapterId = id;
    }

    @Override
    public final boolean test(Object object) {
        final Chapter track = (Chapter) object;
        return track.chapterId == chapterId;
    }
}
