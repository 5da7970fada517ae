/*
 * Binds chapters to list rows, marking the chapter the player is on and hiding the download button
 * for chapters already queued. The owning fragment fills downloadedIds from DownloadManager and
 * sets the click listener before rows are drawn.
 */
package com.melnodex.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.b.model.Chapter;
import com.melnodex.service.PlayerController;
import com.melnodex.tingshu.R;
import com.melnodex.download.base.BaseListAdapter;

import java.util.HashSet;

public final class ChapterAdapter extends BaseListAdapter {
	/**
	 * Chapter ids that have download tasks; null shows every download button.
	 */
	public HashSet downloadedIds;

	public ChapterAdapter(Activity activity) {
		super(activity);		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Chapter item = (Chapter) getItem(position);
		ChapterViewHolder vh;
		Activity activity = this.activity;
		View.OnClickListener listener = itemClickListener;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.book_chapter_layout, null);
			vh = new ChapterViewHolder();
			vh.nameText = (TextView) convertView.findViewById(R.id.chapter_title);
			vh.playingIcon = (ImageView) convertView.findViewById(R.id.playing_image);
			vh.downloadButton = (ImageView) convertView.findViewById(R.id.download_button);
			// The listener is attached only when a row is inflated, so it must be set before the
			// list first draws.
			vh.downloadButton.setOnClickListener(listener);
			convertView.setTag(vh);
		} else {
			vh = (ChapterViewHolder) convertView.getTag();
		}
		
		// Set on every bind because recycled rows change position; the fragment's onClick reads it
		// back.
		vh.downloadButton.setTag(position);

		int color;
		// Compares against the player's current track id on each bind, so the list needs a refresh
		// for the highlight to move.
		if (PlayerController.getInstance().getCurrentTrackId() == item.chapterId) {
			color = activity.getResources().getColor(R.color.gray);
			vh.nameText.setTextColor(color);

			vh.playingIcon.setVisibility(View.VISIBLE);
		} else {
			color = activity.getResources().getColor(R.color.base_red);
			vh.nameText.setTextColor(color);

			vh.playingIcon.setVisibility(View.GONE);
		}
		vh.nameText.setText(item.name);
		if (downloadedIds != null && downloadedIds.contains(item.chapterId))
			vh.downloadButton.setVisibility(View.INVISIBLE);
		else
			vh.downloadButton.setVisibility(View.VISIBLE);

		return convertView;
	}

}
