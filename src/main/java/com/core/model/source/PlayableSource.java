package com.core.model.source;

import java.util.List;

/**
 * A book: the fields that lists, the database and the player share.
 */
public class PlayableSource {
	/** bType of a book whose chapters are stored on this device. */
	public static final int LOCAL = 3;

	public int bookId;
	public String bookName;
	public int catId;
	public String catName;
	public String artist;
	public String author;
	public String cover;
	public int bookCount;
	/** Kind of book: 2 is finished, LOCAL is a local book. */
	public int bType;
	public int plCntAll;
	/** Filled from the detail reply. */
	public String summary;
	public List chapters;

	public boolean isLocal() {
		return bType == LOCAL;
	}

	/** Key of this book's chapter list in the "Local" cache. */
	public String getCacheKey() {
		return Integer.toString(bookId);
	}

	/** Download folder of this book. */
	public String getDirectory() {
		return bookName;
	}

	/** The row's second line. */
	public CharSequence getSubtitle(boolean showSubtitle) {
		return showSubtitle ? "播讲: " + artist + "  共" + bookCount + "集" : "";
	}

	/** Copies the book fields into target. */
	public void copyTo(PlayableSource target) {
		target.bookId = bookId;
		target.bookName = bookName;
		target.catId = catId;
		target.catName = catName;
		target.artist = artist;
		target.author = author;
		target.cover = cover;
		target.bookCount = bookCount;
		target.bType = bType;
		target.plCntAll = plCntAll;
		target.summary = summary;
		target.chapters = chapters;
	}
}
