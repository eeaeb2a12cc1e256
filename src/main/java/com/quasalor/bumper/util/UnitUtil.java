package com.quasalor.bumper.util;

import android.content.Context;

/**
 * Conversions between the C types of the protocol (WORD, DWORD, LONGLONG) and bytes. The structs
 * come from an x86 server, so every value is little-endian: the low byte comes first.
 */
public class UnitUtil {

	public static byte[] short2Word(short s) {
		return new byte[] { (byte) s, (byte) (s >> 8) };
	}

	/** Two WORDs one after the other, as the main and sub command IDs of the head. */
	public static byte[] short2Word(short s1, short s2) {
		return new byte[] { (byte) s1, (byte) (s1 >> 8), (byte) s2, (byte) (s2 >> 8) };
	}

	/** Reads the first two bytes of buf, whatever its length. */
	public static short word2Short(byte[] buf) {
		return (short) ((buf[0] & 0xff) | (buf[1] & 0xff) << 8);
	}

	public static byte[] int2Dword(int i) {
		return new byte[] { (byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24) };
	}

	public static int dword2Int(byte[] buf) {
		return (buf[0] & 0xff) | (buf[1] & 0xff) << 8 | (buf[2] & 0xff) << 16 | (buf[3] & 0xff) << 24;
	}

	/** The low four bytes of a LONG or LONGLONG, as an int. */
	public static int long2Int(byte[] buf) {
		return dword2Int(buf);
	}

	public static long longLong2long(byte[] buf) {
		long l = 0;
		for (int i = 7; i >= 0; i--) {
			l = l << 8 | (buf[i] & 0xff);
		}
		return l;
	}

	public static byte[] long2LongLong(long l) {
		byte[] buf = new byte[8];
		for (int i = 0; i < 8; i++) {
			buf[i] = (byte) (l >> (8 * i));
		}
		return buf;
	}

	/** An IPv4 address as the server stores it (first byte first), in dotted form. */
	public static String int2Ip(int i) {
		return (i & 0xff) + "." + (i >> 8 & 0xff) + "." + (i >> 16 & 0xff) + "." + (i >>> 24);
	}

	public static int convertDip2Px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}
