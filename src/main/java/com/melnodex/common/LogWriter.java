package com.melnodex.common;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends diagnostic text to a file under the crash folder once it is enabled.
 */
final class LogWriter {
    private static boolean enabled = false;

    static void setEnabled(boolean on) {
        enabled = on;
    }

    static void write(String text) {
        write(text, null);
    }

    /** fileName defaults to log.txt. */
    static void write(String text, String fileName) {
        if (!enabled) {
            return;
        }
        File dir = new File(StoragePaths.getStoragePath(8));
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, fileName == null ? "log.txt" : fileName), true)) {
            writer.write(text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
