/*
 * Holds a fixed user id string in a public field and returns it from getUserId.
 */
package com.norririx.MoveStation_Android.Util;

public class LebaInfo {
	
	public String tUUID = "12345678123456781234567812345678";

	public String getUserId(){
		return tUUID;
	}
	
}
