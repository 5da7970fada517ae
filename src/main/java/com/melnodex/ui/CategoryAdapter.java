/*
 * Binds category tree nodes to rows showing each node's name, with a background that alternates
 * every two positions.
 */
package com.melnodex.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.tingshu.R;
import com.melnodex.download.base.BaseListAdapter;

public final class CategoryAdapter extends BaseListAdapter {
	private static int whiteColor = Color.rgb(255, 255, 255);
	private static int grayColor = Color.rgb(242, 242, 242);

	public CategoryAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CategoryViewHolder vh;
		// The holder stored in the tag avoids repeated findViewById calls on recycled rows.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.category_item_layout, null);
			vh = new CategoryViewHolder();
			vh.nameText = (TextView) convertView
					.findViewById(R.id.category_name);
			convertView.setTag(vh);
		} else {
			vh = (CategoryViewHolder) convertView.getTag();
		}

		com.content.model.category.TreeNode item = (com.content.model.category.TreeNode) getItem(position);

		vh.nameText.setText(item.name);

		// For example, position % 4 < 2 gives white for positions 0 and 1, gray for 2 and 3, then
		// white again for 4 and 5.
		if (position % 4 < 2) {
			convertView.setBackgroundColor(whiteColor);
		} else {
			convertView.setBackgroundColor(grayColor);
		}

		return convertView;
	}
}
