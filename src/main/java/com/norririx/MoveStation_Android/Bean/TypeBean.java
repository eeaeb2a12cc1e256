package com.norririx.MoveStation_Android.Bean;

import java.io.Serializable;

/**
 * A resource type a product contains: 2 game, 3 video, 4 app, 6 picture book, 7 traffic lease,
 * 8 web game (see OpenResourseTypeUtil).
 */
public class TypeBean implements Serializable {
	int type;

	public int getType() {
		return type;
	}
}
