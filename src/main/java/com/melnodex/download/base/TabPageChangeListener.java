package com.melnodex.download.base;

import android.support.v4.view.ViewPager;

/**
 * Registered on the pager in onCreateView; passes each position to selectTab.
 */
public final class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
	private BaseSingleDataTabFragment fragment;
	
	public TabPageChangeListener(BaseSingleDataTabFragment theFragment)
	{
		fragment = theFragment;
	}
	
	// 页面切换后同步tab状态
	@Override
	public final void onPageSelected(int position)
	{
		fragment.selectTab(position);
	}
}
