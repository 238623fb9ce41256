/*
 * Captures printStackTrace output in memory instead of writing it to standard error.
 */
package com.welvonix.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class TianUtil {

	/** The throwable's stack trace as text. */
	public static String dumpThrowable(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
