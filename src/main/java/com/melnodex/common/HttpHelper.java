package com.melnodex.common;

import com.melnodex.common.cache.CacheManager;

public final class HttpHelper
{
    private static com.a.a.a.a httpClient = new com.a.a.a.a();

    public static void requestAsync(String url, com.a.a.a.o params)
    {
        httpClient.a(null, url, params, new HttpLogHandler());
    }

    /**
     * Looks in "HTTP_BANG" under the URL's hashCode as a decimal string. A non-empty cached string
     * goes straight to handler; otherwise url and handler are passed to httpClient.
     */
    public static void requestWithCache(String url, com.a.a.a.v handler)
    {
        String cachedStr = null;
        if (!CacheManager.getInstance().contains("HTTP_BANG", Integer.toString(url.hashCode()))) cachedStr = CacheManager.getInstance().get("HTTP_BANG", Integer.toString(url.hashCode()));
        if (StringUtils.isEmpty(cachedStr)) {
            httpClient.a(url, handler);
        } else if (handler != null)
            handler.a(230, cachedStr);
    }

    public static void cacheResponse(String url, String resultStr)
    {
        CacheManager.getInstance().put("HTTP_BANG", 60, 1, url, resultStr);
    }

    static
    {
        httpClient = new com.a.a.a.a();
    }
}
