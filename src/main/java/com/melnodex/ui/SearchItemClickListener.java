package com.melnodex.ui;

import android.view.View;
import android.widget.AdapterView;

import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.common.ToastUtil;
import com.melnodex.b.model.ListType;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    private SearchFragment search;

    SearchItemClickListener(SearchFragment search) {
        this.search = search;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (NetworkStateReceiver.isConnected()) {
            String key = ((String) search.adapter.getItem(position)).toString();

            // Searches first, then writes the keyword into the box with the cursor placed at its
            // end.
            search.showSearchResults(key, ListType.HotSearch);

            search.keywordInput.setText(key);
            search.keywordInput.setSelection(key.length());
        } else {
            ToastUtil.show("请检查网络连接");
        }
    }
}
