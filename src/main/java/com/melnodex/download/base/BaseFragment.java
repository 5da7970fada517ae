/*
 * Base fragment with three no-op hooks for subclasses to override; the final setUserVisibleHint
 * passes each visibility change on to onUserVisibleChanged after the framework call.
 */
package com.melnodex.download.base;

import android.app.Fragment;
import com.melnodex.b.model.ChapterList;

public class BaseFragment extends Fragment
{
	/**
	 * 可见状态改变时回调
	 */
	protected void onUserVisibleChanged(boolean visible)
	{		
	}
	
	/**
	 * tab 被选中时回调
	 */
	public void onTabSelected(int position)
	{		
	}
	
	/**
	 * 数据加载成功后回调
	 */
	public void onDataLoaded(ChapterList items)
	{	
	}
	
	@Override
	public final void setUserVisibleHint(boolean isVisible)
	{
		super.setUserVisibleHint(isVisible);
		
		onUserVisibleChanged(isVisible);
	}
}
