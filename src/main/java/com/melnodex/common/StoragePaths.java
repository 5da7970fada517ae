/*
 * Maps an index to a storage location under external storage, creating the folder when it is first
 * requested. Index 5 gives the playlist database file instead of a folder. Index 9 gives a
 * secondary mount point, read once from the system vold.fstab file and then cached.
 */
package com.melnodex.common;

import android.os.Environment;

import com.melnodex.tingshu.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public final class StoragePaths
{
    private static String rootDirName = "/TingShuDD/";
    private static String audioDirName = "/Audio/";

    /**
     * Read once at class load, so the returned paths do not follow later changes to the external
     * storage directory.
     */
    private static String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static String cachedPlaylistPath = null;

    private static File voldFile = new File(Environment.getRootDirectory().getAbsoluteFile() + File.separator + "etc" + File.separator + "vold.fstab");
    private static ArrayList mountEntries = new ArrayList();

    /**
     * e.g. index 2 gives the external root followed by "/TingShuDD/Download/"; an index outside
     * 0..9 returns "".
     */
    public static String getStoragePath(int index) {
        String path = "";
        switch (index) {
        case 0:
            path = externalRootPath;
            break;
        case 1:
            path = externalRootPath + rootDirName;
            break;
        case 2:
            path = externalRootPath + rootDirName + "Download/";
            break;
        case 3:
            path = externalRootPath + rootDirName + "Data/";
            break;
        case 4:
            path = externalRootPath + rootDirName + "Lyrics/";
            break;
        case 5:
            // A database file, not a folder: no directory is made for it.
            return App.getInstance().getApplicationContext().getDatabasePath("playlist").getPath();
        case 6:
            path = externalRootPath + audioDirName + "Ringtone/";
            break;
        case 7:
            path = externalRootPath + rootDirName + "PlayData/";
            break;
        case 8:
            path = externalRootPath + rootDirName + "Crash/";
            break;
        case 9:
            // Mount point taken from the second dev_mount entry of vold.fstab
            if (cachedPlaylistPath == null) {
                // Set to "" before reading, so a failed or empty read is not retried; later calls
                // return the cached value.
                cachedPlaylistPath = "";
                try {
                    loadMountEntries();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
                if (mountEntries.size() > 1) {
                    // Fields are split on tabs and the third is the mount point:
                    // "dev_mount\tsdcard\t/mnt/sdcard\tauto" gives "/mnt/sdcard", while a
                    // space-separated line yields one field and leaves the result "".
                    String _fields[] = ((String)mountEntries.get(1)).split("\t");
                    if (_fields.length > 2)
                        cachedPlaylistPath = _fields[2];
                }
            }
            return cachedPlaylistPath;
        default:
            break;
        }
        // The mkdirs result is ignored, so the path is returned even if the folder could not be
        // made.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Replaces the list with every line starting with "dev_mount", in file order.
     */
    private static void loadMountEntries()
            throws IOException
    {
        mountEntries.clear();
        String line;
        BufferedReader reader = new BufferedReader(new FileReader(voldFile));
        do
        {
            if ((line = reader.readLine()) == null) {
                reader.close();
                mountEntries.trimToSize();
                return;
            }
            if (line.startsWith("dev_mount"))
                mountEntries.add(line);
        }
        while (true);
    }
}
