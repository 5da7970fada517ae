/*
 * When run, passes an object decoded from the cache to the request's successListener; HttpRequest
 * posts it to its handler.
 */
package com.melnodex.util.http;

final class CachedDataRunnable implements Runnable {
	private HttpRequest request;
	private final Object data;

	CachedDataRunnable(HttpRequest httpRequest, Object data) {
		this.request = httpRequest;
		this.data = data;
	}

	@Override
	public final void run() {
		this.request.successListener.onCached(this.data);
	}
}
