/*
 * Accepts 11-digit numbers that start with 1 followed by 3–8, such as 13000000000.
 */
package com.welvonix.carwaitor.util;

public class StringMatcherUtil {
	private final static String MATCHER_MOBILENO = "^[1][3-8]\\d{9}$";

	
	public static boolean checkIsMobileno(String phone) {
		return phone.length() > 0 && phone.matches(MATCHER_MOBILENO);
	}
	
}
