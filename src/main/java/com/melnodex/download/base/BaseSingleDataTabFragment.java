/*
 * Builds a titled page with a row of tab titles, a sliding indicator and a ViewPager whose child
 * pages all receive the data of one shared request. onCreate turns the argument list into parallel
 * title and child-fragment lists and creates the pager adapter. onCreateView then lays out the
 * tabs, links pager swipes and title taps to selectTab, and starts loadData. The request comes
 * from createRequest, and the cache, network and failure listeners update the loading, error and
 * content views and the loading and loaded flags held here.
 */
package com.melnodex.download.base;

import com.melnodex.common.AppUtils;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.b.model.RequestItem;
import com.melnodex.tingshu.R;
import com.melnodex.ui.PendingSearch;
import com.melnodex.util.http.RequestConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 带标题栏和顶部tab的页面，tab信息通过参数传入；
 * 各tab页面共用一次请求得到的数据。
 */
public class BaseSingleDataTabFragment extends BaseFragment
{
	/**
	 * When true, which is the default, onCreate reads no arguments and the page has no tabs.
	 */
	public boolean useEmptyTabs = true;
	
	/**
	 * tab指示条
	 */
	private View indicator;
	
	private Resources resources;
	
	private PendingSearch[] tabItems = null;
	
	/**
	 * Index into tabViews of the highlighted tab; onCreate may set it from the selIndex argument,
	 * which must be below the number of items or selectTab indexes past the array.
	 */
	private int selectedIndex = 0;
	
	protected ImageView backButton;
	
	private ImageView moreButton;
	
	private TextView titleView;
	
	private String title;
	
	/**
	 * 基于tab数量的页面宽度
	 */
	private int tabWidth;
	
	protected View contentView;
	
	View errorView, loadingView;
	
	ViewPager viewPager;
	
	/**
	 * tab页面适配
	 */
	TabPagerAdapter pagerAdapter;
	
	/**
	 * tab页面集合，与标题适配
	 */
	List childFragments = new ArrayList();
	
	private List tabTitles = new ArrayList();
	
	/**
	 * tab标题视图
	 */
	private TextView[] tabViews = new TextView[0];
	
	protected void onBackClick()
	{
	}
	
	protected void onMoreClick()
	{
	}
	
	protected void onBackButtonReady()
	{
	}
	
	/**
	 * 是否正在加载
	 */
	boolean loading = false;
	
	/**
	 * 加载成功过一次，就不必再加载一次了
	 */
	boolean loaded = false;
	
	/**
	 * Shared by the back, more and retry buttons; TabFragmentClickListener routes each tap by view
	 * id.
	 */
	private View.OnClickListener clickListener = new TabFragmentClickListener(this);
	
	/**
	 * loading blocks a second request while one is pending, and loaded blocks reloading after a
	 * non-null response. Every callback clears loading, so retry works after an error. onCreateView assigns
	 * loadingView and errorView before calling this.
	 */
	final void loadData()
	{
		if(loading || loaded) {
			return;
		}
		
		loading = true;
		
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		
		RequestConfig requestConfig = createRequest();
		
		// The same requestConfig goes to all three listeners, which use it only in their log text.
		AppUtils.createFeedbackClient().execute(requestConfig, new CacheSuccessListener(this, requestConfig), true, new NetworkSuccessListener(this, requestConfig), new FailureListener(this, requestConfig));
	}
	
	private void initTabs(View view)
	{
		LinearLayout tabContainer = (LinearLayout) view.findViewById(R.id.tab_container);
		
		for(int i2 = 0; i2 < tabTitles.size(); i2++) {
			
			TextView[] tabViews = this.tabViews;
			TextView tabView = new TextView(getActivity());
			
			// -1 is MATCH_PARENT; with weight 1 each title takes an equal share of the container
			// width.
			tabView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0F));
			
			if(i2 == selectedIndex)
				tabView.setTextColor(resources.getColor(R.color.title_bg_color));
			else
				tabView.setTextColor(resources.getColor(R.color.title_text_normal));
			
			tabView.setTextSize(18F);
			tabView.setGravity(Gravity.CENTER);
			tabView.setText((CharSequence) tabTitles.get(i2));
			
			tabViews[i2] = tabView;
			
