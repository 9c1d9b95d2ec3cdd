/*
 * Wraps android.util.Log so each level method forwards to the platform call only when ISPRINT is
 * true, and otherwise returns RETURN without logging. Any exception from the platform call is
 * swallowed and also yields RETURN, so a logging failure never reaches the caller.
 */
package com.telroria.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {
	/**
	 * 是否打印日志
	 */
	public static final boolean ISPRINT = true;
	/**
	 * The constructor is private so the class is used only through its static methods.
	 */
	private Log(){}
	
	/**
	 * This value replaces the platform's byte count when nothing is logged or the call throws, so
	 * callers cannot tell those cases apart from a real write by the return value.
	 */
	private static final int RETURN = 6;

	public static int v(String tag, String msg) {
		try {
			// ISPRINT is a compile-time constant, so the RETURN branch only takes effect once that
			// constant is changed to false.
			return ISPRINT ? android.util.Log.v(tag, msg) : RETURN;
		} catch (Exception e) {
			return RETURN;
		}
	}

	public static int v(String tag, String msg, Throwable tr) {
		try {
			return ISPRINT ? android.util.Log.v(tag, msg, tr) : RETURN;
		} catch (Exception e) {
			return RETURN;
		}
	}

	public static int d(String tag, String msg) {
		try {
			return ISPRINT ? android.util.Log.d(tag, msg) : RETURN;
		} catch (Exception e) {
			return RETURN;
		}
	}

	public static int d(String tag, String msg, Throwable tr) {
		try {
			return ISPRINT ? android.util.Log.d(tag, msg, tr) : RETURN;
		} catch (Exception e) {
			return RETURN;
		}
	}

	public static int i(String tag, String msg) {
		try {
			return ISPRINT ? android.util.Log.i(tag, msg) : RETURN;
		} catch (Exception e) {
			return RETURN;
		}
	}

	public static int i(String tag, String msg, Throwable tr) {
		try {
			return ISPRINT ? android.util.Log.i(tag, msg, tr) : RETURN;
		} catch (Exception e) {
			return RETURN;
		}
	}

	public static int w(String tag, String msg) {
		try {
			return ISPRINT ? android.util.Log.w(tag, msg) : RETURN;
		} catch (Exception e) {
			return RETURN;
		}
	}

	public static int w(String tag, String msg, Throwable tr) {
		try {
			return ISPRINT ? android.util.Log.w(tag, msg, tr) : RETURN;
		} catch (Exception e) {
			return RETURN;
		}
	}

	/**
	 * This overload takes no message, and the platform call logs the throwable on its own.
	 */
	public static int w(String tag, Throwable tr) {
		try {
			return ISPRINT ? android.util.Log.w(tag, tr) : RETURN;
		} catch (Exception e) {
			return RETURN;
		}
	}

	public static int e(String tag, String msg) {
		try {
			return ISPRINT ? android.util.Log.e(tag, msg) : RETURN;
		} catch (Exception e) {
			return RETURN;
		}
	}

	public static int e(String tag, String msg, Throwable tr) {
		try {
			return ISPRINT ? android.util.Log.e(tag, msg, tr) : RETURN;
		} catch (Exception e) {
			return RETURN;
		}
	}

	/**
	 * Renders the full stack trace of a throwable, causes included, into a string. A null
	 * throwable gives an empty string instead of throwing.
	 */
	public static String getStackTraceString(Throwable tr) {
		if (tr == null)
			return "";
		StringWriter sw = new StringWriter();
		// The PrintWriter writes into the in-memory buffer of the StringWriter, which is read once
		// printStackTrace returns. No external resource is held, so nothing needs closing.
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		return sw.toString();
	}

}
