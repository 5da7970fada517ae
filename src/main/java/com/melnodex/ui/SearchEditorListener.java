/*
 * Applies the same network and keyword checks as the search button when the keyboard's search
 * action fires, then starts a UserSearch through SearchFragment.showSearchResults.
 */
package com.melnodex.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.common.StringUtils;
import com.melnodex.common.ToastUtil;
import com.melnodex.b.model.ListType;

final class SearchEditorListener implements TextView.OnEditorActionListener {
    private SearchFragment search;

    SearchEditorListener(SearchFragment search) {
        this.search = search;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions, such as done or next, are ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (NetworkStateReceiver.isConnected()) {
                String key = search.keywordInput.getText().toString();

                if (!StringUtils.isEmpty(key)
                            && !StringUtils.isEmpty(key.trim())) {
                    search.showSearchResults(key, ListType.UserSearch);
                } else {
                    ToastUtil.show("请输入搜索词");
                }
            } else {
                ToastUtil.show("请检查网络连接");
            }
        }

        // Returns false in every case, so the editor still applies its default handling for the
        // action.
        return false;
    }
}
