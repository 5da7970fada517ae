/*
 * Shows search results as a BookListFragment. newInstance stores the given RequestItem under the
 * "request" argument key. createRequest builds the search URL from contentLoader's tag and the
 * name of its secondary value. Item taps also hide the soft keyboard.
 */
package com.melnodex.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.melnodex.util.http.RequestConfig;
import com.melnodex.config.RequestUrls;
import com.melnodex.b.model.RequestItem;

public final class SearchResultFragment extends BookListFragment {
    public static SearchResultFragment newInstance(RequestItem req) {
        SearchResultFragment frag = new SearchResultFragment();

        Bundle arg = new Bundle();
        arg.putSerializable("request", req);

        frag.setArguments(arg);
        return frag;
    }

    @Override
    protected final RequestConfig createRequest() {
        // The name() of contentLoader.secondary is passed into the URL as plain text.
        return RequestUrls.searchUrl(contentLoader.tag, contentLoader.secondary.name());
    }

	@Override
    public final void onResume() {
		super.onResume();

	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The base class handles the tap first, and the keyboard is hidden afterwards.
		super.onItemClick(parent, view, position, id);

        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
