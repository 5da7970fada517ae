/*
 * Single-method test that returns true or false for a given result object.
 */
package com.melnodex.util.callback;

public interface ResultFilter {
	boolean test(Object data);
}
