/*
 * Handles the hot-search HTTP response for SearchFragment. On failure it refills the fragment's
 * adapter with ListDataHelper.getTitles(). On success it parses the "list" field, caches the raw
 * body under a key made from the URL's hash, and shows the parsed items.
 */
package com.melnodex.ui;

import java.util.ArrayList;

import com.melnodex.common.HttpHelper;
import com.melnodex.download.base.ListDataHelper;
import com.loopj.android.http.TextHttpResponseHandler;
import org.apache.http.Header;

final class HotSearchCallback extends TextHttpResponseHandler {
    private final String url;
    private SearchFragment search;

    HotSearchCallback(SearchFragment search, String url) {
        this.search = search;
        this.url = url;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
        search.adapter.setItems(ListDataHelper.getTitles());
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String response) {
        ArrayList list = ListDataHelper.parseList(response, "list");
        // A body that parses to null leaves the current items in place and caches nothing.
        if (list != null) {
            // Status 230 responses are shown but not cached; any other success status stores the
            // body keyed by the decimal string of url.hashCode().
            if (statusCode != 230) {
                HttpHelper.cacheResponse(Integer.toString(url.hashCode()), response);
            }
            search.adapter.setItems(list);
        }
    }
}
