/*
 * Base fragment that inflates a subclass layout holding loading, error and content views, then
 * fetches one request's JSON into it. onCreateView finds those views, lets the subclass set up
 * through onViewReady, and calls loadData. loadData sends createRequest's config with three
 * callbacks, which update the shared views and the loading and loaded flags. Subclasses supply
 * getLayoutId, createRequest and onDataLoaded, while the reload button and tab selection start
 * further loads.
 */
package com.melnodex.download.base;

import com.melnodex.tingshu.R;
import com.melnodex.common.AppUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melnodex.b.model.RequestItem;
import com.melnodex.util.http.RequestConfig;

import org.json.JSONObject;

public class LoadableFragment extends BaseFragment {
    protected View contentView;
    protected RequestItem contentLoader;
    protected boolean destroyed;
    View loadingView;
    View errorView;
    /**
     * loading blocks a second non-forced load while one is pending, and loaded blocks it once data
     * has arrived.
     */
    boolean loading = false;
    protected boolean loaded = false;
    private View.OnClickListener retryListener = new RetryClickListener(this);

    // 供重试按钮调用
    static void retry(LoadableFragment fragment) {
        fragment.loadData(false);
    }

    private void loadData(boolean reload) {
        // A forced load always fetches, even while one is pending or after data has arrived. A
        // non-forced load fetches only when idle and not yet loaded, so recreating the view after
        // a successful load does not refetch.
        if (reload || (!loading && !loaded)) {
            loading = true;
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            RequestConfig request = createRequest();
            AppUtils.createFeedbackClient().execute(request, new CacheSuccessHandler(this, request), true, new NetworkSuccessHandler(this, request),
                    new FailureHandler(this, request));
        }
    }

    protected RequestConfig createRequest() {
        return null;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void onDataLoaded(JSONObject jsonObj) {
    }

    protected void onViewReady(View view) {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        View view = layoutinflater.inflate(getLayoutId(), viewgroup, false);
        loadingView = view.findViewById(R.id.state_loading);
        errorView = view.findViewById(R.id.state_loading_error);
        ((Button) view.findViewById(R.id.btn_reload)).setOnClickListener(retryListener);
        contentView = view.findViewById(R.id.data_view);
        // A load still pending from an earlier view keeps the new view in its loading state until
        // a callback arrives.
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
        onViewReady(view);
        loadData(false);
        return view;
    }

    @Override
    public void onTabSelected(int position) {
        super.onTabSelected(position);
        loadData(true);
    }
}
