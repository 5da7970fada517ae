/*
 * Shared HTTP entry points on one static async client. They cover fire-and-log GET requests, GET
 * requests that can be answered from a string cache, and a call that stores response text in that
 * cache under the "HTTP_BANG" group.
 */
package com.melnodex.common;

import com.melnodex.util.cache.CacheManager;
import com.melnodex.util.http.PerRequestContextClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public final class HttpHelper
{
    private static AsyncHttpClient httpClient = new AsyncHttpClient();

    public static void requestAsync(String url, RequestParams params)
    {
        httpClient.get(null, url, params, new HttpLogHandler());
    }

    public static void requestWithCache(String url, TextHttpResponseHandler handler)
    {
        String cachedStr = null;
        if (!CacheManager.getInstance().isCached("HTTP_BANG", Integer.toString(url.hashCode()))) cachedStr = CacheManager.getInstance().getString("HTTP_BANG", Integer.toString(url.hashCode()));
        // With a non-empty cached string, the handler is called right away with status 230 and
        // null headers, and no request is sent; otherwise a GET goes to url.
        if (StringUtils.isEmpty(cachedStr)) {
            httpClient.get(url, handler);
        } else if (handler != null)
            handler.onSuccess(230, null, cachedStr);
    }

    public static void cacheResponse(String url, String resultStr)
    {
        CacheManager.getInstance().put("HTTP_BANG", 60, 1, url, resultStr);
    }

    /**
     * Runs after the field initializer, so the client in use is always the
     * PerRequestContextClient.
     */
    static
    {
        httpClient = new PerRequestContextClient();
    }
}
