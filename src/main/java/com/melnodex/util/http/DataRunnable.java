/*
 * When run, passes a parsed response's data to the request's dataListener; ResponseHandler posts
 * it to the request's handler.
 */
package com.melnodex.util.http;

final class DataRunnable implements Runnable {
	private HttpRequest request;
	private final Object data;

	DataRunnable(HttpRequest httpRequest, Object data) {
		this.request = httpRequest;
		this.data = data;
	}

	@Override
	public final void run() {
		this.request.dataListener.onSuccess(this.data);
	}
}
