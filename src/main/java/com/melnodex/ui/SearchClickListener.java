/*
 * Starts a user search when the SearchFragment search button is tapped. If there is a connection
 * and the keyword is not blank after trimming, it passes the untrimmed text to showSearchResults
 * as a UserSearch. Otherwise it shows a toast asking for a keyword or for a network check.
 */
package com.melnodex.ui;

import android.view.View;

import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.common.StringUtils;
import com.melnodex.common.ToastUtil;
import com.melnodex.b.model.ListType;
import com.melnodex.ui.R;

final class SearchClickListener implements View.OnClickListener {
    private SearchFragment search;

    SearchClickListener(SearchFragment search) {
        this.search = search;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_bar_btn:
                if (NetworkStateReceiver.isConnected()) {
                    String key = search.keywordInput.getText().toString();
                    // The first check rejects an empty field and the second rejects one that holds
                    // only whitespace; the search itself still receives the untrimmed text.
                    if (!StringUtils.isEmpty(key)
                            && !StringUtils.isEmpty(key.trim())) {
                        search.showSearchResults(key, ListType.UserSearch);
                    } else {
                        ToastUtil.show("请输入搜索词");
                    }
                } else {
                    ToastUtil.show("请检查网络连接");
                }
                break;
            default:
                break;
        }
    }
}
