/*
 * Lists listening history as BookStats rows and resumes playback from a tapped row. Rows come from
 * BookStore.getFavorites() and are reloaded on resume, on turning visible and after a successful
 * delete from the context menu. That menu is opened by each row's more button. A tap hands the
 * item to BookLoader with a HistoryPlayCallback, which plays from the saved chapter and position
 * once the chapter list arrives.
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

import java.util.List;

import com.melnodex.b.loader.BookLoader;
import com.melnodex.b.loader.BookStore;
import com.melnodex.b.model.BookStats;
import com.melnodex.common.Messages;
import com.melnodex.common.UserActionTracker;
import com.melnodex.download.base.BaseFragment;

public final class HistoryFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static HistoryFragment newInstance() {
		return new HistoryFragment();
	}

	private EpisodeAdapter adapter;
	private ListView listView;

	private View emptyView;

	private TextView titleView;

	private void reloadList() {
		BookStore store = BookStore.getInstance();
		List lists = store.getFavorites();
		// On a null or empty result only the empty view is shown; setItems is not called, so the
		// adapter keeps the rows it already had.
		if ((lists == null) || (lists.size() == 0)) {
			if (this.emptyView != null) {
				this.emptyView.setVisibility(View.VISIBLE);
			}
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
		View localView = paramLayoutInflater.inflate(R.layout.fragment_collection,
				paramViewGroup, false);

		this.listView = ((ListView) localView.findViewById(R.id.list));
		this.listView.setAdapter(this.adapter);
		this.listView.setOnCreateContextMenuListener(this);
		this.listView.setOnItemClickListener(this);

		this.emptyView = localView.findViewById(R.id.empty_view);

		this.titleView = ((TextView) localView.findViewById(R.id.title));
		this.titleView.setText(Messages.historyHintMessage);

		return localView;
	}

	@Override
	public final boolean onContextItemSelected(MenuItem paramMenuItem) {

		// Selections reach every attached fragment, so an unadded or hidden one returns false and
		// leaves the item to others.
		if ((!isAdded()) || (!getUserVisibleHint())) {
			return false;
		}
		// A stale position at or beyond the adapter's count is refused rather than read.
		if (this.adapter.getCount() <= ((AdapterView.AdapterContextMenuInfo) paramMenuItem
				.getMenuInfo()).position) {
			return false;
		}
		BookStats media = (BookStats) this.adapter
				.getItem(((AdapterView.AdapterContextMenuInfo) paramMenuItem
						.getMenuInfo()).position);
		switch (paramMenuItem.getItemId()) {

		default:
			break;
		case 2:
			AppUtils.loadBookTabs(media);
			break;
		// Deletes the book's history; the list reloads when that succeeds.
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

		// Built before onCreateView, which attaches it to the list.
		this.adapter = new EpisodeAdapter(getActivity());
		this.adapter.setItemClickListener(this);
	}

	@Override
	protected final void onUserVisibleChanged(boolean paramBoolean) {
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
		// R.id.more is the row button EpisodeAdapter tags with the row position; an untagged view
		// opens no menu.
		case R.id.more:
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
		// Ids 5 and 2 match the delete and details cases in onContextItemSelected.
		paramContextMenu.add(0, 5, 0, "删除");
		paramContextMenu.add(0, 2, 0, "书籍详情");
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {

		BookStats media = (BookStats) this.adapter.getItem(paramInt);
		if (media != null) {
			BookLoader loader = BookLoader
					.getInstance();
			HistoryPlayCallback playCallback = new HistoryPlayCallback(this,
					media);
			// Loading runs through BookLoader; playback starts later in
			// HistoryPlayCallback.acceptObject, not here.
			loader.load(media, playCallback, true);
			// The play action is recorded right after the load request, before the callback
			// reports success or failure.
			UserActionTracker.trackAction("play", media.catName,
					media.bookId, "history");
		}
	}
}
