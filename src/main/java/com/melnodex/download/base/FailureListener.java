/*
 * Called when loadData's request fails: logs the request, shows only the error view, and clears
 * loading while leaving loaded unchanged, so the retry button can start the request again.
 */
package com.melnodex.download.base;

import android.view.View;

import com.melnodex.util.http.FailureCallback;
import com.melnodex.util.http.RequestConfig;
import com.melnodex.util.log.Logger;

final class FailureListener implements FailureCallback
{
	private final RequestConfig request;
	
	private BaseSingleDataTabFragment fragment;
	
	FailureListener(BaseSingleDataTabFragment frag, RequestConfig requestParam)
	{
		fragment = frag;
		request = requestParam;
	}
	
	public final void onFailure()
	{
		Logger.warn("BaseSingleDataTabFragment", (new StringBuilder()).append("榜单获取失败：").append(request).toString());
		
		BaseSingleDataTabFragment fragment = this.fragment;
		
		fragment.loadingView.setVisibility(View.GONE);
		fragment.errorView.setVisibility(View.VISIBLE);
		fragment.loading = false;
		
		// Content is hidden here, unlike the null-response branches of the two success listeners.
		fragment.contentView.setVisibility(View.GONE);
	}
}
