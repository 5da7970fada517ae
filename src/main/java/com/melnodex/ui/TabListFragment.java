/*
 * Tab pager opened with a given set of tab requests, with a back arrow on the left and no right
 * arrow; left clicks go back.
 */
package com.melnodex.ui;

import android.os.Bundle;
import com.melnodex.common.AppUtils;
import android.view.View;

import com.melnodex.tingshu.R;
import com.melnodex.download.base.TabPagerFragment;

public final class TabListFragment extends TabPagerFragment {

	public static TabListFragment newInstance(String title,
			PendingSearch[] items, int selectedIdx) {
		TabListFragment f = new TabListFragment();
		// useArgItems is turned off for this pager; the tab requests still travel in the arguments
		// under items.
		f.useArgItems = false;

		Bundle args = new Bundle();
		// always opens on the second tab
		args.putInt("selIndex", 1);
		args.putString("title", title);
		args.putSerializable("items", items);

		f.setArguments(args);

		return f;
	};

	@Override
	protected void onLeftViewCreated() {
		leftArrow.setImageResource(R.drawable.icon_arraw_back);
	}

	@Override
	protected void onRightViewCreated() {
		rightArrow.setVisibility(View.GONE);
	}
	
	@Override
	protected void onLeftClick() {
		AppUtils.goBack();
	}

}
