/*
 * Callback that takes a result either as a string or as an object.
 */
package com.melnodex.util.callback;

public interface ResultCallback {
	void acceptString(String msg);

	void acceptObject(Object data);
}
