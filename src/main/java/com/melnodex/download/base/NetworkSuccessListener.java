/*
 * Handles the network response for loadData the same way as the cached one: a non-null JSON object
 * shows the content, refreshes the pager, is parsed once and handed as the same ChapterList to
 * every child, then loaded is set so later loadData calls return at once.
 */
package com.melnodex.download.base;

import android.view.View;

import com.melnodex.b.model.Chapter;
import com.melnodex.b.model.ChapterList;
import com.melnodex.util.http.DataCallback;
import com.melnodex.util.http.RequestConfig;
import com.melnodex.util.log.Logger;

import org.json.JSONObject;

final class NetworkSuccessListener implements DataCallback
{
	private final RequestConfig request;
	
	private BaseSingleDataTabFragment fragment;
	
	NetworkSuccessListener(BaseSingleDataTabFragment frag, RequestConfig requestParam)
	{
		fragment = frag;
		request = requestParam;
	}
	
	// 网络结果
	public final void onSuccess(Object result)
	{
		JSONObject response = (JSONObject) result;
		
		Logger.debug("BaseSingleDataTabFragment", "网络榜单获取成功：" + request);
		
		if(response != null) {
			fragment.loadingView.setVisibility(View.GONE);
			fragment.errorView.setVisibility(View.GONE);
			
			fragment.contentView.setVisibility(View.VISIBLE);
			fragment.pagerAdapter.notifyDataSetChanged();
			
			// Every child must be a BaseFragment, or the cast in the loop below fails.
			ChapterList chapterList = Chapter.parseChapters(response);
			
			// reflesh the children's view
			for (BaseFragment baseFragment : (Iterable<BaseFragment>) fragment.childFragments) {
				baseFragment.onDataLoaded(chapterList);
			}
			
			fragment.loaded = true;
		} else {
			// contentView keeps whatever visibility it had.
			fragment.loadingView.setVisibility(View.GONE);
			fragment.errorView.setVisibility(View.VISIBLE);
		}
		
		fragment.loading = false;
	}
}
