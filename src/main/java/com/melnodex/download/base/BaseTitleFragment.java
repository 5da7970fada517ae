/*
 * Gives subclasses a title bar: onCreateView inflates the layout from getLayoutId, then initViews
 * finds the title, back and more views, sets the title text and one shared click listener, and
 * calls each ready hook after its button is wired so subclasses can restyle it.
 */
package com.melnodex.download.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.tingshu.R;

/**
 * 该（标题）类支持back button与more button
 */
public class BaseTitleFragment extends BaseFragment
{
	/**
	 * 返回按钮
	 */
	protected ImageView backButton;
	
	/**
	 * 更多按钮
	 */
	protected ImageView moreButton;
	
	/**
	 * 创建视图所用的 Layout id
	 */
	protected int getLayoutId()
	{
		// Subclasses must override this, since onCreateView inflates whatever id is returned.
		return 0;
	}
	
	/**
	 * 响应用户点击`back按钮`产生的行为
	 */
	protected void onBackClick()
	{
	}
	
	/**
	 * back按钮初始化完成后调用
	 */
	protected void onBackButtonReady()
	{
	}
	
	/**
	 * more按钮初始化完成后调用
	 */
	protected void onMoreButtonReady()
	{
	}
	
	/**
	 * 响应用户点击`more按钮`产生的行为
	 */
	protected void onMoreClick()
	{
	}
	
	/**
	 * Created with the instance, so it exists before onCreateView; TitleBarClickListener sends
	 * back and more taps to onBackClick and onMoreClick.
	 */
	private View.OnClickListener clickListener = new TitleBarClickListener(this);
	
	/**
	 * 标题控件
	 */
	private TextView titleView;
	
	/**
	 * 标题
	 */
	protected String title;
	
	protected void initViews(View rootView)
	{
		titleView = (TextView) rootView.findViewById(R.id.title_name);
		// title is read only once here, so subclasses must set it before the view is created, as
		// DownloadDetailFragment does in onCreate.
		titleView.setText(title);
		
		backButton = (ImageView) rootView.findViewById(R.id.back_layout);
		backButton.setOnClickListener(clickListener);
		onBackButtonReady();
		
		moreButton = (ImageView) rootView.findViewById(R.id.more_layout);
		moreButton.setOnClickListener(clickListener);
		onMoreButtonReady();
	}
	
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// 填充组件视图
		View view = inflater.inflate(getLayoutId(), container, false);
		
		// 并为组件视图初始化
		initViews(view);
		
		return view;
	}
}
