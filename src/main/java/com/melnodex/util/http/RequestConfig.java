/*
 * Holds one request's cache and signature key (url), the full string that is sent (data), and the
 * duration and type passed to CacheManager.put when a response is cached; they default to 86400
 * and 1.
 */
package com.melnodex.util.http;

public final class RequestConfig {
	public RequestConfig() {

	}
	private String url;
	private String data;
	private int cacheDuration = 86400;
	private int cacheType = 1;

	public final int getCacheDuration() {
		return cacheDuration;
	}

	public final int getCacheType() {
		return cacheType;
	}

	public final String getData() {
		return data;
	}

	public final String getUrl() {
		return url;
	}

	public final void setCacheDuration(int cacheDuration) {
		this.cacheDuration = cacheDuration;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setCacheType(int cacheType) {
		this.cacheType = cacheType;
	}

	public final void setData(String data) {
		this.data = data;
	}

}
