/*
 * Routes clicks by view id for BaseSingleDataTabFragment: back and more go to its overridable
 * hooks, and retry calls loadData, which does nothing while a request is pending or after a
 * success.
 */
package com.melnodex.download.base;

import android.view.View;

import com.melnodex.tingshu.R;

/**
 * 标题栏按钮与重试按钮的点击监听(+Tab)
 */
final class TabFragmentClickListener implements View.OnClickListener
{
	private BaseSingleDataTabFragment fragment;
	
	TabFragmentClickListener(BaseSingleDataTabFragment frag)
	{
		fragment = frag;
	}
	
	public final void onClick(View view)
	{
		switch(view.getId()) {
		case R.id.back_layout:
			// 返回
			this.fragment.onBackClick();
			break;
		// 更多
		case R.id.more_layout:
			this.fragment.onMoreClick();
			break;
			
		case R.id.retry:
			fragment.loadData();
			break;
		}
	}
}
