package com.melnodex.b.model;

/**
 * Which list a RequestItem asks for; names are sent to the server and the tracker.
 */
public enum ListType {
	Book, Info, ChapterList, Batch, Recommend, Latest, Hottest, Sex, Soarest, Category, SubCategory, UserSearch, HotSearch
}
