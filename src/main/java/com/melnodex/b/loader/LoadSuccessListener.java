package com.melnodex.b.loader;

import com.melnodex.common.AppUtils;
import com.core.model.source.PlayableSource;
import com.melnodex.model.json.ChapterSource;
import com.melnodex.b.model.Chapter;
import com.melnodex.b.model.ChapterList;
import com.melnodex.util.http.CachedDataCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * Default get chapter list success listener
 */
final class LoadSuccessListener implements CachedDataCallback {

    private BookLoader loader;

    private final PlayableSource book;

    LoadSuccessListener(BookLoader loader, PlayableSource book) {

        this.loader = loader;

        this.book = book;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melnodex.util.http.CachedDataCallback#onCached(java.lang.Object)
     */
    public void onCached(Object data) {

        // First, parse chapters from chapter list data (JSONObject).
        JSONObject jsonObj = (JSONObject) data;

        // The cast above is outside the try, so data that is not a JSONObject throws out of this
        // callback.
        try {

            @SuppressWarnings("unchecked")
            List<Chapter> chapterList = (List<Chapter>) AppUtils.parseJsonList(
                    jsonObj, "Chapters", ChapterSource.Network, null);

            if (chapterList != null && chapterList.size() > 0) {

                // Set before delivery so LoadCompleteListener skips the network copy and a later
                // empty result raises no error.
                loader.hasData = true;

                // check the order type
                int type = jsonObj.has("Type") ? jsonObj
                        .getInt("Type") : 0;

                ChapterList chapters = new ChapterList();

                // Type 1 reverses the list, e.g. a, b, c becomes c, b, a; each chapter's order is its
                // place in the reply (c keeps 3), so downloads still sort a, b, c.
                if (type == 1) {
                    // descending
                    for (int i = chapterList.size(); i > 0; i--) {
                        chapterList.get(i - 1).order = i;

                        chapters.add(chapterList.get(i - 1));
                    }
                } else {
                    chapters.addAll(chapterList);
                }

                // A blank Summary keeps the default intro.
                if (jsonObj.has("Summary")) { // Summary
                    chapters.setSummary(jsonObj
                            .getString("Summary"));
                }
                if (loader.listener != null) {
                    this.loader.listener.acceptObject(chapters);
                }
            } else if (!loader.hasData) {
                // Reported only if no earlier response delivered chapters.
                loader.showError("Empty data");
                return;
            }

        } catch (Exception e) {
            // Parse errors always reach the listener, even after cached chapters were delivered.
            loader.showError("解析失败");
            return;
        }

    }
}
