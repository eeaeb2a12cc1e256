/*
 * Parallel arrays, indexed by table position, of table names, column names, column types and
 * optional seed rows.
 */
package com.norririx.MoveStation_Android.Dao;

class DB {
	
	public static final String[] TB_NAMES = {
		"Product",
	};
	
	public static final String[][] FIELD_NAMES = {
		ProductTB.FIELD_NAMES,
	};
	
	public static final String[][] FIELD_TYPES = {
		ProductTB.FIELD_TYPES,
	};
	
	public static final String[][] FIELD_VALUES = new String[1][];
}
