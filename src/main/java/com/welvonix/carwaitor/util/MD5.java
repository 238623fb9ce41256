/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, or null if no
 * MD5 provider exists.
 */
package com.welvonix.carwaitor.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	public final static String md5(String s) {
		String digestStr = null;
		try {
			MessageDigest instance = MessageDigest.getInstance("MD5");
			try {
				instance.update(s.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				instance.update(s.getBytes());
			}

			byte[] digest = instance.digest();
			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < digest.length; i++) {
				int b = 0xFF & digest[i];

				// Pads single-digit bytes, so 0x0A becomes "0a" and the result is always 32
				// characters.
				if (b < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(b));
				digestStr = sb.toString();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		

		return digestStr;
	}

}
