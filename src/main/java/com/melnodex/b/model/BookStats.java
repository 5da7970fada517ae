package com.melnodex.b.model;

import com.core.model.source.PlayableSource;

/**
 * Book with extra type, status and count values.
 */
public final class BookStats extends PlayableSource {

    /**
     * Public fields with no validation; all three stay 0 until set.
     */
    public int type;
    public int status;
    public int count;

}
