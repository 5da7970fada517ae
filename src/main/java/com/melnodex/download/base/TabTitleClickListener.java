/*
 * Each tab title gets one with its own index; a tap moves the pager there, and the pager's page
 * listener then calls selectTab.
 */
package com.melnodex.download.base;

import android.view.View;

public final class TabTitleClickListener implements View.OnClickListener
{
	private int tabIndex = 0;
	
	private BaseSingleDataTabFragment fragment;
	
	public TabTitleClickListener(BaseSingleDataTabFragment theFragment, int index)
	{
		fragment = theFragment;
		tabIndex = index;
	}
	
	@Override
	public final void onClick(View view)
	{    	
		// 切换到点击的tab对应的页面
		fragment.viewPager.setCurrentItem(tabIndex);
	}
}
