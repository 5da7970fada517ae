/*
 * Handles the cached result of the request that LoadableFragment.loadData starts, alongside
 * NetworkSuccessHandler and FailureHandler. A non-null JSON object hides the loading and error
 * views, shows the content, goes to owner.onDataLoaded, and then marks the owner loaded. A null
 * result shows the error view instead. Either way the owner's loading flag is cleared, so another
 * load can start.
 */
package com.melnodex.download.base;

import android.view.View;

import org.json.JSONObject;

import com.melnodex.util.http.CachedDataCallback;
import com.melnodex.util.http.RequestConfig;
import com.melnodex.util.log.Logger;

final class CacheSuccessHandler implements CachedDataCallback {
    private final RequestConfig request;
    private LoadableFragment owner;

    CacheSuccessHandler(LoadableFragment fragment, RequestConfig requestconfig) {
        owner = fragment;
        request = requestconfig;
    }

    @Override
    public final void onCached(Object data) {
        JSONObject jsonobject = (JSONObject) data;
        Logger.debug("LoadableFragment", (new StringBuilder("缓存榜单获取成功：")).append(request).toString());
        if (jsonobject != null) {
            owner.loadingView.setVisibility(View.GONE);
            owner.errorView.setVisibility(View.GONE);
            owner.contentView.setVisibility(View.VISIBLE);
            owner.onDataLoaded(jsonobject);
            owner.loaded = true;
        } else {
            owner.loadingView.setVisibility(View.GONE);
            owner.errorView.setVisibility(View.VISIBLE);
        }
        owner.loading = false;
    }
}
