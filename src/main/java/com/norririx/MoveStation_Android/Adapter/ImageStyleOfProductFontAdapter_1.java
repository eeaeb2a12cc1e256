/*
 * Adds a tap action to the album rows of ImageStyleOfProductFontAdapter. When pictures are bought
 * (Constant.PICTURE_IS_BUY is 1), a tap opens ImageStyleDetailShowTwoActvity with the whole array
 * and the tapped position. Otherwise a confirm dialog asks the user to buy and leads to
 * MyPrivilegeActivity.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.norririx.MoveStation_Android.Activity.ImageStyleDetailShowTwoActvity;
import com.norririx.MoveStation_Android.Activity.MyPrivilegeActivity;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.DialogShow;

import org.json.JSONArray;

/**
 * 图片专区“一文一图”样式（type 3）：行同 ImageStyleOfProductFontAdapter，点一行打开图集；
 * 未购买图片时提示购买。
 */
public class ImageStyleOfProductFontAdapter_1 extends ImageStyleOfProductFontAdapter {
	private int type;
	private Activity currentActivity;

	public ImageStyleOfProductFontAdapter_1(FragmentActivity context, JSONArray data, int width, int height) {
		super(context, data, width, height);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An activity set with setCurrentActivity is used to start pages and show the
				// dialog; without one, the adapter's context is used.
				Activity activity = currentActivity != null ? currentActivity : context;
				if (Constant.PICTURE_IS_BUY == 1) {
					Intent intent = new Intent(activity, ImageStyleDetailShowTwoActvity.class);
					// The whole array is sent so the detail page can pick the album by position.
					intent.putExtra("jsonarr", data.toString());
					intent.putExtra("position", position);
					intent.putExtra("albumId", text(data.optJSONObject(position), "albumId"));
					intent.putExtra("name", text(data.optJSONObject(position), "phrase"));
					intent.putExtra("isBuy", Constant.PICTURE_IS_BUY);
					activity.startActivity(intent);
				} else {
					final Activity host = activity;
					// A one-element array lets the button listener reach the dialog, which is only
					// assigned after the dialog factory returns.
					final AlertDialog[] dialog = new AlertDialog[1];
					dialog[0] = new DialogShow(activity).noTitleConfirmStyleDailogs(
							activity.getString(R.string.picture_need_buy_flag), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog[0].dismiss();
									host.startActivity(new Intent(host, MyPrivilegeActivity.class));
								}
							}, null);
				}
			}
		});
		return view;
	}
}
