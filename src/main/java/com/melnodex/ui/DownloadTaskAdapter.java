/*
 * Binds per-book download summaries to rows of book_item_layout, showing the book name and counts
 * of all and completed tasks. The row button is tagged with its position for the shared click
 * listener.
 */
package com.melnodex.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.b.model.BookExtra;
import com.melnodex.tingshu.R;
import com.melnodex.download.base.BaseListAdapter;

public final class DownloadTaskAdapter extends BaseListAdapter {

	public DownloadTaskAdapter(Activity activity) {
		super(activity);		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DownloadTaskViewHolder vh;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.book_item_layout, null);
			vh = new DownloadTaskViewHolder();
			vh.titleText = (TextView) convertView.findViewById(R.id.book_title);
			// The intro view is reused to hold the task count line.
			vh.countText = (TextView) convertView.findViewById(R.id.book_intro);
			vh.actionButton = (ImageView) convertView.findViewById(R.id.book_download_button);
			convertView.setTag(vh);
		} else {
			vh = (DownloadTaskViewHolder) convertView.getTag();
		}
		
		BookExtra be = (BookExtra) getItem(position);
		vh.titleText.setText(be.bookName);
		// For example, 5 tasks and 3 completed read as 共5个任务， 3个已下载完成.
		vh.countText.setText("共"+be.taskCount+"个任务， "+be.completedCount+"个已下载完成");
	
		// Listener and tag are set on every bind because recycled rows move between positions.
		vh.actionButton.setOnClickListener(itemClickListener);
		vh.actionButton.setTag(Integer.valueOf(position));
	
		return convertView;
	}

}
