/*
 * Lists the books held by DownloadManager and routes taps on them to their download detail screen.
 * The list is refilled from DownloadManager.getAll() on resume, each time the fragment turns
 * visible to the user, and after a successful history delete from the context menu. A row tap
 * stores the BookExtra in BookCache and then shows DownloadDetailFragment for its id and name. The
 * context menu offers book details through AppUtils.loadBookTabs.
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

import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;
import com.melnodex.b.loader.BookCache;
import com.melnodex.b.loader.BookStore;
import com.melnodex.b.model.BookExtra;
import com.melnodex.common.Messages;
import com.melnodex.download.DownloadManager;
import com.melnodex.download.base.BaseFragment;
import com.melnodex.listener.AppEventListener;

public final class DownloadListFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static DownloadListFragment newInstance() {
		return new DownloadListFragment();
	}

	private ListView listView;
	private DownloadTaskAdapter adapter;

	private View emptyView;

	private TextView titleView;

	/**
	 * This same instance is registered in onCreate and unregistered in onDestroy.
	 */
	private AppEventListener observer = new DownloadListObserver(this);

	/**
	 * A null or empty result shows the empty view and clears the adapter, so no removed row stays
	 * behind it.
	 */
	final void reloadList() {
		DownloadManager mgr = DownloadManager.getInstance();
		List lists = mgr.getAll();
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
		// The adapter is created in onCreate, so this relies on that method having run first.
		this.listView.setAdapter(this.adapter);
		this.listView.setOnCreateContextMenuListener(this);
		this.listView.setOnItemClickListener(this);

		this.emptyView = localView.findViewById(R.id.empty_view);

		this.titleView = ((TextView) localView.findViewById(R.id.title));
		this.titleView.setText(Messages.noDownloadMessage);

		return localView;
	}

	@Override
	public final boolean onContextItemSelected(MenuItem paramMenuItem) {

		// Unless both isAdded() and getUserVisibleHint() hold, this returns false and leaves the item unhandled.
		if ((!isAdded()) || (!getUserVisibleHint())) {
			return false;
		}
		// The list may have been reloaded while the menu was open, so a position at or past the
		// current count is rejected instead of reading a missing row.
		if (this.adapter.getCount() <= ((AdapterView.AdapterContextMenuInfo) paramMenuItem
				.getMenuInfo()).position) {
			return false;
		}
		BookExtra media = (BookExtra) this.adapter
				.getItem(((AdapterView.AdapterContextMenuInfo) paramMenuItem
						.getMenuInfo()).position);
		switch (paramMenuItem.getItemId()) {

		default:
			break;
		case 2:
			AppUtils.loadBookTabs(media);
			break;
		// Removes the book's history through BookStore and refetches the rows only when that call
		// returns true.
		case 5:
			if (BookStore.getInstance()
					.deleteHistory(media.bookId)) {
				reloadList();
			}
			break;
		}
		return super.onContextItemSelected(paramMenuItem);
	}

	@Override
	public final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// The adapter receives this fragment as its click listener, which onClick below serves.
		this.adapter = new DownloadTaskAdapter(getActivity());
		this.adapter.setItemClickListener(this);

		// Subscribes the observer to the OBSERVER_APP channel; SubscribeClickListener notifies
		// that channel after deleting a book's downloads.
		DispatchQueue.getInstance().addObserver(
				ThreadMode.OBSERVER_APP, this.observer);
	}

	@Override
	protected final void onUserVisibleChanged(boolean paramBoolean) {
		// Only a change to visible reloads; becoming hidden leaves the rows as they were.
		if (paramBoolean) {
			reloadList();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Refetches on every resume so the rows match DownloadManager's current list.
		reloadList();
	}

	@Override
	public final void onClick(View paramView) {
		switch (paramView.getId()) {

		default:
			break;
		case R.id.book_download_button:
			// Only a button that carries a tag opens the context menu; an untagged one does
			// nothing.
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

		// The item id 2 must match the case in onContextItemSelected.
		paramContextMenu.setHeaderTitle("更多操作");
		paramContextMenu.add(0, 2, 0, "书籍详情");
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {

		// getItem may return null, in which case the tap does nothing.
		BookExtra media = (BookExtra) this.adapter.getItem(paramInt);
		if (media != null) {
			// The book is cached before the detail fragment is shown, and that fragment is given
			// only the id and name.
			BookCache.getInstance().put(media);
			AppUtils.showFragment(DownloadDetailFragment.newInstance(
					media.bookId, media.bookName));
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		DispatchQueue.getInstance().removeObserver(ThreadMode.OBSERVER_APP,
				this.observer);
	}
}
