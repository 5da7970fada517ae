/*
 * Sends clicks on the reload button to LoadableFragment.retry, which starts a non-forced load, and
 * ignores any other view id.
 */
package com.melnodex.download.base;

import com.melnodex.tingshu.R;
import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private LoadableFragment owner;

    RetryClickListener(LoadableFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reload:
                LoadableFragment.retry(owner);
                break;
        }
    }
}
