/*
 * Hex MD5 digest of a string.
 */
package com.telreto.util;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 32 lowercase hex digits of the MD5 of the UTF-8 bytes.
	 */
	public static String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xFF keeps negative bytes positive, so -1 becomes ff, and %02x pads
				// values below 16 with a zero.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
