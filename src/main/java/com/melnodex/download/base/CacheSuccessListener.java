/*
 * Handles a cached response for BaseSingleDataTabFragment.loadData: a non-null JSON object reveals
 * the content, is parsed once into a ChapterList passed to every child page, and marks the
 * fragment loaded; a null result shows the error view.
 */
package com.melnodex.download.base;

import android.view.View;

import com.melnodex.b.model.Chapter;
import com.melnodex.b.model.ChapterList;
import com.melnodex.util.http.CachedDataCallback;
import com.melnodex.util.http.RequestConfig;
import com.melnodex.util.log.Logger;

import org.json.JSONObject;

final class CacheSuccessListener implements CachedDataCallback
{
	private final RequestConfig request;
	
	private BaseSingleDataTabFragment fragment;
	
	CacheSuccessListener(BaseSingleDataTabFragment frag, RequestConfig requestParam)
	{
		fragment = frag;
		request = requestParam;
	}
	
	// 缓存结果
	public final void onCached(Object result)
	{
		// Any other result type throws ClassCastException here.
		JSONObject response = (JSONObject) result;
		
		Logger.debug("BaseSingleDataTabFragment", "缓存榜单获取成功：" + request);
		
		if(response != null) {
			fragment.loadingView.setVisibility(View.GONE);
			fragment.errorView.setVisibility(View.GONE);
			fragment.contentView.setVisibility(View.VISIBLE);
			fragment.pagerAdapter.notifyDataSetChanged();
			ChapterList items = Chapter.parseChapters(response);
			
			for (BaseFragment child : (Iterable<BaseFragment>) fragment.childFragments) {
				child.onDataLoaded(items);
			}
			
			fragment.loaded = true;
		} else {
			fragment.loadingView.setVisibility(View.GONE);
			fragment.errorView.setVisibility(View.VISIBLE);
		}
		
		// Cleared on both branches so retry can call loadData again.
		fragment.loading = false;
	}
}
