/*
 * Read-only tab entry with getters only; nothing in this class sets its fields.
 */
package com.norririx.MoveStation_Android.Bean;

/**
 * 主界面的一个标签：id 选定页面(见 MainTabhostFragment)，name 是标签上的文字。
 */
public class TabListBean {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
