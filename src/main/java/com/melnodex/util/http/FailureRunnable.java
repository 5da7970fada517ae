/*
 * Posted to the request's handler so that the failureListener is called from that handler.
 */
package com.melnodex.util.http;

final class FailureRunnable implements Runnable {
	private HttpRequest request;

	FailureRunnable(HttpRequest httpRequest) {
		this.request = httpRequest;
	}

	@Override
	public final void run() {
		this.request.failureListener.onFailure();
	}
}
