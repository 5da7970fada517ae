/*
 * Called with no details when a request fails or its response has no data.
 */
package com.melnodex.util.http;

public interface FailureCallback {
	public void onFailure();
}
