/*
 * Static logging entry points. The parts with code turn a Throwable's stack trace into text, and
 * captureStackTrace gets the current call stack as a string by throwing and catching a
 * TraceException.
 */
package com.melnodex.util.log;

import com.melnodex.tingshu.App;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Logger {
	private static LogHelper logHelper = null;
	private static boolean initialized = false;

	private static String throwableToString(Throwable th) {
		// This fallback text is returned if printing the trace itself throws.
		String log = "No Memory, throwable2String failed";
		try {
			final StringWriter writer = new StringWriter();
			th.printStackTrace(new PrintWriter(writer));
			log = writer.toString();
		} catch (Throwable ex) {
		}
		return log;
	}

	public static void checkMainThread() {

		if (Thread.currentThread().getId() == App.getThreadId()) {
		}
	}

	public static String captureStackTrace() {
		try {
			// The trace begins inside captureStackTrace and names TraceException, so the caller's
			// frames follow below that line.
			throw new TraceException();
		} catch (Exception e) {
			return throwableToString(e);
		}
	}

	public static void logException(String tag, Throwable th) {

	}

	public static void debug(String tag, String msg) {

	}

	public static void info(String tag, String msg) {

	}

	public static void flush() {
	}

	public static void warn(String tag, String msg) {

	}

	public static void error(String tag, String msg) {

	}

	public static void verbose(String tag, String msg) {

	}
}
