package com.melnodex.b.model;

import com.core.model.source.PlayableSource;

/**
 * A book in the download list, with its download task count and how many of them are complete.
 */
public final class BookExtra extends PlayableSource {

    /**
     * Public fields with no validation; both stay 0 until set.
     */
    public int taskCount;
    public int completedCount;
}
