package com.melnodex.b.model;

import com.core.model.source.PlayableSource;

/**
 * A book in the play history: the chapter last played, its index in the list and the position in it.
 */
public final class BookStats extends PlayableSource {

    /**
     * Public fields with no validation; all three stay 0 until set.
     */
    public int chapterId;
    public int chapterIndex;
    public int position;

}
