/*
 * Static helpers for paths and files: parent-path extraction, stream copy, filtered listing, size,
 * rename, existence checks, recursive delete, directory creation and delete-if-empty. Most take
 * string paths and report the outcome as a boolean or an empty value rather than throwing. Several
 * treat an empty path, as judged by StringUtils.isEmpty, as a no-op.
 */
package com.melnodex.common;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public final class FileUtils
{
    /**
     * Matches names like "song(2).mp3", capturing "song" and ".mp3"; the extension after the last
     * dot must be three or four characters.
     */
    private static final Pattern datedFilePattern = Pattern.compile("(.*)\\(\\d+\\)(\\..{3,4})$");

    /**
     * Cuts at the last separator: "/a/b/c.mp3" gives "/a/b", "/x" gives "", and a name with no
     * separator gives "".
     */
    public static String getParentPath(String path) {
        int index = path.lastIndexOf(File.separator);
        if (index != -1) {
            return path.substring(0, index);
        }
        return "";
    }

    /**
     * Returns true both after a full copy and when the source does not exist; it returns false
     * only when opening, reading or writing throws.
     */
    private static boolean copyFileInternal(File source, File desc) {
        if (source.exists())
        {
            FileInputStream bis = null; FileOutputStream bos = null;

            byte[] buffer = new byte[2048];

            try {
                bis = new FileInputStream(source);
                bos = new FileOutputStream(desc);

                int count;
                while ((count = bis.read(buffer)) != -1)
                    bos.write(buffer, 0, count);
            }
            catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                AppUtils.closeAll(bis, bos);
            }
        }
        return true;
    }

    public static boolean copyFile(String sourcePath, String desPath)
    {
        return copyFileInternal(new File(sourcePath), new File(desPath));
    }

    public static File[] listFilesByRegex(String path, String regex0, String regex1)
    {
        File directory = new File(path);
        // Names must fully match regex0 through RegexFilter; the result is null when path is not a
        // directory.
        return directory.isDirectory() ? directory.listFiles(new RegexFilter(regex0, null)) : null;
    }

    public static File[] listFilesBySuffix(String path, String[] suffix)
    {
        File directory = new File(path);
        // A null suffix array lists every entry; otherwise SuffixFilter keeps only names ending
        // with one of the suffixes.
        return directory.isDirectory() ? suffix == null ? directory.listFiles() : directory.listFiles(new SuffixFilter(suffix)) : null;
    }

    public static long getFileSize(String path) {
        // File.length gives 0 for a missing file, so 0 can mean an empty file, a missing file or
        // no path.
        return StringUtils.isEmpty(path) ? 0L : new File(path).length();
    }

    public static boolean renameFile(String oldPath, String newPath)
    {
        boolean rlt = false;
        if ((!StringUtils.isEmpty(oldPath)) && (!StringUtils.isEmpty(newPath)))
        {
            File f = new File(oldPath);
            if ((f.exists()) && (f.isFile()))
            {
                // The target folder is created first because renameTo fails when it is missing;
                // only an existing regular file is moved.
                File p = new File(getParentPath(newPath));
                if (!p.exists()) {
                    p.mkdirs();
                }
                rlt = f.renameTo(new File(newPath));
            }
        }
        return rlt;
    }

    public static boolean exists(String path)
    {
        boolean rlt = false;
        if (!StringUtils.isEmpty(path)) {
            try {
                rlt = new File(path).exists();
            } catch (Exception e) {
            }
        }
        return rlt;
    }

    /**
     * Deletes children depth first and stops at the first failure, so what was already removed
     * stays gone; a missing path counts as success.
     */
    public static boolean deleteRecursively(String path) { File file = new File(path);

        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            String[] l = file.list();
            for (String s : l) {
                if (!deleteRecursively(path + File.separator + s)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    public static boolean ensureDirectory(String path)
    {
        File file = new File(path);
        if ((file.exists()) && (file.isDirectory())) {
            return true;
        }
        // If a regular file already sits at path, mkdirs returns false.
        return file.mkdirs();
    }

    /**
     * An empty path or a missing file counts as success, a directory with entries returns false,
     * and a regular file is deleted.
     */
    public static boolean deleteIfEmpty(String path) {
        if (StringUtils.isEmpty(path)) return true;

        File f = new File(path);
        if (f.exists()) {
            if (f.isDirectory()) {
                String[] l = f.list();
                if ((l != null) && (l.length > 0)) {
                    return false;
                }
            }
            return f.delete();
        }
        return true;
    }
}
