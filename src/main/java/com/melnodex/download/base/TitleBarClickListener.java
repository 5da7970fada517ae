/*
 * Sends back and more taps from BaseTitleFragment's title bar to its onBackClick and onMoreClick;
 * clicks from any other view id are ignored.
 */
package com.melnodex.download.base;

import android.view.View;

import com.melnodex.tingshu.R;

/**
 * 标题栏按钮的点击监听
 */
final class TitleBarClickListener implements View.OnClickListener
{
	private BaseTitleFragment fragment;
	
	TitleBarClickListener(BaseTitleFragment frag)
	{
		fragment = frag;
	}
	
	public final void onClick(View view)
	{
		switch(view.getId()) {
		// 返回
		case R.id.back_layout:
			fragment.onBackClick();
			break;
			
			// 更多
		case R.id.more_layout:
			fragment.onMoreClick();
			break;
			
		}
	}
}
