package com.norririx.MoveStation_Android.Dao;

/**
 * 产品表 Product 的字段名和字段类型（DB 按下标对应，DBHelper.creadTable 用它建表）。
 */
class ProductTB {

	public static final String[] FIELD_NAMES = { "id", "name" };

	public static final String[] FIELD_TYPES = { "integer", "text" };
}
