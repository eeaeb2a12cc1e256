/*
 * Builds and shows modal AlertDialogs over shared custom layouts, for an owner that is an
 * Activity, a FragmentActivity or a Service. The constructor records the owner kind in
 * contextType, and the Activity-based builders branch on it to pick the inflater and the dialog's
 * owner. Each builder inflates a layout, fills the title, content and button texts, applies the
 * gravity chosen earlier through the two setters, shows the dialog, then sizes its window from the
 * static width and swaps in the inflated view. Activity dialogs live in alertWifi and Service
 * dialogs in alertWifi1 or alertWifi2, and most builders dismiss the current alertWifi before
 * showing their own.
 */
package com.norririx.MoveStation_Android.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Activity.Detail_VedioFragment;
import com.norririx.MoveStation_Android.Activity.MainTabhostFragment;
import com.norririx.MoveStation_Android.Bean.ContentDataBean;
import com.norririx.MoveStation_Android.R;

import net.tsz.afinal.FinalBitmap;

/**
 * An instance keeps the last dialog of each kind it built, so the dismiss calls inside its
 * listeners act on the dialogs held by that same object.
 */
public class DialogShow {

	/**
	 * Name of the private SharedPreferences file that holds the boolean stored under
	 * showDialogFlag, which the check-box dialog reads and writes.
	 */
	private static final String PREFS_NAME = "MyInfo";

	/**
	 * Static, so every instance shares it. It starts from Constant's screen size when the class
	 * loads and is filled again by a builder if it is still zero. Only the image dialog reads
	 * height, for its smaller window.
	 */
	private static int height = Constant.PHONE_SCREEN_HEIGHT;

	/**
	 * Base for every dialog's window width. The builders scale it by 2/3 or 3/4, or use it whole.
	 */
	private static int width = Constant.PHONE_SCREEN_WIDTH;

	/**
	 * Dialog of the Activity and FragmentActivity builders. simpleLayoutDalog replaces it on each
	 * call, and the other builders dismiss it first so a new dialog takes the place of the visible
	 * one.
	 */
	private AlertDialog alertWifi = null;
	/**
	 * Dialog of showConvertTimeDialog, created anew on each call.
	 */
	private AlertDialog alertRedeem = null;
	private Activity activity;

	private FragmentActivity contextFra;

	private Service contextSer;

	/**
	 * 1 means Activity, 2 FragmentActivity, 3 Service. Every branch on it tests only for 1, so any
	 * other value takes the contextFra path.
	 */
	private int contextType = 1;

	/**
	 * Read by textChangeTextGravity. Only "center", "left" and "right" change the view. Any other
	 * value leaves the layout's own gravity in place.
	 */
	private String textTitleGravity = "center";

	private String textContentGravity = "center";

	/**
	 * Reused Service dialog of checkWiFiDialogOfService. It is created on the first call only, and
	 * later calls show it again with a new content view.
	 */
	private AlertDialog alertWifi1 = null;

	/**
	 * Service dialog of the NoSingleton builders. A new one is created on each call and this field
	 * points at the newest. Their cancel handlers read the field when clicked.
	 */
	private AlertDialog alertWifi2 = null;

	/**
	 * The three ids are matched against the gameId argument of the image dialog to choose its
	 * window size and branch.
	 */
	private String DE_FRUIT_EVERY_DAY_GMAE_ID = "15032312144506319bae38afed748d77";// 天天消水果
	
	private String MINNA_NO_MAH_JONG_GAME_ID = "150205150944678c921fb3e56b8672c4";// 全民麻将
	
	private String DESTROY_2015_STARS_GAME_ID = "1503270932378176bd7a15386e443ae9";// 消灭星星2015

	/**
	 * Activity owner. Dialogs use this Activity's inflater and are attached to its parent when it
	 * has one.
	 */
	public DialogShow(Activity context) {
		this.activity = context;
		this.contextType = 1;
	}

	/**
	 * Service owner. The Service builders take their own Context argument for inflating and for
	 * creating the dialog.
	 */
	public DialogShow(Service context) {
		this.contextSer = context;
		this.contextType = 3;
	}

	/**
	 * FragmentActivity extends Activity, so Java overload resolution picks this constructor for a
	 * FragmentActivity argument, giving contextType 2.
	 */
	public DialogShow(FragmentActivity context) {
		this.contextFra = context;
		this.contextType = 2;
	}

	// 设置提示标题文本居中 居左 居右方式

	public void setTextTitleGravity(String textTitleGravity) {
		// Takes effect only for dialogs built after this call. The value then stays for every
		// later dialog from this instance.
		this.textTitleGravity = textTitleGravity;
	}

	// 设置内容方式居中 居左 居右方式

	public void setTextContentGravity(String textContentGravity) {
		// Same rule as the title setter, applied to the content text view.
		this.textContentGravity = textContentGravity;
	}

