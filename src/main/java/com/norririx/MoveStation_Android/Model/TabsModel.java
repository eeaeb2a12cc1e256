/*
 * Pairs a numeric tab id with its name.
 */
package com.norririx.MoveStation_Android.Model;

public class TabsModel {
	public int id;
    public String name;
}
