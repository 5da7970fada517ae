package com.melnodex.ui;

import com.melnodex.common.AppInfo;
import com.melnodex.listener.stub.AppEventListenerAdapter;

//接受性别 变化
final class SexObserver extends AppEventListenerAdapter {
	private RankFragment owner;

	SexObserver(RankFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onSettingChanged(String key) {
		// Only the sp_user_sex setting is handled. Tab 3 is retitled first and then selected.
		if (("sp_user_sex".equals(key))) {

			String sex = "男榜";
			if (AppInfo.sex == -1)
				sex = "女榜";

			RankFragment.setTabName(this.owner, 3, sex);
			RankFragment.selectTab(this.owner, 3);
		}
	}
}
