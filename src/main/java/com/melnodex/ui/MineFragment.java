/*
 * Personal tab pager with three pages (recent listening, favourites, downloads), each backed by a
 * RequestItem of the matching RequestType.
 */
package com.melnodex.ui;

import com.melnodex.common.AppUtils;
import android.view.View;

import com.melnodex.b.model.RequestItem;
import com.melnodex.b.model.RequestType;
import com.melnodex.download.base.TabPagerFragment;

public final class MineFragment extends TabPagerFragment {
	public MineFragment() {
		PendingSearch[] items = new PendingSearch[3];
		items[0] = new PendingSearch("最近收听",
				new RequestItem(RequestType.History));
		items[1] = new PendingSearch("我的收藏",
				new RequestItem(RequestType.Favorite));
		items[2] = new PendingSearch("下载管理",
				new RequestItem(RequestType.Download));

		this.items = items;

		this.title = "我的";
		// Index 0 opens on the history page.
		this.selectedIndex = 0;
	}

	@Override
	protected final void onRightViewCreated() {
		this.rightArrow.setVisibility(View.VISIBLE);
		this.rightArrow.setImageResource(R.drawable.icon_title_setting);
	}

	@Override
	protected final void onRightClick() {
		// The settings icon shown in onRightViewCreated hands its click to an AppUtils call.
		AppUtils.initUmeng();
	}

	@Override
	protected final void onUserVisibleChanged(boolean isVisibleToUser) {
	}

	@Override
	public final void onResume() {
		super.onResume();
	}
}
