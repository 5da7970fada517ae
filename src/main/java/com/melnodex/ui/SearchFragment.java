/*
 * Hosts the search screen: a keyword field, a search button and a hot-search list. onCreate builds
 * the adapter, and onCreateView wires the three listener classes and loads the hot terms once. The
 * listeners call showSearchResults, which hides the hot list and swaps a SearchResultFragment into
 * result_container. HotSearchCallback writes the fetched terms back into the same adapter.
 */
package com.melnodex.ui;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.common.HttpHelper;
import com.melnodex.config.AppConfig;
import com.melnodex.b.model.ListType;
import com.melnodex.b.model.RequestItem;
import com.melnodex.b.model.RequestType;
import com.melnodex.tingshu.MainActivity;
import com.melnodex.ui.R;
import com.melnodex.download.base.BaseFragment;
import com.melnodex.download.base.ListDataHelper;

public final class SearchFragment extends BaseFragment {
	/**
	 * Package-visible so the listeners can read the typed keyword and write a tapped hot term into
	 * it.
	 */
	EditText keywordInput;
	private LinearLayout resultContainer;
	private ImageView searchButton;
	private View.OnClickListener clickListener = new SearchClickListener(this);
	private TextView headerText;
	/**
	 * Read by SearchItemClickListener and filled by HotSearchCallback and onCreateView.
	 */
	StringListAdapter adapter;
	private ListView hotList;
	private TextView.OnEditorActionListener editorListener = new SearchEditorListener(this);
	private AdapterView.OnItemClickListener itemListener = new SearchItemClickListener(this);

	/**
	 * source records where the keyword came from, UserSearch or HotSearch, while the request's
	 * list type is always UserSearch. Each call replaces the previous result fragment, so only the
	 * newest result list stays in the container, and the soft keyboard is then hidden.
	 */
	void showSearchResults(String key, ListType source) {
		headerText.setText("搜索结果如下：");

		hotList.setVisibility(View.GONE);
		resultContainer.setVisibility(View.VISIBLE);

		RequestItem req = new RequestItem(RequestType.BookList, ListType.UserSearch, source,
				0, key);

		SearchResultFragment newFragment = SearchResultFragment.newInstance(req);

		// Uses MainActivity's fragment manager for the transaction that targets the
		// result_container view inside this fragment's layout.
		FragmentTransaction transaction = MainActivity.getInstance().getFragmentManager()
				.beginTransaction();

		transaction.replace(R.id.result_container, newFragment);

		transaction.commit();

		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_search, container, false);

		headerText = (TextView) v.findViewById(R.id.search_bar_header);

		headerText.setText("热门搜索");

		keywordInput = (EditText) v.findViewById(R.id.search_bar_keyword);
		keywordInput.requestFocus();
		keywordInput.setOnEditorActionListener(editorListener);
		searchButton = (ImageView) v.findViewById(R.id.search_bar_btn);
		searchButton.setOnClickListener(clickListener);

		resultContainer = (LinearLayout) v.findViewById(R.id.result_container);

		hotList = (ListView) v.findViewById(R.id.lv_items);
		hotList.setAdapter(adapter);
		hotList.setOnItemClickListener(itemListener);

		// The adapter is created in onCreate, not here. A rebuilt view keeps the loaded items and
		// skips the request.
		if (adapter.getCount() == 0) {
			// Local titles appear at once and the hot-search response then replaces them; if the
			// request fails, the callback sets the same titles again.
			adapter.setItems(ListDataHelper.getTitles());

			// The same URL string goes to the request and to the callback, which hashes it to form
			// the cache key.
			String url = AppConfig.searchHost + "/service/search.php?act=hot&size=50";
			HttpHelper.requestWithCache(url, new HotSearchCallback(this, url));
		}

		return v;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creating the adapter here, rather than in onCreateView, keeps its items when the view is
		// rebuilt.
		adapter = new StringListAdapter(getActivity());
	}

	@Override
    public final void onStop() {
		super.onStop();

	}
}
