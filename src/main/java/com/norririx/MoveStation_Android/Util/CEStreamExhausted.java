/*
 * An IOException subtype with only the default constructor, so it carries no message.
 */
package com.norririx.MoveStation_Android.Util;

import java.io.IOException;

public class CEStreamExhausted extends IOException
{

}
