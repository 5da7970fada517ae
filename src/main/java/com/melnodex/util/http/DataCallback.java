/*
 * Receives the data field of a response that has just been parsed.
 */
package com.melnodex.util.http;

public interface DataCallback {
	public void onSuccess(Object data);
}
