/*
 * Ranking tab pager with four BookList tabs: recommended, latest, hottest and a sex-based chart
 * whose title follows AppInfo.sex. SexObserver is registered on OBSERVER_APP for the fragment's
 * lifetime. When the setting changes, it renames and selects that last tab, using the static
 * helpers here to reach the base class's tab methods.
 */
package com.melnodex.ui;

import android.os.Bundle;
import com.melnodex.common.AppUtils;
import android.view.View;

import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;
import com.melnodex.b.model.ListType;
import com.melnodex.b.model.RequestItem;
import com.melnodex.b.model.RequestType;
import com.melnodex.common.AppInfo;
import com.melnodex.common.Messages;
import com.melnodex.download.base.TabPagerFragment;
import com.melnodex.listener.AppEventListener;

public final class RankFragment extends TabPagerFragment {
	
	private AppEventListener observer = new SexObserver(this);

	public RankFragment() {
		PendingSearch[] tabs = new PendingSearch[4];
		tabs[0] = new PendingSearch("推荐", new RequestItem(
				RequestType.BookList, ListType.Recommend,
				ListType.Recommend, 1, "推荐"));
		tabs[1] = new PendingSearch("最新", new RequestItem(
				RequestType.BookList, ListType.Recommend,
				ListType.Latest, 2, "最新"));
		tabs[2] = new PendingSearch("最热", new RequestItem(
				RequestType.BookList, ListType.Recommend,
				ListType.Hottest, 3, "热门"));

		String channel = "男榜";
		// A sex value of -1 picks the female chart label; any other value, including 0, keeps the
		// male one.
		if (AppInfo.sex == -1)
			channel = "女榜";

		tabs[3] = new PendingSearch(channel, new RequestItem(
				RequestType.BookList, ListType.Recommend,
				ListType.Sex, 4, channel));

		this.items = tabs;

		this.title = Messages.appName;
		// Opens on index 2, the hottest tab.
		this.selectedIndex = 2;
	}

	//供 SexObserver 调用基类的标签方法
	static void selectTab(RankFragment fragment, int index) {
		fragment.selectFragment(index);
	}

	/**
	 * Index 3 is the sex chart tab that SexObserver retitles.
	 */
	static void setTabName(RankFragment fragment, int index, String name) {
		fragment.setTabTitle(index, name);
	}

	@Override
	protected final void onRightViewCreated() {
		this.rightArrow.setVisibility(View.VISIBLE);
		this.rightArrow.setImageResource(R.drawable.title_setting);
	}

	@Override
	protected final void onRightClick() {
		// The settings icon opens SettingsFragment through AppUtils.showFragment.
		AppUtils.showFragment(new SettingsFragment());
	}

	@Override
	public final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// Registered so that sex changes retitle tab 3. The same instance is removed in onDestroy.
		DispatchQueue.getInstance().addObserver(
				ThreadMode.OBSERVER_APP, this.observer);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		DispatchQueue.getInstance().removeObserver(ThreadMode.OBSERVER_APP,
				this.observer);
	}
}
