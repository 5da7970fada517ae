/*
 * Lists a book's chapters for playback and single-chapter download. onCreate reads the serialized
 * request and builds the adapter. onDataLoaded looks up the book in BookCache by request.priority,
 * attaches the chapters and fills adapter.downloadedIds from DownloadManager. Tapping a row plays
 * from that chapter. A row's download button queues that chapter and hides the button at once,
 * without waiting for a reload.
 */
package com.melnodex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.core.model.source.PlayableSource;
import com.melnodex.common.MessageHelper;
import com.melnodex.common.UserActionTracker;
import com.melnodex.b.loader.BookCache;
import com.melnodex.b.model.Chapter;
import com.melnodex.b.model.ChapterList;
import com.melnodex.b.model.RequestItem;
import com.melnodex.download.DownloadManager;
import com.melnodex.service.PlayerController;
import com.melnodex.tingshu.R;
import com.melnodex.download.base.BaseFragment;

public final class ChapterListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private PlayableSource book;
	private RequestItem request;
	
	private ChapterAdapter adapter;
	
	public static ChapterListFragment newInstance(RequestItem request) {
		ChapterListFragment f = new ChapterListFragment();
		Bundle args = new Bundle();
		args.putSerializable("request", request);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_chapter_list_layout, container, false);

		ListView l = (ListView) rootView.findViewById(R.id.chapter_list);
		l.setOnItemClickListener(this);
		l.setOnItemLongClickListener(new ChapterItemLongClickListener(this));
		// adapter is non-null here because onCreate runs before onCreateView.
		l.setAdapter(adapter);
		l.setOnCreateContextMenuListener(this);

		return rootView;
	}

	@Override
	public void onDataLoaded(ChapterList chapters) {
		// If the book is not cached, nothing is updated and book stays null.
		book = BookCache.getInstance().get(request.priority);
		if (book == null)
			return;

		
		book.chapters = chapters;
		book.summary = chapters.getSummary();
		
		
		// The ids are read before setItems so the first draw already hides buttons for queued
		// chapters.
		adapter.downloadedIds = DownloadManager.getInstance().getTaskIds(book.bookId);
		adapter.setItems(book.chapters);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		request = (RequestItem) (getArguments().getSerializable("request"));

		adapter = new ChapterAdapter(getActivity());
		adapter.setItemClickListener(this);
	}

	@Override
	protected void onUserVisibleChanged(boolean visible) {
		if (visible) {
			
			// Re-reading the ids on becoming visible picks up tasks added since the last read,
			// such as those from the batch download screen; book stays null until chapters have
			// loaded.
			if (book != null)
				adapter.downloadedIds = DownloadManager.getInstance().getTaskIds(book.bookId);
			adapter.refresh();
		}		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.download_button:
			if (view.getTag() != null) {
				// The tag is the row position from the adapter and indexes book.chapters, so chapters
				// must be loaded.
				int position = (Integer) view.getTag();
				Chapter chapter = (Chapter) book.chapters.get(position);
				DownloadManager.getInstance().addItem(book, chapter);

				MessageHelper.showToast("已添加到下载");
				view.setVisibility(View.INVISIBLE);
				// Adding the id keeps the button hidden when the row is redrawn before the next
				// full reload.
				adapter.downloadedIds.add(chapter.chapterId);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes book.chapters, the same list given to the adapter, so play starts at the
		// tapped chapter.
		PlayerController.getInstance().playAtIndex(book, book.chapters, position);
		UserActionTracker.trackAction("play", book.catName, book.bookId, request.secondary+"");
		// The refresh moves the playing highlight to the tapped row.
		adapter.refresh();
	}

}
