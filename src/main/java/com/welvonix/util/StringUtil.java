/*
 * String helpers: a null-or-empty check, and a comparison of dotted version strings.
 */
package com.welvonix.util;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Compares dotted versions part by part as numbers: true when newVersion is later. */
	public static boolean isAppNewVersion(String currentVersion, String newVersion) {
		String[] cur = currentVersion.split("\\.");
		String[] nev = newVersion.split("\\.");
		for (int i = 0; i < Math.max(cur.length, nev.length); i++) {
			// A missing part counts as 0, so 1.2 equals 1.2.0. Parts compare as numbers, so 1.10
			// is later than 1.9. A non-numeric part throws NumberFormatException.
			int c = i < cur.length ? Integer.parseInt(cur[i].trim()) : 0;
			int n = i < nev.length ? Integer.parseInt(nev[i].trim()) : 0;
			if (c != n) {
				return n > c;
			}
		}
		return false;
	}
}
