/*
 * Builds history rows from BookStats items, reusing recycled views through EpisodeViewHolder. Each
 * row shows the book name, the 1-based episode number and the saved playback time as mm:ss.
 */
package com.melnodex.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.b.model.BookStats;
import com.melnodex.download.base.BaseListAdapter;

//最近收听列表的适配器
public final class EpisodeAdapter extends BaseListAdapter {
	public EpisodeAdapter(Activity paramActivity) {
		super(paramActivity);
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		BookStats track = (BookStats) getItem(paramInt);
		Activity localActivity = this.activity;
		View.OnClickListener localOnClickListener = this.itemClickListener;
		EpisodeViewHolder holder;
		if (paramView == null) {
			paramView = localActivity.getLayoutInflater().inflate(
					R.layout.list_item_history, null);
			holder = new EpisodeViewHolder();
			holder.title = ((TextView) paramView
					.findViewById(R.id.name));
			holder.duration = ((TextView) paramView
					.findViewById(R.id.duration));
			holder.cover = ((ImageView) paramView
					.findViewById(R.id.more));
			paramView.setTag(holder);
		} else {
			holder = (EpisodeViewHolder) paramView.getTag();
		}
		holder.title.setText(track.bookName);

		TextView durationView = holder.duration;
		
		StringBuilder builder = new StringBuilder("播放到第 ");
		// chapterIndex is 0-based, so index 0 is shown as 第 1 集.
		builder.append(track.chapterIndex + 1).append(" 集\t\t");

		// position is in milliseconds; for 125000 the total is 125 s, giving minutes 2 and seconds
		// 5, padded to "02:05". Minutes are not wrapped at 60, so 3725 s shows as "62:05".
		long total = track.position / 1000L;
		
		String minStr = (int) (total / 60) < 10 ? "0" + (int) (total / 60)
				: "" + (int) (total / 60);
		String secStr = (int) (total % 60) < 10 ? "0" + (int) (total % 60)
				: "" + (int) (total % 60);

		builder.append(minStr + ":" + secStr);

		durationView.setText(builder.toString());

		holder.cover.setOnClickListener(itemClickListener);
		// The tag holds the row position; HistoryFragment's onClick opens the context menu only
		// when this tag is set.
		holder.cover.setTag(Integer.valueOf(paramInt));

		return paramView;
	}
}
