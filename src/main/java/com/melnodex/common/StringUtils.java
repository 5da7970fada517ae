package com.melnodex.common;

public final class StringUtils {
    /** True for null or "" (no trimming). */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
