package com.melnodex.b.model;

import com.melnodex.common.Messages;
import com.melnodex.common.StringUtils;

import java.util.ArrayList;

/**
 * List for chapters.
 */
public final class ChapterList extends ArrayList<Chapter> {

    /**
     * Keeps the default intro until a non-blank summary is set.
     */
    private String summary = Messages.defaultIntro;

    /**
     * Return intro of a book.
     * 
     * @return intro
     */
    public String getSummary() {
        return summary;
    }

    /**
     * Set the intro of a book; blank text is ignored.
     * 
     * @param book
     *            intro
     */
    public void setSummary(String book) {
        // A null argument throws NullPointerException here; stored text is trimmed.
        String summ = book.trim();
        if (!StringUtils.isEmpty(summ)) {
            this.summary = summ;
        }
    }
}
