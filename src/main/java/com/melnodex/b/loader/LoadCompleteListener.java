package com.melnodex.b.loader;

import com.melnodex.common.AppUtils;
import com.core.model.source.PlayableSource;
import com.melnodex.model.json.ChapterSource;
import com.melnodex.b.model.Chapter;
import com.melnodex.b.model.ChapterList;
import com.melnodex.util.http.DataCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * Default request finish listener
 */
final class LoadCompleteListener implements DataCallback {

    private BookLoader loader;

    /**
     * Always true from BookLoader; when false the network result is delivered even after cached
     * data.
     */
    private final boolean forceReload;

    private final PlayableSource book;

    LoadCompleteListener(BookLoader loader, boolean forceReload,
            PlayableSource book) {

        this.loader = loader;

        this.forceReload = forceReload;

        this.book = book;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melnodex.util.http.DataCallback#onSuccess(java.lang.Object)
     */
    public void onSuccess(Object data) {

        // First, parse chapters from chapter list data (JSONObject).
        JSONObject jsonObj = (JSONObject) data;

        // hasData comes only from LoadSuccessListener; this listener never sets it.
        if (loader.hasData && forceReload) {
            // cached data was already delivered
            return;
        }

        try {

            @SuppressWarnings("unchecked")
            List<Chapter> chapterList = (List<Chapter>) AppUtils.parseJsonList(
                    jsonObj, "Chapters", ChapterSource.Network, null);

            if (chapterList != null && chapterList.size() > 0) {

                // check the order type
                int type = jsonObj.has("Type") ? jsonObj
                        .getInt("Type") : 0;

                ChapterList chapters = new ChapterList();

                // Same ordering rule as the cached path: Type 1 turns a, b, c into c, b, a, orders 3, 2, 1.
                if (type == 1) {
                    // descending
                    for (int i = chapterList.size(); i > 0; i--) {
                        chapterList.get(i - 1).order = i;

                        chapters.add(chapterList.get(i - 1));
                    }
                } else {
                    chapters.addAll(chapterList);
                }

                if (jsonObj.has("Summary")) { // Summary
                    chapters.setSummary(jsonObj
                            .getString("Summary"));
                }
                if (loader.listener != null) {
                    this.loader.listener.acceptObject(chapters);
                }
            } else if (!loader.hasData) {
                // Reaching here with hasData true needs forceReload false; otherwise an empty
                // response is reported.
                loader.showError("Empty data");
                return;
            }

        } catch (Exception e) {
            // With forceReload false this is reported even when cached chapters were already
            // shown.
            loader.showError("解析失败");
            return;
        }
    }

}
