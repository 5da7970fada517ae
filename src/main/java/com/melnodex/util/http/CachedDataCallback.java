/*
 * Receives an object decoded from the HTTP response cache for a request.
 */
package com.melnodex.util.http;

public interface CachedDataCallback {
	void onCached(Object data);
}
