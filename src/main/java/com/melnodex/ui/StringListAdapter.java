/*
 * Draws each string item as a numbered row in the hot-search row layout, reusing inflated rows
 * through a TextViewHolder kept in the view tag.
 */
package com.melnodex.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.ui.R;
import com.melnodex.download.base.BaseListAdapter;

public final class StringListAdapter extends BaseListAdapter {
	public StringListAdapter(Activity activityContext) {
		super(activityContext);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		TextViewHolder holder;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.list_item_hot_search, null);
			holder = new TextViewHolder();
			holder.text = (TextView) view.findViewById(R.id.text);
			view.setTag(holder);
		} else {
			holder = (TextViewHolder) view.getTag();
		}

		// Numbers are 1-based, so position 0 holding "abc" shows "1 abc". Every item must be a
		// String, or the cast throws.
		holder.text.setText(new StringBuilder(String.valueOf(position + 1)).append(" ")
				.append((String) items.get(position)).toString());

		return view;
	}
}
