package com.melnodex.config;

import java.util.HashSet;

public final class AppConfig {
	
	public static boolean debugMode = false;

	public static HashSet filters = new HashSet();

	/**
	 * An empty array rather than null, so loops over it need no null check.
	 */
	public static String[] keywords = new String[0];

	public static boolean filterEnabled = false;
	
	public static long filterMinutes = 0;

	/** Base URLs of the servers: lists and search, hot words, the tracker, chapter audio. */
	public static String mediaHost = "http://media.example";
	public static String searchHost = "http://search.example";
	public static String trackerHost = "http://tracker.example";
	public static String cdnHost = "http://media-cdn.example";
	
}
