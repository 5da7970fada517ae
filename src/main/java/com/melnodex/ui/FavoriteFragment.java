/*
 * Shows the favourite books stored in DbManager and lets the user open or remove them. Rows are
 * refetched from DbManager.getFavorites() on resume, on turning visible, on the refresh button and
 * after a successful delete from the context menu. Tapping a row opens the book's tabs directly.
 * The adapter shows each row's download button, and a click on it pops up the same context menu.
 */
package com.melnodex.ui;

import android.os.Bundle;
import com.melnodex.common.AppUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.core.model.source.PlayableSource;
import com.melnodex.common.Messages;
import com.melnodex.b.db.DbManager;
import com.melnodex.b.loader.BookStore;
import com.melnodex.download.base.BaseFragment;

public final class FavoriteFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static FavoriteFragment newInstance() {
		return new FavoriteFragment();
	}

	private BookItemAdapter adapter;
	private ListView listView;

	private View emptyView;

	private TextView titleView;

	/**
	 * A null or empty result shows the empty view and clears the adapter's previous list.
	 */
	private void reloadList() {
		BookStore.getInstance();
		List lists = DbManager.getInstance().getFavorites();
		if ((lists == null) || (lists.size() == 0)) {
			if (this.emptyView != null) {
				this.emptyView.setVisibility(View.VISIBLE);
			}
			this.adapter.setItems(new ArrayList());
		} else {
			if (this.emptyView != null) {
				this.emptyView.setVisibility(View.GONE);
			}
			this.adapter.setItems(lists);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle savedInstanceState) {
		View localView = paramLayoutInflater.inflate(
				R.layout.fragment_collection, paramViewGroup, false);

		this.listView = ((ListView) localView.findViewById(R.id.list));
		this.listView.setAdapter(this.adapter);
		this.listView.setOnCreateContextMenuListener(this);
		this.listView.setOnItemClickListener(this);

		this.emptyView = localView.findViewById(R.id.empty_view);

		this.titleView = ((TextView) localView.findViewById(R.id.title));
		this.titleView.setText(Messages.noFavoriteMessage);

		return localView;
	}

	@Override
	public final boolean onContextItemSelected(MenuItem paramMenuItem) {

		// Context menu selections are delivered to every attached fragment, so only the added,
		// user-visible one acts; false lets another fragment handle it.
		if ((!isAdded()) || (!getUserVisibleHint())) {
			return false;
		}
		// The position comes from the menu info; if the list shrank after the menu opened, the
		// stale index is refused.
		if (this.adapter.getCount() <= ((AdapterView.AdapterContextMenuInfo) paramMenuItem
				.getMenuInfo()).position) {
			return false;
		}
		PlayableSource media = (PlayableSource) this.adapter
				.getItem(((AdapterView.AdapterContextMenuInfo) paramMenuItem
						.getMenuInfo()).position);
		// Items are cast to PlayableSource, so the adapter must hold only that type.
		switch (paramMenuItem.getItemId()) {

		default:
			break;
		case 2:
			AppUtils.loadBookTabs(media);
			break;
		case 5:
			BookStore.getInstance();
			int bookId = media.bookId;
			// Only a true result from deleteFavorite triggers a reload; on false the list stays as
			// shown.
			if (DbManager.getInstance().deleteFavorite(bookId)) {
				reloadList();
			}
			break;
		}
		return super.onContextItemSelected(paramMenuItem);
	}

	@Override
	public final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// Created here rather than in onCreateView because onCreateView attaches it to the list,
		// which needs it already built.
		this.adapter = new BookItemAdapter(getActivity());
		this.adapter.setItemClickListener(this);
		// Turns on the per-row download button whose clicks onClick handles.
		this.adapter.showDownloadButton = true;
	}

	@Override
	protected final void onUserVisibleChanged(boolean paramBoolean) {
		// Hiding the fragment does not reload; only becoming visible does.
		if (paramBoolean) {
			reloadList();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		reloadList();
	}

	@Override
	public final void onClick(View paramView) {
		switch (paramView.getId()) {

		default:
			break;
		// This fragment registers no observer, so reloads come only from visibility changes, onResume
		// and this button.
		case R.id.refresh:
			reloadList();
			break;
		case R.id.book_download_button:
			// A button without a tag is ignored, so no menu opens for it.
			if (paramView.getTag() != null) {
				paramView.showContextMenu();
			}
			break;
		}
	}

	@Override
	public final void onCreateContextMenu(ContextMenu paramContextMenu,
			View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo) {
		super.onCreateContextMenu(paramContextMenu, paramView,
				paramContextMenuInfo);

		paramContextMenu.setHeaderTitle("更多操作");
		// Ids 5 and 2 must match the cases in onContextItemSelected.
		paramContextMenu.add(0, 5, 0, "删除");
		paramContextMenu.add(0, 2, 0, "书籍详情");
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {

		// A null item is skipped; otherwise the tap goes straight to the book tabs, the same
		// action as menu id 2.
		PlayableSource media = (PlayableSource) this.adapter.getItem(paramInt);
		if (media != null) {
			AppUtils.loadBookTabs(media);
		}
	}
}
