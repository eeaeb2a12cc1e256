/*
 * An IOException subtype that hands its message straight to IOException.
 */
package com.norririx.MoveStation_Android.Util;

import java.io.IOException;

public class CEFormatException extends IOException
{
	public CEFormatException(String message)
	{
		super(message);
	}
}
