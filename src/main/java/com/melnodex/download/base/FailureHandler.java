/*
 * Handles a failed request from LoadableFragment.loadData by logging the request. Unless the owner
 * is destroyed, it then hides the loading and content views, shows the error view with its reload
 * button, and clears the loading flag. When the owner is destroyed, its views and flags are left
 * as they were.
 */
package com.melnodex.download.base;

import android.view.View;

import com.melnodex.util.http.FailureCallback;
import com.melnodex.util.http.RequestConfig;
import com.melnodex.util.log.Logger;

final class FailureHandler implements FailureCallback {
    private final RequestConfig request;
    private LoadableFragment owner;


    FailureHandler(LoadableFragment fragment, RequestConfig requestconfig) {
        owner = fragment;
        request = requestconfig;
    }

    @Override
    public final void onFailure() {
        Logger.warn("LoadableFragment", (new StringBuilder("榜单获取失败：")).append(request).toString());
        if (!owner.destroyed) {
            owner.loadingView.setVisibility(View.GONE);
            owner.errorView.setVisibility(View.VISIBLE);
            owner.loading = false;
            owner.contentView.setVisibility(View.GONE);
        }
    }
}
