/*
 * Browses the category tree one level per fragment. The arguments carry a category id and title,
 * and onCreate rebuilds a Category request from them. Without arguments, request stays null, which
 * means the root: id 0 is fetched and the back arrow is hidden. onDataLoaded parses the list array
 * into TreeNode items for the grid. Tapping a node opens either another CategoryFragment one level
 * down or, at a leaf, a tab pager of three ranked book lists.
 */
package com.melnodex.ui;

import android.os.Bundle;
import com.melnodex.common.AppUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melnodex.common.Messages;
import com.melnodex.util.http.RequestConfig;
import com.melnodex.config.RequestUrls;
import com.melnodex.model.json.TreeNodeParser;
import com.melnodex.b.model.ListType;
import com.melnodex.b.model.RequestItem;
import com.melnodex.b.model.RequestType;
import com.melnodex.tingshu.R;
import com.melnodex.download.base.TitledFragment;

import java.util.List;

import org.json.JSONObject;

public final class CategoryFragment extends TitledFragment implements
		AdapterView.OnItemClickListener {
	private GridView gridView;
	private CategoryAdapter adapter;

	public CategoryFragment() {
		this.title = "分类";
	}

	/**
	 * Only request.priority and request.tag are kept, stored under Messages.idKey and
	 * Messages.titleKey for onCreate to read back.
	 */
	public static CategoryFragment newInstance(RequestItem request) {
		CategoryFragment cr = new CategoryFragment();

		String title = request.tag;
		int id = request.priority;
		Bundle args = new Bundle();
		args.putInt(Messages.idKey, id);
		args.putString(Messages.titleKey, title);
		cr.setArguments(args);

		return cr;
	}

	@Override
	protected RequestConfig createRequest() {
		// For example, a fragment opened for category 12 fetches categoryListUrl(12), while the
		// root fetches categoryListUrl(0).
		if (this.request != null) {
			return RequestUrls.categoryListUrl(request.priority);
		} else {
			return RequestUrls.categoryListUrl(0);
		}

	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_category_layout;
	}

	@Override
	protected void onLeftViewCreated() {
		// The root shows no back arrow and ignores left clicks; deeper levels show the arrow and
		// go back.
		if (this.request != null) {
			leftArrow.setVisibility(View.VISIBLE);
		} else {
			leftArrow.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onLeftClick() {
		if (this.request != null) {
			AppUtils.goBack();
		}
	}

	@Override
	public void onViewReady(View rootView) {
		super.onViewReady(rootView);

		gridView = (GridView) contentView;
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onDataLoaded(JSONObject json) {
		List<?> items = AppUtils.parseJsonList(json, "list",
				TreeNodeParser.getInstance(), null);
		if (items != null) {
			loaded = true;
			adapter.setItems(items);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		if (arg != null) {
			request = new RequestItem(RequestType.Category);
			request.priority = arg.getInt(Messages.idKey);
			request.tag = arg.getString(Messages.titleKey);
			// The argument title replaces the default title set in the constructor.
			title = request.tag;
		}
		adapter = new CategoryAdapter(getActivity());
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		com.content.model.category.TreeNode item = (com.content.model.category.TreeNode) adapter.getItem(position);
		if (item != null) {
			// When isLeaf is set, open a tab pager of latest, soaring and hottest lists. Otherwise go
			// down one more category level.
			if (item.isLeaf) {
				// Each tab request carries the leaf's id and name with a different sort order, and
				// index 1 selects the soaring list.
				PendingSearch[] items = new PendingSearch[3];
				items[0] = new PendingSearch("最新", new RequestItem(RequestType.BookList,
						ListType.Category, ListType.Latest, item.id, item.name));
				items[1] = new PendingSearch("飙升", new RequestItem(RequestType.BookList,
						ListType.Category, ListType.Soarest, item.id, item.name));
				items[2] = new PendingSearch("最热", new RequestItem(RequestType.BookList,
						ListType.Category, ListType.Hottest, item.id, item.name));
				AppUtils.showFragment(TabListFragment.newInstance(item.name, items,
						1));
			} else {
				// The child fragment is built by newInstance from r's priority and tag.
				RequestItem r = new RequestItem(RequestType.Category,
						ListType.SubCategory, ListType.Category, item.id, item.name);
				AppUtils.showFragment(newInstance(r));
			}
		}
	}

}
