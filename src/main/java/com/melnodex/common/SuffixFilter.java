/*
 * File name filter that keeps names ending with any of the given suffixes.
 */
package com.melnodex.common;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilter implements FilenameFilter {
    private final String[] suffixes;

    SuffixFilter(String[] tmp)
    {
        this.suffixes = tmp;
    }

    public final boolean accept(File file, String fileName)
    {
        boolean flag = false;
        if ((fileName == null) || ("".equals(fileName))) {
            return flag;
        }

        for (String suffix : suffixes) {
            // Only the name is lowercased, so suffixes must be given in lowercase: ".mp3" accepts
            // "Song.MP3", but ".MP3" never matches anything.
            if (fileName.toLowerCase().endsWith(suffix)) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
