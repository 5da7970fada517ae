/*
 * Sends a GET through one shared async client and can first serve a cached, decoded copy of the
 * result. execute stores the callbacks and config on the instance, where ResponseHandler and the
 * runnables read them, so each call to execute replaces the previous ones. The url in
 * RequestConfig acts only as the key for the cache and the stored signature; the string in data is
 * what is sent.
 */
package com.melnodex.util.http;

import android.os.Handler;

import com.melnodex.model.response.ResponseSerializer;
import com.melnodex.tingshu.App;
import com.melnodex.common.PrefHelper;
import com.melnodex.common.StringUtils;
import com.melnodex.util.cache.CacheManager;
import com.melnodex.util.log.Logger;
import com.loopj.android.http.AsyncHttpClient;

public final class HttpRequest {
	static String TAG = "KwHttpRequest";
	private static AsyncHttpClient client = new PerRequestContextClient();
	ResponseSerializer dataParser;
	CachedDataCallback successListener;
	DataCallback dataListener;
	FailureCallback failureListener;
	RequestConfig params;
	private boolean cacheFirst;
	Handler handler;
	/**
	 * ResponseHandler ignores a successful response while this is true; it starts false.
	 */
	boolean ready = false;

	public HttpRequest(ResponseSerializer handler) {
		// Every callback of this request is posted to this handler, not called on the client's
		// thread.
		this.handler = App.getHandler();
		dataParser = handler;
	}

	public final void execute(RequestConfig params,
			CachedDataCallback successCallback, boolean cacheFirst,
			DataCallback dataCallback, FailureCallback failureCallback) {
		this.params = params;
		this.successListener = successCallback;
		this.dataListener = dataCallback;
		this.failureListener = failureCallback;
		this.cacheFirst = cacheFirst;

		// The cache is read only when a successListener is given, since only that listener
		// receives cached data.
		if (null != successListener) {
			byte[] data = CacheManager.getInstance().getData("HTTP_DADA",
					this.params.getUrl());
			if (data != null) {
				Object obj = dataParser.decode(data);
				if (obj != null) {
					if (null != successListener) {
						handler.post(new CachedDataRunnable(this, obj));
					}
					boolean isCached = CacheManager.getInstance().isCached(
							"HTTP_DADA", this.params.getUrl());
					// With cacheFirst set, the cached copy is the only answer and no request is
					// sent when isCached reports false for the url.
					if (this.cacheFirst && !isCached) {
						Logger.warn("ADF", "CACHE_RETURN");
						return;
					}
				}
			}
		}
		String httpStr = this.params.getData();
		// A signature is added only while isCached is false for the url; once it is true, the
		// stored signature is removed.
		if (!CacheManager.getInstance().isCached("HTTP_DADA",
				this.params.getUrl())) {
			String sign = PrefHelper.getString(this.params.getUrl());
			if (!StringUtils.isEmpty(sign)) {
				// Example: data "…?a=1" with a stored signature "abc" becomes "…?a=1&sig=abc".
				httpStr += ("&sig=" + sign);
			}
		} else {
			String key = this.params.getUrl();
			if (!StringUtils.isEmpty(key))
				PrefHelper.remove(key);
		}
		// The signed string is written back into the caller's RequestConfig, so it is both the one
		// sent and the one logged.
		this.params.setData(httpStr);
		Logger.debug(TAG, "get :"+this.params.getData());
		client.get(this.params.getData(), new ResponseHandler(this));
		Logger.debug(TAG, "return:"+this.params.getData());
	}
}
