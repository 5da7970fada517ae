/*
 * Takes the async client's result for one HttpRequest and turns it into callbacks posted on that
 * request's handler. A body that parses to no response, or to one without data, counts as a
 * failure. Otherwise dataListener gets the data, and when a successListener exists and ret is 200,
 * the encoded data is cached under the url and any returned signature is saved for HttpRequest to
 * add next time.
 */
package com.melnodex.util.http;

import com.melnodex.model.response.Response;
import com.melnodex.common.PrefHelper;
import com.melnodex.common.StringUtils;
import com.melnodex.util.cache.CacheManager;
import com.melnodex.util.log.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class ResponseHandler extends AsyncHttpResponseHandler {
 
	private HttpRequest request;
	ResponseHandler(HttpRequest request) {
		this.request=request;
	}

	@Override
	public final void onSuccess(int statusCode, org.apache.http.Header[] headers,
			byte[] responseBody) {
		// While ready is true a successful response is dropped, and no listener hears anything,
		// not even failureListener.
		if (!request.ready) {
			Response response = request.dataParser.parseResponse(responseBody);
			if (response == null || response.data == null) {
				Logger.warn(HttpRequest.TAG, "\u5931\u8d25\uff1a" + request.params.getData());
				if (null != request.failureListener) {
					request.handler.post(new FailureRunnable(request));
				}
			} else {
				// dataListener is notified whatever the value of ret; only caching depends on ret
				// being 200.
				if (null != request.dataListener) {
					request.handler.post(new DataRunnable(request,response.data));
				}
				if (null != request.successListener) {
					if (response.ret == 200) {
						byte[] cache = request.dataParser.encode(response.data);
						if (cache != null) {
							CacheManager.getInstance().put("HTTP_DADA",
									request.params.getCacheDuration(), request.params.getCacheType(),
									request.params.getUrl(), cache);
							// The signature is saved only after the data has been encoded and
							// cached, so a stored signature always goes with a cache entry for the
							// same url.
							if (!StringUtils.isEmpty(response.sign)) {
								String key = request.params.getUrl();
								String sign = response.sign;
								if (!StringUtils.isEmpty(key)
										&& !StringUtils.isEmpty(sign)) {
									PrefHelper.putString(key, sign);
								}
							}
						}
					}
				}
			}
		}
	 }

	@Override
	public final void onFailure(int statusCode, org.apache.http.Header[] headers,
			byte[] responseBody,  Throwable error) {
		Logger.warn(HttpRequest.TAG, request.params.getData() + "\r\n"
				+ statusCode + "\r\r" + error.getMessage());
		if (null != request.failureListener) {
			request.handler.post(new FailureRunnable(request));
		}
	}

}