	/**
	 * Two-button dialog that sends the user to system settings. Confirm dismisses the dialog and
	 * starts the settings screen. The default cancel dismisses it and sets
	 * Detail_VedioFragment.showDialogFlag.
	 */
	public AlertDialog checkWiFiDialog(String title, String content) {
		return existTitleConfirmStyleDailog(title, content,
				new OnClickListener() {

					@Override
					public void onClick(View view) {

						// alertWifi is the dialog simpleLayoutDalog just stored, because this
						// listener can only run after that dialog was shown.
						alertWifi.dismiss();
						// Above API level 14 the general settings screen opens, and at 14 or below
						// the wireless settings. For example, API 14 is not greater than
						// ICE_CREAM_SANDWICH, so it takes the else branch.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							// Type 1 starts the screen from the Activity. Any other type uses
							// contextFra.
							if (1 == contextType) {
								activity.startActivity(new Intent(
										android.provider.Settings.ACTION_SETTINGS));

							} else {
								contextFra
										.startActivity(new Intent(
												android.provider.Settings.ACTION_SETTINGS));
							}

						} else {
							if (1 == contextType) {
								activity.startActivity(new Intent(
										Settings.ACTION_WIRELESS_SETTINGS));

							} else {
								contextFra
										.startActivity(new Intent(
												Settings.ACTION_WIRELESS_SETTINGS));
							}

						}
					}
				});
	}

	/**
	 * 
	 * @param context
	 *            Service里的context
	 * @param titles
	 * @param content
	 * @param confirmName
	 * @param onclicklistener
	 * @return Service里有标题，内容，确认按钮，无取消按钮
	 */
	public AlertDialog ServiceHaveTitleContentConfirmNoCancel(Context context,
			String titles, String content, String confirmName,
			OnClickListener onclicklistener) {
		// No cancel button is shown. The confirm text falls back to R.string.yes when confirmName
		// is null.
		return checkWiFiDialogOfService(context, titles, content, confirmName,
				null, onclicklistener, false);
	}

	/**
	 * 
	 * @param context
	 *            Service里的context
	 * @param titles
	 * @param content
	 * @param onclicklistener
	 * @return Service里有标题，内容，确认按钮，还有取消按钮
	 */
	public AlertDialog ServiceHaveTitleContentConfirmCancel(Context context,
			String titles, String content, OnClickListener onclicklistener) {
		// Both texts fall back to the yes and cancel strings. The cancel button dismisses
		// alertWifi1 and sets AsyncTaskHttpRequest.dialogFlag to true.
		return checkWiFiDialogOfService(context, titles, content, null, null,
				onclicklistener, true);
	}

	/**
	 * The system-alert window type lets the dialog appear without an Activity window, which a
	 * Service context does not have. The dialog cannot be cancelled with back, so it closes only
	 * through the caller's confirm listener or the built-in cancel button.
	 */
	public AlertDialog checkWiFiDialogOfService(Context context, String titles,
			String content, String confirmName, String cancelName,
			OnClickListener onclicklistener, boolean ifCancel) {
		try {
			// The static width can still be zero if Constant had no size when the class loaded. It
			// is copied again here, and it stays zero if Constant is still zero.
			if (width == 0) {
				width = Constant.PHONE_SCREEN_WIDTH;
				height = Constant.PHONE_SCREEN_HEIGHT;
			}
			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.select_image_layout2, null);
			LinearLayout title_lin = (LinearLayout) view
					.findViewById(R.id.select_image_layout2_title_lin);
			TextView title_txt = (TextView) view
					.findViewById(R.id.select_image_layout2_title);
			TextView content_txt = (TextView) view
					.findViewById(R.id.select_image_layout2_content);
			TextView confirm_btn = (TextView) view
					.findViewById(R.id.confirm_btn);
			View views = view.findViewById(R.id.bottom_view);
			TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

			// 设置标题和内容文本的居左、居右、居中方式
			textChangeTextGravity(title_txt, textTitleGravity);
			textChangeTextGravity(content_txt, textContentGravity);

			// Only the empty string hides the title row. "".equals is null-safe, so a null title
			// keeps the row visible with empty text.
			if ("".equals(titles)) {
				title_lin.setVisibility(View.GONE);
			} else {
				title_txt.setText(titles);
				title_lin.setVisibility(View.VISIBLE);
			}

			// The bottom_view divider is shown and hidden together with the cancel button.
			if (ifCancel) {
				views.setVisibility(View.VISIBLE);
				cancle_btn.setVisibility(View.VISIBLE);
			} else {
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
			}

			if (null != confirmName) {
				confirm_btn.setText(confirmName);
			} else {
				confirm_btn.setText(context.getResources().getString(
						R.string.yes));
			}
			if (null != cancelName) {
				cancle_btn.setText(cancelName);
			} else {
				cancle_btn.setText(context.getResources().getString(
						R.string.cancel));
			}
			// Confirm runs only the caller's listener. That listener must dismiss alertWifi1
			// itself if the dialog should close.
			confirm_btn.setOnClickListener(onclicklistener);
			cancle_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					alertWifi1.dismiss();
					AsyncTaskHttpRequest.dialogFlag = true;
				}
			});

			content_txt.setText(content);

			// Any Activity dialog of this instance is closed before the Service dialog appears.
			if (null != alertWifi) {
				alertWifi.dismiss();
			}
			// The dialog is built with the first call's context. Later calls reuse it even when
			// they pass a different context.
			if (null == alertWifi1) {
				alertWifi1 = new AlertDialog.Builder(context).create();
			}

			alertWifi1.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			alertWifi1.setCancelable(false);

			Window dialogWindow = alertWifi1.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);
			
			// The dialog is shown first and then sized and given its view. It builds its window
			// content when shown, so setting the content view afterwards replaces the default
			// AlertDialog content.
			alertWifi1.show();

			// For example, a 1080-pixel-wide screen gives 1080 * 2 / 3 = 720 pixels. The height
			// wraps the content.
			alertWifi1.getWindow().setLayout(width * 2 / 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			alertWifi1.getWindow().setContentView(view);
			view.requestFocus();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return alertWifi1;
	}

	/**
	 * Service有标题，有复选框，内容，还有确认按钮和取消按钮
	 * 
	 * @param context
	 * @param titles
	 * @param content
	 * @param confirmName
	 * @param onclicklistener
	 * @param onCancelClickListener
	 * @return
	 */
	public AlertDialog ServiceHaveTitleContentConfirmYesCancelNoSingletonHaveCheckBox(
			Context context, String titles, ContentDataBean content,
			String confirmName, View.OnClickListener onclicklistener,
			View.OnClickListener onCancelClickListener) {
		// The content is built from the ContentDataBean pieces. The caller gives separate
		// listeners for confirm and cancel, and the cancel button is shown.
		return checkWiFiDialogOfServiceNoSingletonCheckBox(context, titles,
				content, confirmName, null, onclicklistener,
				onCancelClickListener, true);
	}

	/**
	 * Service中 有标题，没有多例，不带取消按钮 的对话框
	 * 
	 * @param context
	 * @param titles
	 * @param content
	 * @param confirmName
	 * @param onclicklistener
	 * @return
	 */
	public AlertDialog ServiceHaveTitleContentConfirmNoCancelNoSingleton(
			Context context, String titles, String content, String confirmName,
			View.OnClickListener onclicklistener) {
		// Passes "" as cancelName, so the hidden cancel button would read empty text rather than
		// the default string.
		return checkWiFiDialogOfServiceNoSingleton(context, titles, content,
				confirmName, "", onclicklistener, false);
	}

	public AlertDialog ServiceHaveTitleContentConfirmNoCancelNoSingleton(
			Context context, String titles, String content, String confirmName,
			View.OnClickListener onclicklistener, String gameId, String imageUrl) {
		// Routes to the image variant, where gameId and imageUrl decide the layout and the picture
		// shown.
		return checkWiFiDialogOfServiceNoSingleton(context, titles, content,
				confirmName, "", onclicklistener, false, gameId, imageUrl);
	}

	/**
	 * A check box is tied to the showDialogFlag preference, and the caller supplies the cancel
	 * listener. confirm_btn carries the dialog as its tag, so the confirm listener can fetch this
	 * exact dialog and dismiss it.
	 */
	public AlertDialog checkWiFiDialogOfServiceNoSingletonCheckBox(
			Context context, String titles, final ContentDataBean content,
			String confirmName, String cancelName,
			OnClickListener onclicklistener,
			View.OnClickListener cancelClickListener, boolean ifCancel) {

		try {
			if (width == 0) {
				width = Constant.PHONE_SCREEN_WIDTH;
				height = Constant.PHONE_SCREEN_HEIGHT;
			}
			// sp is an instance field that the check-box listener reads later, so it must be set
			// before that listener is installed.
			sp = context
					.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.select_image_layout4, null);
			LinearLayout title_lin = (LinearLayout) view
					.findViewById(R.id.select_image_layout2_title_lin);
			TextView title_txt = (TextView) view
					.findViewById(R.id.select_image_layout2_title);
			TextView content_txt = (TextView) view
					.findViewById(R.id.select_image_layout2_content);
			TextView confirm_btn = (TextView) view
					.findViewById(R.id.confirm_btn);

			// Declared final so the anonymous listener below can refer to it.
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.show_dialog_flag);

			View views = view.findViewById(R.id.bottom_view);
			TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

			// 设置标题和内容文本的居左、居右、居中方式
			textChangeTextGravity(title_txt, textTitleGravity);
			textChangeTextGravity(content_txt, textContentGravity);

			if ("".equals(titles)) {
				title_lin.setVisibility(View.GONE);
			} else {
				title_txt.setText(titles);
				title_lin.setVisibility(View.VISIBLE);
			}

			if (ifCancel) {
				views.setVisibility(View.VISIBLE);
				cancle_btn.setVisibility(View.VISIBLE);
			} else {
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
			}

			// Only an empty confirmName takes the default yes text. A null one is passed to
			// setText as is and shows as empty.
			if (!"".equals(confirmName)) {
				confirm_btn.setText(confirmName);
			} else {
				confirm_btn.setText(context.getResources().getString(
						R.string.yes));

			}
			if (null != cancelName) {
				cancle_btn.setText(cancelName);
			} else {
				cancle_btn.setText(context.getResources().getString(
						R.string.cancel));
			}
			Editor editor = sp.edit();
			editor.putBoolean(showDialogFlag, false);// true显示
			editor.commit();

			// A false preference value is shown as a ticked box, matching the inline note that
			// true means show.
			if (!sp.getBoolean(showDialogFlag, true)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

			confirm_btn.setOnClickListener(onclicklistener);
			cancle_btn.setOnClickListener(cancelClickListener);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (!sp.getBoolean(showDialogFlag, true)) {
						checkBox.setChecked(false);

						Editor editor = sp.edit();
						editor.putBoolean(showDialogFlag, true);// true显示
						editor.commit();
					} else {
						checkBox.setChecked(true);

						Editor editor = sp.edit();
						editor.putBoolean(showDialogFlag, false);// true显示
						editor.commit();
					}

				}
			});

			// Joins the bean's five parts in order: content1, data1, content2, data2, content3.
			// Java string concatenation turns a null part into the text "null".
			content_txt.setText(content.getContent1() + content.getData1()
					+ content.getContent2() + content.getData2()
					+ content.getContent3());

			if (null != alertWifi) {
				alertWifi.dismiss();
			}

			// If the device model starts with "MI", the dialog is an ordinary Activity dialog on
			// MainTabhostFragment.myActivity. Otherwise it uses the passed context with the
			// system-alert type.
			String phonexh = Build.MODEL;
			LogFactory.createLog("dc").e("phonexh " + phonexh);
			if (phonexh.startsWith("MI")) {
				LogFactory.createLog("dc").e("phonexh " + phonexh);
				// This path needs myActivity to be a live Activity at the time the dialog is
				// shown.
				alertWifi2 = new AlertDialog.Builder(
						MainTabhostFragment.myActivity).create();
			} else {
				alertWifi2 = new AlertDialog.Builder(context).create();
				alertWifi2.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				LogFactory.createLog("dc").e("phonexh " + phonexh);
			}

			alertWifi2.setCancelable(false);
			alertWifi2.show();

			Window dialogWindow = alertWifi2.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);

			dialogWindow.setLayout(width * 2 / 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			alertWifi2.getWindow().setContentView(view);
			view.requestFocus();
			// The tag lets the confirm listener reach this dialog even after a later call has
			// replaced alertWifi2.
			confirm_btn.setTag(alertWifi2);

			LogFactory.createLog("dc").e("phonexh " + phonexh);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertWifi2;
	}

	/**
	 * Service中每次新建的对话框，内容按HTML显示
	 */
	public AlertDialog checkWiFiDialogOfServiceNoSingleton(Context context,
			String titles, String content, String confirmName,
			String cancelName, OnClickListener onclicklistener,
			boolean ifCancel) {

		// Creates a new dialog into alertWifi2 on every call. The text rules match
		// checkWiFiDialogOfService, but the owner depends on the device model and the content is
		// read as HTML.
		try {
			if (width == 0) {
				width = Constant.PHONE_SCREEN_WIDTH;
				height = Constant.PHONE_SCREEN_HEIGHT;
			}
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.select_image_layout2, null);
			LinearLayout title_lin = (LinearLayout) view
					.findViewById(R.id.select_image_layout2_title_lin);
			TextView title_txt = (TextView) view
					.findViewById(R.id.select_image_layout2_title);
			TextView content_txt = (TextView) view
					.findViewById(R.id.select_image_layout2_content);
			TextView confirm_btn = (TextView) view
					.findViewById(R.id.confirm_btn);
			View views = view.findViewById(R.id.bottom_view);
			TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

			// 设置标题和内容文本的居左、居右、居中方式
			textChangeTextGravity(title_txt, textTitleGravity);
			textChangeTextGravity(content_txt, textContentGravity);

			if ("".equals(titles)) {
				title_lin.setVisibility(View.GONE);
			} else {
				title_txt.setText(titles);
				title_lin.setVisibility(View.VISIBLE);
			}

			if (ifCancel) {
				views.setVisibility(View.VISIBLE);
				cancle_btn.setVisibility(View.VISIBLE);
			} else {
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
			}

			if (null != confirmName) {
				confirm_btn.setText(confirmName);
			} else {
				confirm_btn.setText(context.getResources().getString(
						R.string.yes));
			}
			if (null != cancelName) {
				cancle_btn.setText(cancelName);
			} else {
				cancle_btn.setText(context.getResources().getString(
						R.string.cancel));
			}
			confirm_btn.setOnClickListener(onclicklistener);
			cancle_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					// Dismisses whichever dialog alertWifi2 holds when the button is clicked,
					// which is the newest one if several were shown.
					alertWifi2.dismiss();
					AsyncTaskHttpRequest.dialogFlag = true;
				}
			});

			// Html.fromHtml renders markup such as <br> or <b>. A literal '<' in the content is
			// taken as the start of a tag.
			content_txt.setText(Html.fromHtml(content));

			if (null != alertWifi) {
				alertWifi.dismiss();
			}

			String phonexh = Build.MODEL;
			LogFactory.createLog("dc").e("phonexh " + phonexh);
			// Same model check as in the check-box dialog, choosing between an Activity owner and
			// a system-alert window.
			if (phonexh.startsWith("MI")) {
				LogFactory.createLog("dc").e("phonexh " + phonexh);
				alertWifi2 = new AlertDialog.Builder(
						MainTabhostFragment.myActivity).create();
			} else {
				alertWifi2 = new AlertDialog.Builder(context).create();
				alertWifi2.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				LogFactory.createLog("dc").e("phonexh " + phonexh);
			}

			alertWifi2.setCancelable(false);
			alertWifi2.show();

			Window dialogWindow = alertWifi2.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);
			dialogWindow.setLayout(width * 2 / 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			alertWifi2.getWindow().setContentView(view);
			view.requestFocus();

			// The caller's confirm listener can read the dialog from the view's tag to close it.
			confirm_btn.setTag(alertWifi2);

			LogFactory.createLog("dc").e("phonexh " + phonexh);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertWifi2;
	}

	
	
	
	
	/**
	 * Image loader that each image dialog creates again, with game_1 as both the loading and the
	 * failure placeholder.
	 */
	private FinalBitmap imageFinalBitmap = null;

	
	/**
	 * 图片显示在dialog中
	 */
	public AlertDialog checkWiFiDialogOfServiceNoSingleton(Context context,
			String titles, String content, String confirmName,
			String cancelName, OnClickListener onclicklistener,
			boolean ifCancel, String gameId, String imageUrl) {

		LogFactory.createLog("ds1").e("imageUrl " + imageUrl);
		// Builds an image-only dialog. The picture at imageUrl fills confirm_btn, an ImageView
		// that serves as the clickable button, and each branch below hides all the text parts and
		// the cancel button. gameId must not be null, since equals is called on it after the
		// dialog is already shown.
		try {
			if (width == 0) {
				width = Constant.PHONE_SCREEN_WIDTH;
				height = Constant.PHONE_SCREEN_HEIGHT;
			}
			imageFinalBitmap = FinalBitmap.create(context);
			imageFinalBitmap.configLoadingImage(R.drawable.game_1);
			imageFinalBitmap.configLoadfailImage(R.drawable.game_1);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.select_image_layout3, null);

			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.dialog_bg);

			View upDownLine = view.findViewById(R.id.up_down_line);
			LinearLayout title_lin = (LinearLayout) view
					.findViewById(R.id.select_image_layout2_title_lin);
			TextView title_txt = (TextView) view
					.findViewById(R.id.select_image_layout2_title);
			TextView content_txt = (TextView) view
					.findViewById(R.id.select_image_layout2_content);
			ImageView confirm_btn = (ImageView) view
					.findViewById(R.id.confirm_btn);
			View views = view.findViewById(R.id.bottom_view);
			TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

			if (null == confirmName) {
				cancle_btn.setText(context.getResources().getString(
						R.string.yes));
			}
			if (null != confirmName) {
				cancle_btn.setText(cancelName);
			} else {
				cancle_btn.setText(context.getResources().getString(
						R.string.cancel));
			}

			LogFactory.createLog("ds").e("游戏或者应用  id " + gameId);
			// 设置标题和内容文本的居左、居右、居中方式
			textChangeTextGravity(title_txt, textTitleGravity);
			textChangeTextGravity(content_txt, textContentGravity);

			if ("".equals(titles)) {
				title_lin.setVisibility(View.GONE);
			} else {
				title_txt.setText(titles);
				title_lin.setVisibility(View.VISIBLE);
			}

			if (ifCancel) {
				views.setVisibility(View.VISIBLE);
				cancle_btn.setVisibility(View.VISIBLE);
			} else {
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
			}

			cancle_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					alertWifi2.dismiss();
					AsyncTaskHttpRequest.dialogFlag = true;
				}
			});

			content_txt.setText(Html.fromHtml(content));
			if (null != alertWifi) {
				alertWifi.dismiss();
			}

			String phonexh = Build.MODEL;
			// Same model check as the other NoSingleton builders.
			if (phonexh.startsWith("MI")) {
				LogFactory.createLog("dc").e("phonexh " + phonexh);
				alertWifi2 = new AlertDialog.Builder(
						MainTabhostFragment.myActivity).create();
			} else {
				alertWifi2 = new AlertDialog.Builder(context).create();
				alertWifi2.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				LogFactory.createLog("dc").e("phonexh " + phonexh);
			}

			alertWifi2.setCancelable(false);
			alertWifi2.show();

			Window dialogWindow = alertWifi2.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);
			
			// 设置弹窗显示尺寸

			if( gameId.equals(DE_FRUIT_EVERY_DAY_GMAE_ID) || gameId.equals(MINNA_NO_MAH_JONG_GAME_ID)
					|| gameId.equals(DESTROY_2015_STARS_GAME_ID)) {
				dialogWindow.setLayout(width, width * 1280 / 720);
			} else {
				dialogWindow.setLayout(width * 2 / 3, height / 5);
			}
			dialogWindow.setLayout(width, width * 1280 / 720);
			
			// All four branches show the image, hide the same views and attach onclicklistener to
			// the image. They differ only in their log text.
			if (gameId.equals(DE_FRUIT_EVERY_DAY_GMAE_ID) ) {// 天天消水果
				imageFinalBitmap.display(confirm_btn, imageUrl);
				upDownLine.setVisibility(View.GONE);
				title_lin.setVisibility(View.GONE);
				title_txt.setVisibility(View.GONE);
				content_txt.setVisibility(View.GONE);
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
				
				LogFactory.createLog("ds").e(
						"天天消水果" + " id " + DE_FRUIT_EVERY_DAY_GMAE_ID);
				confirm_btn.setOnClickListener(onclicklistener);
			} else if (gameId.equals(MINNA_NO_MAH_JONG_GAME_ID) ) {// 全民麻将
				imageFinalBitmap.display(confirm_btn, imageUrl);
				upDownLine.setVisibility(View.GONE);
				title_lin.setVisibility(View.GONE);
				title_txt.setVisibility(View.GONE);
				content_txt.setVisibility(View.GONE);
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
				
				LogFactory.createLog("ds").e(
						"全民麻将" + " id " + DE_FRUIT_EVERY_DAY_GMAE_ID);
				confirm_btn.setOnClickListener(onclicklistener);
			} else if (gameId.equals(DESTROY_2015_STARS_GAME_ID) ) {// 消灭星星2015
				imageFinalBitmap.display(confirm_btn, imageUrl);
				upDownLine.setVisibility(View.GONE);
				title_lin.setVisibility(View.GONE);
				title_txt.setVisibility(View.GONE);
				content_txt.setVisibility(View.GONE);
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
				confirm_btn.setOnClickListener(onclicklistener);
				LogFactory.createLog("ds").e(
						"消灭星星2015" + " id " + DE_FRUIT_EVERY_DAY_GMAE_ID);
			}  else {
				imageFinalBitmap.display(confirm_btn, imageUrl);
				upDownLine.setVisibility(View.GONE);
				title_lin.setVisibility(View.GONE);
				title_txt.setVisibility(View.GONE);
				content_txt.setVisibility(View.GONE);
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
				LogFactory.createLog("ds").e(
						"天天消水果" + " id " + DE_FRUIT_EVERY_DAY_GMAE_ID);
				confirm_btn.setOnClickListener(onclicklistener);
			} 

			// The content view is set after the window size, while the dialog is already showing.
			alertWifi2.getWindow().setContentView(view);
			view.requestFocus();

			// As in the other builders, the tag gives the confirm listener this dialog.
			confirm_btn.setTag(alertWifi2);
			LogFactory.createLog("dc").e("phonexh " + phonexh);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertWifi2;
	}

	/**
	 * 有标题，有内容，有确认按钮,无取消按钮
	 */
	public AlertDialog existTitleMessageStyleDailog(String titles,
			String content) {
		// Single confirm button, and the dialog cannot be cancelled with back. With no listener,
		// confirm only dismisses.
		return simpleLayoutDalog(titles, content, true, true, null, null);
	}

	/**
	 * 有标题，有内容，确认/取消按钮
	 */
	public AlertDialog existTitleConfirmStyleDailog(String titles,
			String content, View.OnClickListener onclicklistener) {
		// Two buttons, and back can cancel the dialog. Cancel falls back to dismissing the dialog
		// and setting Detail_VedioFragment.showDialogFlag.
		return simpleLayoutDalog(titles, content, true, false, onclicklistener,
				null);
	}

	/**
	 * 有标题，有内容，有确认按钮
	 */
	public AlertDialog existTitleConfirmStyleDailogOneButton(String titles,
			String content, View.OnClickListener onclicklistener) {
		// Single button that runs the given listener. Back cannot close this dialog, so the
		// listener must dismiss it.
		return simpleLayoutDalog(titles, content, true, true, onclicklistener,
				null);
	}

	/**
	 * 无标题，有内容，有确认按钮
	 */
	public AlertDialog noTitleMessageStyleDailog(String content) {
		// existTitle is false, so the "" title is never shown.
		return simpleLayoutDalog("", content, false, true, null, null);
	}

	/**
	 * 无标题，有内容，有确认按钮
	 */
	public AlertDialog noTitleMessageStyleDailogOneButton(String content) {
		// Same call and result as noTitleMessageStyleDailog.
		return simpleLayoutDalog("", content, false, true, null, null);
	}

	/**
	 * 无标题，有内容，确认/取消按钮
	 */
	public AlertDialog noTitleConfirmStyleDailog(String content,
			View.OnClickListener onclicklistener) {
		// Two buttons with no title. A null onclicklistener leaves confirm with no action.
		return simpleLayoutDalog("", content, false, false, onclicklistener,
				null);
	}

	public AlertDialog noTitleConfirmStyleDailogs(String content,
			View.OnClickListener onclicklistener,
			View.OnClickListener onCancleClicklistener) {
		// The caller's cancel listener replaces the default dismiss-and-flag handler.
		return simpleLayoutDalog("", content, false, false, onclicklistener,
				onCancleClicklistener);
	}

	public AlertDialog noTitleConfirmStyleDailog(String title, String content,
			String sureText, String cancleText,
			View.OnClickListener onclicklistener,
			View.OnClickListener onclicklistenerCancle) {
		// Uses the eight-argument overload, where empty texts keep the layout's defaults.
		// existTitle is false, so the title row stays hidden even when a title is passed.
		return simpleLayoutDalog(title, content, sureText, cancleText, false,
				false, onclicklistener, onclicklistenerCancle);
	}

	/**
	 * 简单的一个layout布局处理各种类型的dialog 通过传递不同的参数设置显示哪个部分
	 */
	private AlertDialog simpleLayoutDalog(String titles, String content,
			boolean existTitle, boolean existMessage,
			View.OnClickListener onclicklistener,
			View.OnClickListener onCancleClicklistener) {
		// Builds a new alertWifi on each call. existMessage true gives one button and a dialog
		// that back cannot cancel. False gives two buttons and a dialog that back can cancel.
		try {
			if (width == 0) {
				// Unlike the Service builders, width is read here from the owner's display.
				getScreenInfo();
			}
			// The old dialog is dismissed before the field is overwritten, since nothing refers to
			// it afterwards.
			if (null != alertWifi) {
				alertWifi.dismiss();
			}
			LayoutInflater inflater;
			if (1 == contextType) {
				inflater = this.activity.getLayoutInflater();
				// getParent is non-null for an Activity embedded in another Activity. The parent
				// then owns the dialog.
				if (activity.getParent() != null) {
					alertWifi = new AlertDialog.Builder(activity.getParent())
							.create();
				} else {
					alertWifi = new AlertDialog.Builder(activity).create();
				}
			} else {
				inflater = this.contextFra.getLayoutInflater();
				alertWifi = new AlertDialog.Builder(contextFra).create();
			}

			View view = inflater.inflate(R.layout.select_image_layout2, null);
			LinearLayout title_lin = (LinearLayout) view
					.findViewById(R.id.select_image_layout2_title_lin);
			TextView title_txt = (TextView) view
					.findViewById(R.id.select_image_layout2_title);
			TextView content_txt = (TextView) view
					.findViewById(R.id.select_image_layout2_content);
			TextView confirm_btn = (TextView) view
					.findViewById(R.id.confirm_btn);
			View views = view.findViewById(R.id.bottom_view);
			TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

			// 设置标题和内容文本的居左、居右、居中方式
			textChangeTextGravity(title_txt, textTitleGravity);
			textChangeTextGravity(content_txt, textContentGravity);

			if (existTitle) {
				title_lin.setVisibility(View.VISIBLE);
				title_txt.setText(titles);
			} else {
				title_lin.setVisibility(View.GONE);
			}
			if (existMessage) {
				// In message mode the second button and its divider are hidden.
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
				alertWifi.setCancelable(false);
				if (null == onclicklistener) {
					confirm_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reads the field at click time, so it dismisses whatever alertWifi
							// holds then.
							alertWifi.dismiss();
						}
					});
				} else {
					confirm_btn.setOnClickListener(onclicklistener);
				}
			} else {
				views.setVisibility(View.VISIBLE);
				cancle_btn.setVisibility(View.VISIBLE);
				alertWifi.setCancelable(true);
				confirm_btn.setOnClickListener(onclicklistener);
				if (null == onCancleClicklistener) {
					cancle_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertWifi.dismiss();
							// Sets the flag only on this default cancel path. A cancel listener
							// supplied by the caller does not set it.
							Detail_VedioFragment.showDialogFlag = true;
						}
					});
				} else {
					cancle_btn.setOnClickListener(onCancleClicklistener);
				}
			}
			content_txt.setText(content);
			Window dialogWindow = alertWifi.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);

			// Shown before setLayout and setContentView, for the same reason as in the Service
			// builder.
			alertWifi.show();

			alertWifi.getWindow().setLayout(width * 2 / 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			alertWifi.getWindow().setContentView(view);
			view.requestFocus();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return alertWifi;
	}

	/**
	 * 简单的一个layout布局处理各种类型的dialog 通过传递不同的参数设置显示哪个部分
	 */
	private AlertDialog simpleLayoutDalog(String title, String content,
			String sureText, String cancleText, boolean existTitle,
			boolean existMessage, View.OnClickListener onclicklistener,
			View.OnClickListener cancleonclicklistener) {
		// Differs from the six-argument version in three ways. The window is a system alert. Each
		// text is set only when non-empty, so the layout's own text stays otherwise. In message
		// mode, confirm always just dismisses.
		try {
			if (width == 0) {
				getScreenInfo();
			}
			if (null != alertWifi) {
				alertWifi.dismiss();
			}
			LayoutInflater inflater;
			if (1 == contextType) {
				inflater = this.activity.getLayoutInflater();
				if (activity.getParent() != null) {
					alertWifi = new AlertDialog.Builder(activity.getParent())
							.create();
				} else {
					alertWifi = new AlertDialog.Builder(activity).create();
				}
			} else {
				inflater = this.contextFra.getLayoutInflater();
				alertWifi = new AlertDialog.Builder(contextFra).create();
			}
			// The system-alert type is applied even though an Activity or FragmentActivity owns
			// the dialog.
			alertWifi.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			View view = inflater.inflate(R.layout.select_image_layout2, null);
			LinearLayout title_lin = (LinearLayout) view
					.findViewById(R.id.select_image_layout2_title_lin);
			TextView title_txt = (TextView) view
					.findViewById(R.id.select_image_layout2_title);
			TextView content_txt = (TextView) view
					.findViewById(R.id.select_image_layout2_content);
			TextView confirm_btn = (TextView) view
					.findViewById(R.id.confirm_btn);
			View views = view.findViewById(R.id.bottom_view);
			TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

			// 设置标题和内容文本的居左、居右、居中方式
			textChangeTextGravity(title_txt, textTitleGravity);
			textChangeTextGravity(content_txt, textContentGravity);

			if (existTitle) {
				title_lin.setVisibility(View.VISIBLE);
			} else {
				title_lin.setVisibility(View.GONE);
			}
			// TextUtils.isEmpty treats null and "" alike, so either one keeps the text from the
			// layout.
			if (!TextUtils.isEmpty(title)) {
				title_txt.setText(title);
			}

			if (!TextUtils.isEmpty(content)) {
				content_txt.setText(content);
			}

			if (!TextUtils.isEmpty(sureText)) {
				confirm_btn.setText(sureText);
			}
			if (!TextUtils.isEmpty(cancleText)) {
				cancle_btn.setText(cancleText);
			}

			if (existMessage) {
				views.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
				confirm_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertWifi.dismiss();
					}
				});
			} else {
				views.setVisibility(View.VISIBLE);
				cancle_btn.setVisibility(View.VISIBLE);
				confirm_btn.setOnClickListener(onclicklistener);
				// The cancel button here always just dismisses and sets no flag.
				cancle_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertWifi.dismiss();
					}
				});
			}

			Window dialogWindow = alertWifi.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);

			alertWifi.show();

			alertWifi.getWindow().setLayout(width * 2 / 3,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			alertWifi.getWindow().setContentView(view);
			view.requestFocus();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return alertWifi;
	}

	/**
	 * Maps the three words to Gravity constants. Matching is case-sensitive, so "Center" changes
	 * nothing and the view keeps its XML gravity.
	 */
	private void textChangeTextGravity(TextView tv, String gravity) {
		if ("center".equals(gravity)) {
			tv.setGravity(Gravity.CENTER);
		} else if ("left".equals(gravity)) {
			tv.setGravity(Gravity.LEFT);
		} else if ("right".equals(gravity)) {
			tv.setGravity(Gravity.RIGHT);
		}
	}

	/**
	 * Reset to 0 on each showConvertTimeDialog call and shown in the edit box as the starting
	 * amount.
	 */
	private int convertIntegral = 0;

	private String showDialog = "showDialog";
	/**
	 * Set by the check-box dialog and null until that builder runs. Its listener reads it later.
	 */
	private SharedPreferences sp;
	/**
	 * Key of the boolean in PREFS_NAME, where true means show according to the inline notes. Being
	 * public and static, other code can use the same key.
	 */
	public static String showDialogFlag = "showDialogFlag";

	/**
	 * Conversion dialog for Activity owners. It reads activity directly, which only the Activity
	 * constructor sets, so for other owners the exception is caught and the previous alertRedeem,
	 * or null, is returned. All four buttons get the caller's listeners, and the dialog holds no
	 * amount logic of its own.
	 */
	public AlertDialog showConvertTimeDialog(GetInfor getInfo,

			int iConvertRatio, OnClickListener add, OnClickListener reduce,
			OnClickListener define, android.view.View.OnClickListener cancle) {
		try {
			if (width == 0) {
				getScreenInfo();
			}
			LayoutInflater inflater = this.activity.getLayoutInflater();
			View view = inflater.inflate(R.layout.integral_convert_surf_dialog,
					null);

			Button cancelBtn = (Button) view.findViewById(R.id.close);
			Button trueBtn = (Button) view.findViewById(R.id.yes);
			Button addBtn = (Button) view.findViewById(R.id.add_btn);
			Button reduceBtn = (Button) view.findViewById(R.id.reduce_btn);
			TextView editFlag = (TextView) view.findViewById(R.id.edit_flag);
			TextView leftIntegral = (TextView) view
					.findViewById(R.id.left_integral);

			// Remaining points are total points minus consumed points. For example, 500 - 120 puts
			// 380 after the surplus label.
			leftIntegral.setText(this.activity.getResources().getString(R.string.surplus_integral)
							+ (getInfo.returnTotTotalPoints() - getInfo
									.returnTotalConsumePoints()));
			// 60 / iConvertRatio is integer division. A ratio of 4 shows 15, a ratio of 7 shows 8,
			// and a ratio of 0 throws ArithmeticException, which the catch below handles.
			editFlag.setText(this.activity.getResources().getString(R.string.flag1)
					+ (60 / iConvertRatio) + this.activity.getResources().getString(R.string.flag2));

			EditText editConvertIntegral = (EditText) view
					.findViewById(R.id.convert_time_edit);

			convertIntegral = 0;
			editConvertIntegral.setText(convertIntegral + "");

			alertRedeem = new AlertDialog.Builder(activity).create();

			Window dialogWindow = alertRedeem.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);

			alertRedeem.setView(inflater.inflate(
					R.layout.integral_convert_surf_dialog, null));
			alertRedeem.show();
			// Three quarters of the screen width. For example, 1080 gives 810.
			alertRedeem.getWindow().setLayout(width * 3 / 4,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			alertRedeem.getWindow().setContentView(view);
			view.requestFocus();

			// Listeners are attached to the buttons of the view that setContentView put on screen,
			// so clicks reach the visible buttons.
			cancelBtn.setOnClickListener(cancle);
			trueBtn.setOnClickListener(define);
			addBtn.setOnClickListener(add);
			reduceBtn.setOnClickListener(reduce);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertRedeem;
	}

	/**
	 * Fills the static width and height from the owner's default display. Type 1 reads activity
	 * and any other type reads contextFra, so this needs an Activity or FragmentActivity owner.
	 * Because the fields are static, the new values apply to every instance.
	 */
	private void getScreenInfo() {
		Display display;
		if (1 == contextType) {
			display = activity.getWindowManager().getDefaultDisplay();
		} else {
			display = contextFra.getWindowManager().getDefaultDisplay();
		}
		height = display.getHeight();
		width = display.getWidth();
	}

	private void getServiceScreenInfo() {
	}
}
