package com.norririx.MoveStation_Android.Util;

import java.util.Base64;

/** Base64 text of a byte array, as RC4 sends its cipher text. */
public class BASE64Encoder
{
	public String encode(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data);
	}
}
