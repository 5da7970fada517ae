/*
 * Shows a book's chapters as a grid of page ranges for bulk download. onCreate reads the
 * serialized request and builds the adapter, and onCreateView binds the grid to it. onDataLoaded
 * looks up the book in BookCache by request.priority, attaches the chapter list and marks already
 * queued chapters through adapter.selectedIds. Tapping a cell asks for confirmation and hands the
 * range to BatchDownloadConfirmCallback, which reads book, request and adapter straight from this
 * fragment. A row's download button queues a single chapter.
 */
package com.melnodex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.core.model.source.PlayableSource;
import com.melnodex.common.MessageHelper;
import com.melnodex.common.Messages;
import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.b.loader.BookCache;
import com.melnodex.b.model.Chapter;
import com.melnodex.b.model.ChapterList;
import com.melnodex.b.model.RequestItem;
import com.melnodex.download.DownloadManager;
import com.melnodex.tingshu.R;
import com.melnodex.download.base.BaseFragment;

public final class BatchDownloadFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	RequestItem request;
	PlayableSource book;

	protected PagedListAdapter adapter;

	public static BatchDownloadFragment newInstance(RequestItem request) {
		BatchDownloadFragment f = new BatchDownloadFragment();
		Bundle args = new Bundle();
		args.putSerializable("request", request);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_batch_download_layout,
				container, false);

		GridView grid = (GridView) rootView.findViewById(R.id.book_items);

		grid.setOnItemClickListener(this);
		grid.setOnItemLongClickListener(new BatchDownloadLongClickListener(this));

		// The adapter exists here because onCreate runs before onCreateView in the fragment
		// lifecycle.
		grid.setAdapter(adapter);

		return rootView;
	}

	@Override
	public void onDataLoaded(ChapterList chapters) {
		// If the cache has no entry for this id, the method returns early, book stays null and the
		// grid keeps its old items.
		book = BookCache.getInstance().get(request.priority);
		if (book == null)
			return;

		book.chapters = chapters;
		book.summary = chapters.getSummary();

		adapter.selectedIds = DownloadManager.getInstance().getTaskIds(book.bookId);
		adapter.setItems(book.chapters);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		request = (RequestItem) (getArguments().getSerializable("request"));

		adapter = new PagedListAdapter(getActivity());
		adapter.setItemClickListener(this);
	}

	@Override
	protected void onUserVisibleChanged(boolean visible) {
		if (visible) {
			// book stays null until chapters have loaded; the refresh still runs so rows redraw
			// against the current selection.
			if (book != null)
				adapter.selectedIds = DownloadManager.getInstance().getTaskIds(book.bookId);

			adapter.refresh();
		}

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.download_button:
			if (view.getTag() != null) {
				// The tag is the row position set by the adapter. It indexes book.chapters, so chapters
				// must already be loaded.
				int position = (Integer) view.getTag();
				Chapter chapter = (Chapter) book.chapters.get(position);
				DownloadManager.getInstance().addItem(book, chapter);

				MessageHelper.showToast("已添加到下载");
				view.setVisibility(View.INVISIBLE);
				adapter.selectedIds.add(chapter.chapterId);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Offline taps show a network error toast and open no dialog.
		if (!NetworkStateReceiver.isConnected()) {
			MessageHelper.showToast(Messages.networkErrorMessage);
			return;
		}


		// For example, if the tapped cell's page spans 51 to 100, the prompt shows 51 - 100 and
		// the callback receives the same pair.
		int start = adapter.getPageStart(position);
		int end = adapter.getPageEnd(position);
		MessageHelper.showConfirmDialog("您确定要下载" + start + " - " + end + "集吗？", new BatchDownloadConfirmCallback(this, start, end), null);
	}

}
