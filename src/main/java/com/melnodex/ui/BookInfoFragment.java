/*
 * Shows a book's detail header and lets the user play it or toggle it as a favorite. onCreate
 * takes the book from BookCache by request.priority, and onCreateView fills the cover, the labels
 * and the favorite star from that object, so the book must be cached before the view is built.
 * onDataLoaded later attaches the chapter list and writes the summary into the title view.
 * Playback starts only once chapters are present. Favorite state lives in DbManager and is read
 * again on each click.
 */
package com.melnodex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.model.source.PlayableSource;
import com.melnodex.common.MessageHelper;
import com.melnodex.common.UserActionTracker;
import com.melnodex.b.db.DbManager;
import com.melnodex.b.loader.BookCache;
import com.melnodex.b.loader.BookStore;
import com.melnodex.b.model.ChapterList;
import com.melnodex.b.model.RequestItem;
import com.melnodex.service.PlayerController;
import com.melnodex.tingshu.App;
import com.melnodex.tingshu.R;
import com.melnodex.download.base.BaseFragment;

public final class BookInfoFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Prefixes for the info lines, each joined to its value by string concatenation.
	 */
	private static String categoryLabel = "分类: ", narratorLabel = "播讲: ", authorLabel = "作者: ", episodeLabel = "集数: ", popularityLabel = "人气: ";

	private PlayableSource book;
	private ImageView coverView;
	private TextView titleView;
	
	private RequestItem request;
	private ImageView favoriteButton;
	
	public static BookInfoFragment newInstance(RequestItem request) {
		BookInfoFragment f = new BookInfoFragment();
		Bundle args = new Bundle();
		args.putSerializable("request", request);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_book_layout,
				container, false);

		coverView = (ImageView) rootView.findViewById(R.id.cover_image);
		titleView = (TextView) rootView.findViewById(R.id.book_name);

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(book.cover, coverView,
				App.getDisplayOptions());
		TextView episodeText = (TextView) rootView
				.findViewById(R.id.episode_count);
		episodeText.setText(episodeLabel + book.bookCount);
		// A negative plCntAll leaves the rating view with its layout text instead of a popularity
		// line.
		if (book.plCntAll >= 0) {
			TextView ratingText = (TextView) rootView
					.findViewById(R.id.rating_number);
			ratingText.setText(popularityLabel + book.plCntAll);
		}

		TextView personText = (TextView) rootView
				.findViewById(R.id.person_name);
		personText.setText(narratorLabel + book.artist);

		personText = (TextView) rootView.findViewById(R.id.publisher_name);
		personText.setText(authorLabel + book.author);

		TextView typeText = (TextView) rootView.findViewById(R.id.detail_type);
		typeText.setText(categoryLabel + book.catName);

		ImageView btn = (ImageView) rootView.findViewById(R.id.btn_play);
		btn.setOnClickListener(this);
		
		btn = (ImageView) rootView.findViewById(R.id.btn_favorite);
		btn.setOnClickListener(this);
		this.favoriteButton = btn;
		
		BookStore.getInstance();
		
		int id = book.bookId;
		DbManager man = DbManager.getInstance();
		// Only the favorite state is set here; otherwise the button keeps the image from the
		// layout.
		if (man.isFavorite(id)) {
			favoriteButton.setImageResource(
					R.drawable.icn_star);
		}

		

		return rootView;
	}

	@Override
	public void onDataLoaded(ChapterList chapters) {
		
		// The title shows the chapter list's summary, not the book name; titleView must already
		// exist, and onCreateView sets it.
		if (book != null) {
			book.chapters = chapters;
			book.summary = chapters.getSummary();
			titleView.setText(book.summary);
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		request = (RequestItem) (getArguments().getSerializable("request"));
		
		book = BookCache.getInstance().get(request.priority);
	}

	@Override
	protected void onUserVisibleChanged(boolean visible) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_favorite:
			if (book != null) {
				BookStore.getInstance();
				int id = book.bookId;
				DbManager man = DbManager.getInstance();
				// Toggle: a stored favorite is deleted and the button switches to icn_favorite_ft.
				// Otherwise the book is inserted if absent and the star is shown. Each branch ends
				// with a toast.
				if (man.isFavorite(id)) {
					BookStore.getInstance();
					id = book.bookId;
					man.deleteFavorite(id);
					favoriteButton.setImageResource(
							R.drawable.icn_favorite_ft);
					MessageHelper.showToast("已取消收藏");
				} else {
					BookStore.getInstance();
					PlayableSource b = book;
					man.insertFavoriteIfAbsent(b);
					favoriteButton.setImageResource(
							R.drawable.icn_star);
					MessageHelper.showToast("已成功收藏");
				}
			}
			break;

		case R.id.btn_play:
			// Play is ignored until onDataLoaded has attached chapters; the action log carries
			// request.secondary as text.
			if (book.chapters != null) {
				PlayerController.getInstance().play(book, book.chapters);
				UserActionTracker.trackAction("play", book.catName, book.bookId, request.secondary+"");
			}
			break;
		}

	}

}
