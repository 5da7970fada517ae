/*
 * Binds book entries to rows of book_item_layout, reusing each row's views through a
 * BookItemViewHolder stored in the row's tag. Each bind sets the title, the subtitle, the download
 * button's listener and position tag, and the badge visibility.
 */
package com.melnodex.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.model.source.PlayableSource;
import com.melnodex.tingshu.R;
import com.melnodex.download.base.BaseListAdapter;

public final class BookItemAdapter extends BaseListAdapter {
	private boolean showSubtitle = true;
	
	public boolean showDownloadButton = true;

	public BookItemAdapter(Activity activity) {
		super(activity);		
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PlayableSource item = (PlayableSource) getItem(position);
		BookItemViewHolder vh;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.book_item_layout, null);
			vh = new BookItemViewHolder();
			vh.nameText = (TextView) convertView.findViewById(R.id.book_title);
			vh.badgeText = (TextView) convertView.findViewById(R.id.book_badge);
			vh.subtitleText = (TextView) convertView
					.findViewById(R.id.book_intro);
			vh.downloadButton = (ImageView) convertView.findViewById(R.id.book_download_button);
			convertView.setTag(vh);
		} else {
			vh = (BookItemViewHolder) convertView.getTag();
		}
		
		boolean showSubtitle = this.showSubtitle;
		View.OnClickListener listener = itemClickListener;

		vh.nameText.setText(item.bookName);
		vh.subtitleText.setText(item.getSubtitle(showSubtitle));
		// The flag is read on every bind but only ever hides the button, so callers set it once
		// before rows are drawn, as BookListFragment does in onCreate.
		if (!showDownloadButton) {
			vh.downloadButton.setVisibility(View.GONE);
		}
		vh.downloadButton.setOnClickListener(listener);
		// The position tag lets the shared click listener find which row's button was pressed.
		vh.downloadButton.setTag(Integer.valueOf(position));
		
		// Both branches set visibility because a recycled row may still carry the badge state of
		// its previous item.
		if (item.bType == 2) {
			vh.badgeText.setVisibility(View.VISIBLE);
		} else {
			vh.badgeText.setVisibility(View.GONE);
		}
	
		return convertView;
	}

}
