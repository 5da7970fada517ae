package com.melnodex.b.model;

import com.core.model.source.PlayableSource;

/**
 * Book with an extra sort index and flags.
 */
public final class BookExtra extends PlayableSource {

    /**
     * Public fields with no validation; both stay 0 until set.
     */
    public int sortIndex;
    public int flags;
}
