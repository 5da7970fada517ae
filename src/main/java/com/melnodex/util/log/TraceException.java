/*
 * Checked exception with no message that Logger.captureStackTrace throws to record the current
 * call stack.
 */
package com.melnodex.util.log;

final class TraceException extends Exception {

	TraceException() {
		super();
	}

}
