package com.norririx.MoveStation_Android.Util;

import java.io.IOException;
import java.util.Base64;

/** Reads back what BASE64Encoder wrote; line breaks and spaces are skipped. */
public class BASE64Decoder
{
	public byte[] decodeBuffer(String text) throws IOException
	{
		String atoms = text.replaceAll("\\s", "");
		if (atoms.length() % 4 != 0)
			throw new CEStreamExhausted();
		try {
			return Base64.getDecoder().decode(atoms);
		} catch (IllegalArgumentException e) {
			throw new CEFormatException(e.getMessage());
		}
	}
}
