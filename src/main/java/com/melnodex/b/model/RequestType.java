package com.melnodex.b.model;

/**
 * Which page RequestItem builds.
 */
public enum RequestType {
	BookInfo, Category, ChapterList, BookList, BatchDownload, Download, History, Favorite
}
