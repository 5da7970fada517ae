/*
 * Loads and shows a list of books for a ranking or category request. onCreate stores the
 * serialized request in contentLoader, and createRequest turns it into a URL. onDataLoaded parses
 * the response's list array into the adapter. Tapping a row opens that book's tabs through
 * AppUtils.loadBookTabs. Row download buttons are hidden for this list.
 */
package com.melnodex.ui;

import android.os.Bundle;
import com.melnodex.common.AppUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.core.model.source.PlayableSource;
import com.melnodex.util.http.RequestConfig;
import com.melnodex.util.log.Logger;
import com.melnodex.config.RequestUrls;
import com.melnodex.data.json.DataSource;
import com.melnodex.b.model.ListType;
import com.melnodex.b.model.RequestItem;
import com.melnodex.tingshu.R;
import com.melnodex.download.base.LoadableFragment;

import java.util.List;

import org.json.JSONObject;

public class BookListFragment extends LoadableFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private BookItemAdapter adapter;
	
	
	public static BookListFragment newInstance(RequestItem request) {
		BookListFragment f = new BookListFragment();
		Bundle args = new Bundle();
		args.putSerializable("request", request);
		f.setArguments(args);

		return f;
	}


	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_book_list_layout;
	}

	@Override
	protected final void onViewReady(View rootView) {
		// contentView comes from the base class and is cast to ListView, so the layout's content
		// view has to be a list.
		ListView listView = (ListView) contentView;
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new BookListLongClickListener(this));
		
		listView.setAdapter(adapter);

		listView.setOnCreateContextMenuListener(this);
	}

	@Override
	protected final void onDataLoaded(JSONObject json) {
		List<?> items = AppUtils.parseJsonList(json, "list", DataSource.Network, null);
		if (items != null) {
			// loaded is set only when parsing produced a list, so a failed parse leaves it
			// unchanged.
			loaded = true;

			adapter.setItems(items);

			Logger.info("UI BookParser", "No parser content." + items.size());
		}
		
	}

	@Override
	public final void onTabSelected(int position) {
		super.onTabSelected(position);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentLoader = (RequestItem) (getArguments().getSerializable("request"));

		adapter = new BookItemAdapter(getActivity());
		adapter.setItemClickListener(this);
		
		adapter.showDownloadButton = false;
	}

	@Override
	protected final void onUserVisibleChanged(boolean visible) {
		if (visible) {
			
			// Redraws rows with the current data on becoming visible; no reload is triggered here.
			adapter.refresh();
			

		}
		
	}

	@Override
	protected RequestConfig createRequest() {
		// Recommend lists use the rank URL and Category lists use the category URL; any other
		// primary type yields null.
		if (contentLoader.primary == ListType.Recommend)
			return RequestUrls.rankUrl(contentLoader);
		else if (contentLoader.primary == ListType.Category)
			return RequestUrls.categoryUrl(contentLoader);

		return null;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.book_menu_button:
			// Only a button that carries a tag opens the context menu registered in onViewReady.
			if (view.getTag() != null) {
				view.showContextMenu();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PlayableSource item = (PlayableSource) adapter.getItem(position);
		if (item != null) {
			AppUtils.loadBookTabs(item);
		}
	}

}
