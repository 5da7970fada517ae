package com.melnodex.download.base;

import android.support.v4.view.N;

/**
 * Registered on the pager in a(); passes each position to selectTab.
 */
public final class TabPageChangeListener implements N
{
	private BaseSingleDataTabFragment fragment;
	
	public TabPageChangeListener(BaseSingleDataTabFragment theFragment)
	{
		fragment = theFragment;
	}
	
	// 页面切换后同步tab状态
	@Override
	public final void a(int position)
	{
		fragment.selectTab(position);
	}
}
