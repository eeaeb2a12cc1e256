package com.quasalor.bumper.view;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.widget.SimpleAdapter;

/**
 * The player and banker list rows: an image (a drawable id) and a name.
 */
public class MyAdapter extends SimpleAdapter {

	public MyAdapter(Context context, List<Map<String, Object>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
