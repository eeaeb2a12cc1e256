package com.quasalor.bumper.util;

import java.security.MessageDigest;

/**
 * MD5 digest of a password, as the 32-character lower-case hex text the server's password fields
 * hold.
 */
public class MD5 {

	public static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
