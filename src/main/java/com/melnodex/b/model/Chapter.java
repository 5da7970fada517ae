package com.melnodex.b.model;

import com.melnodex.common.AppUtils;
import com.melnodex.model.json.ChapterSource;

import java.util.List;

import org.json.JSONObject;

/**
 * Model for a chapter of a book.
 */
public final class Chapter {

    public int chapterId;
    // duration in seconds
    public int duration;
    public int order;
    public String name;
    // path of the file on the server
    public String remotePath;
    // path of the file on this device, for a local book
    public String localPath;
    // bitrate in kbps
    public int bitrate;

    /**
     * Parse chapters from json data.
     * 
     * @param data
     *            json data
     * @return chapter list
     */
    public static ChapterList parseChapters(final JSONObject data) {

        // Stays null when Chapters is missing or empty, so callers must handle a null result.
        ChapterList chapters = null;

        try {

            @SuppressWarnings("unchecked")
            List<Chapter> chapterList = (List<Chapter>) AppUtils.parseJsonList(
                    data, "Chapters", ChapterSource.Network, null);

            if (chapterList != null && chapterList.size() > 0) {

                // A missing Type counts as 0, which keeps the given order.
                int type = data.has("Type") ? data
                        .getInt("Type") : 0;

                chapters = new ChapterList();

                // Type 1 reverses the list, e.g. chapters a, b, c come back as c, b, a, orders 3, 2, 1.
                if (type == 1) {
                    // descending
                    for (int i = chapterList.size(); i > 0; i--) {
                        chapterList.get(i - 1).order = i;

                        chapters.add(chapterList.get(i - 1));
                    }
                } else {
                    chapters.addAll(chapterList);
                }

                // A blank Summary leaves the default intro in place.
                if (data.has("Summary")) { // Summary
                    chapters.setSummary(data
                            .getString("Summary"));
                }
            }
        } catch (Exception e) {
            // Errors are only printed; the result is null, or the list built so far if reading
            // Summary fails.
            e.printStackTrace();
        }
        return chapters;
    }
}