			// 为各自tab项设置事件
			this.tabViews[i2].setOnClickListener(new TabTitleClickListener(this, i2));
			tabContainer.addView(this.tabViews[i2]);
		}
	}
	
	private void setTabItems(PendingSearch tabItems[])
	{
		// A null array leaves both lists empty and tabViews at length zero, which onCreateView and
		// selectTab treat as a page without tabs.
		if(tabItems != null) {
			// 依次设置Tab列表
			for(PendingSearch item : tabItems) {
				tabTitles.add(item.keyword);
				childFragments.add(RequestItem.create(item.request));
			}
			
			tabViews = new TextView[tabTitles.size()];
		}
	}
	
	void selectTab(int selectedIndex)
	{
		// With no titles there is no tab to mark.
		if(tabViews.length == 0) {
			return;
		}
		// Moves the indicator from the old tab's offset to the new one: with tabWidth 360, going
		// from tab 0 to tab 2 slides it from 0 to 720 pixels.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				tabWidth * this.selectedIndex, tabWidth * selectedIndex, 0.0F,
				0.0F);
		
		// The old tab is recolored before the new one, so reselecting the same index still leaves
		// it highlighted.
		tabViews[this.selectedIndex].setTextColor(resources.getColor(R.color.title_text_normal));
		tabViews[selectedIndex].setTextColor(resources.getColor(R.color.title_bg_color));
		
		this.selectedIndex = selectedIndex;
		
		// Fill-after keeps the indicator at the end offset once the animation finishes.
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(200);
		
		indicator.startAnimation(translateAnimation);
	}
	
	protected RequestConfig createRequest()
	{
		return null;		
	}
	
	/**
	 * Final and empty, so visibility changes reported by BaseFragment have no effect on this page
	 * or its subclasses.
	 */
	protected final void onUserVisibleChanged(boolean visible)
	{
	}
	
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.custom_tab_with_indicator, container, false);
		resources = getResources();
		
		titleView = (TextView) view.findViewById(R.id.title_name);
		titleView.setText(title);
		
		backButton = (ImageView) view.findViewById(R.id.back_layout);
		backButton.setOnClickListener(clickListener);
		
		onBackButtonReady();
		
		moreButton = (ImageView) view.findViewById(R.id.more_layout);
		moreButton.setOnClickListener(clickListener);
		
		DisplayMetrics m = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(m);
		
		// One tab's share of the screen width, for example 1080 pixels over 3 tabs gives 360; with
		// no tabs the whole width is used instead of dividing by zero.
		tabWidth = m.widthPixels / (tabTitles.size() == 0 ? 1 : tabTitles.size());
		
		indicator = view.findViewById(R.id.indicator);
		indicator.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, 8, 1.0F));
		
		initTabs(view);
		
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(selectedIndex);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this)); // for swipe event
		
		pagerAdapter.notifyDataSetChanged();
		
		selectTab(selectedIndex); // auto change to the selected status
		
		// Assigned before loadData, which reads both views.
		loadingView = view.findViewById(R.id.loading);
		
		errorView = view.findViewById(R.id.error);
		Button errorButton = (Button) view.findViewById(R.id.retry);
		
		errorButton.setOnClickListener(clickListener);
		
		contentView = view.findViewById(R.id.content);
		
		// A request still pending from an earlier view keeps running; the new view shows loading,
		// and the loadData call below returns at once because loading is true.
		if(loading) {
			loadingView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		
		loadData();
		
		return view;
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only children for which isAdded() returns true receive the result.
		if(childFragments != null) {
			for(Iterator iterator = childFragments.iterator(); iterator.hasNext();) {
				Fragment fragment = (Fragment) iterator.next();
				
				if(fragment.isAdded()) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
	
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// 使用空的tab时不读取参数
		if(useEmptyTabs) {
			setTabItems((PendingSearch[]) null);
		} else {
			// Read only when useEmptyTabs is false; the arguments must then hold items, since
			// source.length dereferences it.
			selectedIndex = getArguments().getInt("selIndex", 0);
			
			title = getArguments().getString("title");
			
			Object[] source = (Object[]) getArguments().getSerializable("items");
				
			// Copied into a typed array; an element that is not a PendingSearch makes arraycopy
			// throw.
			PendingSearch pendingSearches[] = new PendingSearch[source.length];
			System.arraycopy(source, 0, pendingSearches, 0, source.length);
			
			setTabItems(pendingSearches);
		}
		
		pagerAdapter = new TabPagerAdapter(this, childFragments, tabTitles);
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
	}
}
