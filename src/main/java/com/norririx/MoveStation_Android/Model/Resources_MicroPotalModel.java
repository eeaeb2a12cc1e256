/*
 * Public fields for one portal entry: id, text, image, resource and link details, and an action
 * code.
 */
package com.norririx.MoveStation_Android.Model;

public class Resources_MicroPotalModel {
	public String id;
	public String name;
	public String phrase;
	public String imageUri;
	public int resType;
	public String resId;
	public int linkType;
	public String linkUrl;
	public int action;
}
