/*
 * Shows a home screen whose auto-scrolling banner is filled from a server poster list, and opens a
 * game, video, app or web page when a banner item is tapped. onCreate wires the views and starts
 * AsyncRecommeds. Its reply goes through ResolveData into recommendModelList, which
 * buildRecommendView turns into images and dot indicators; the click listener and BannerReceiver
 * then read that list by the banner's current index. When the server answers error 10003,
 * AsyncLogin runs, saves a ticket and then runs AsyncRecommeds again. A non-200 reply in
 * AsyncGetIP, AsyncLogin or AsyncRecommeds falls back to the poster JSON cached under
 * "Recommends", then shows a toast or a WiFi dialog; onResume registers the scroll receiver and
 * onPause unregisters it, so the two must stay paired.
 */
package com.norririx.MoveStation_Android.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Logic.Register;
import com.norririx.MoveStation_Android.Model.RecommendModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadService;
import com.norririx.MoveStation_Android.Util.BannerLayout;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.ResolveData;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

public class RecommendFragment extends BaseUmengCountActivity {
	private ResolveData resolveData;
	/**
	 * Parsed banner entries; index i matches the i-th image added to bl and the i-th dot, and the
	 * list is replaced whole on each parse, so the click listener and receiver, which read this
	 * field, see the newest one.
	 */
	private ArrayList<RecommendModel> recommendModelList;
	private BannerLayout bl;// 轮播
	private SharedPreferences detailModelsp;
	private LinearLayout blay;
	private LinearLayout titleLinearLayout;// 大标题栏
	private LinearLayout quickSurfingBtn;// 无线上网按钮
	private DialogShow dialogShow;
	private GetInfor getInfor;
	private CheckWIFI checkWIFI;
	private Login login;
	private Register register;
	/**
	 * Set once a non-empty banner has started scrolling; onResume uses it to restart the scrolling
	 * that onPause stopped.
	 */
	private boolean startScroll = false;
	private String getRecommendsStr;// 获得轮播信息
	private String errorMessageStr = "";// 错误信息
	private TextView tittleTextView, contentTextView;
	/**
	 * One dot per banner entry, rebuilt by buildRecommendView; BannerReceiver indexes it with
	 * currentScreen.
	 */
	private TextView[] pointViews;// 小点数组
	private LinearLayout recommend_Bl_Screen_PointLayout;// 小点layout
	private TextView pointView;
	private int Position = 0;
	/**
	 * Updated by BannerReceiver from bl; buildRecommendView marks this dot and shows this entry's
	 * caption first.
	 */
	private int currentScreen = 0;// 当前屏幕
	private int bannerCount = 0;// banner总数
	/**
	 * Cleared on the first tap; it is set back when a tap launches nothing, but after a launch it
	 * stays cleared until onResume sets it again.
	 */
	private boolean bl_flag = true;// 防止重复点击轮播
	private BannerReceiver bannerReceiver;// 轮播接收广播
	private ImageView type_Image;

	private FinalBitmap finalBitmap; // Use to Image asyncLoad.

	private Context context;
	private String getIpStr;
	private String getTicketStr;
	private String getLoginStr;
	private String externalIpResultStr;
	private String registerResultStr;
	private SharedPreferences sp;
	/**
	 * One editor shared by every task that writes ticket, ip or Recommends; each write is followed
	 * by a synchronous commit.
	 */
	private SharedPreferences.Editor ed;
	private static final String PREFS_NAME = "MyInfo";
	/**
	 * Incremented each time a failure shows the WiFi dialog; it is only read for logging in
	 * onResume.
	 */
	private int dialogCount = 0;// 提示对话框出现个数

	private String getAppStr;
	private String getGameStr;
	private String getVedioStr;

	private HttpHelp httpHelp = null;
	private Dialog settingDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recommend_layout);
		context = this;

		httpHelp = new HttpHelp(context);

		getInfor = new GetInfor(context);
		titleLinearLayout = (LinearLayout) this
				.findViewById(R.id.recommend_linearlayout);
		quickSurfingBtn = (LinearLayout) findViewById(R.id.quick_surfing_btn);
		// The title bar gets one thirteenth of the screen height, e.g. a 1300-pixel display gives
		// a 100-pixel bar.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (this.getWindowManager().getDefaultDisplay().getHeight() / 13.0f));
		titleLinearLayout.setLayoutParams(lp);
		// 实例化Bitmap接受
		finalBitmap = FinalBitmap.create(context);
		// MyInfo holds the ip, ticket and cached Recommends JSON that the async tasks read and
		// write.
		sp = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		ed = sp.edit();
		detailModelsp = context.getSharedPreferences("DetailModelStr",
				MODE_PRIVATE);
		recommendModelList = new ArrayList<RecommendModel>();
		resolveData = new ResolveData();
		dialogShow = new DialogShow(RecommendFragment.this);
		WifiManager wiFiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wiFiManager);
		bl = (BannerLayout) findViewById(R.id.recommend_Banner);
		// 先停止轮播，等数据加载后再启动
		bl.stopScroll();
		recommend_Bl_Screen_PointLayout = (LinearLayout) findViewById(R.id.recommend_Banner_Screen_Point);
		tittleTextView = (TextView) findViewById(R.id.recommend_Tittle_text);
		contentTextView = (TextView) findViewById(R.id.recommend_Content_text);
		type_Image = (ImageView) findViewById(R.id.type_Image);
		quickSurfingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens the WiFi scan screen with iShow true and iStartBM false.
				Intent it = new Intent(RecommendFragment.this,
						WifiScaneFragment.class);
				it.putExtra("iShow", true);
				it.putExtra("iStartBM", false);
				startActivity(it);
			}
		});
		bl.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
			@Override
			public void onClick(int position, View childview) {
				if (bl_flag) {
					bl_flag = false;
					// With an empty list size()-1 is -1, so no position passes and the tap is
					// discarded. Below, resTypeInt picks the target (2 game, 3 video, 4 app, 5
					// web) and actionInt 0 means the entry has no action.
					if (position <= recommendModelList.size() - 1) {
						// 进入游戏
						if (recommendModelList.get(position).resTypeInt == 2) {
							if (recommendModelList.get(position).actionInt != 0) {
								Intent gameintent = new Intent();
								gameintent.setClass(RecommendFragment.this,
										Detail_GameFragment.class);
								// actionInt 1 opens the detail page with downFlag false and 3 with
								// downFlag true; any other nonzero action still opens the page but
								// with no ID extra.
								if (recommendModelList.get(position).actionInt == 1) {
									gameintent.putExtra("ID",
											recommendModelList.get(position).resIdStr);
									gameintent.putExtra("downFlag", false);
								} else if (recommendModelList.get(position).actionInt == 3) {
									gameintent.putExtra("ID",
											recommendModelList.get(position).resIdStr);
									gameintent.putExtra("downFlag", true);
								}
								startActivity(gameintent);
							} else {
								bl_flag = true;
							}
							// 进入影片
						} else if (recommendModelList.get(position).resTypeInt == 3) {
							if (recommendModelList.get(position).actionInt != 0) {
								Intent vedioIntent = new Intent(
										RecommendFragment.this,
										Detail_VedioFragment.class);
								// For videos it is actionInt 2, not 3, that sets playFlag true.
								if (recommendModelList.get(position).actionInt == 1) {
									vedioIntent.putExtra("ID",
											recommendModelList.get(position).resIdStr);
									vedioIntent.putExtra("playFlag", false);
								} else if (recommendModelList.get(position).actionInt == 2) {
									vedioIntent.putExtra("ID",
											recommendModelList.get(position).resIdStr);
									vedioIntent.putExtra("playFlag", true);
								}
								startActivity(vedioIntent);
							} else {
								bl_flag = true;
							}
							// 进入应用
						} else if (recommendModelList.get(position).resTypeInt == 4) {
							if (recommendModelList.get(position).actionInt != 0) {
								Intent appintent = new Intent(
										RecommendFragment.this,
										Detail_AppFragment.class);
								if (recommendModelList.get(position).actionInt == 1) {
									appintent.putExtra("ID",
											recommendModelList.get(position).resIdStr);
									appintent.putExtra("downFlag", false);
								} else if (recommendModelList.get(position).actionInt == 3) {
									appintent.putExtra("ID",
											recommendModelList.get(position).resIdStr);
									appintent.putExtra("downFlag", true);
								}
								startActivity(appintent);
							} else {
								bl_flag = true;
							}
							// 进入网页
						} else if (recommendModelList.get(position).resTypeInt == 5) {
							// actionInt 4 shows the link inside the app's web view, 5 hands it to
							// an external browser; a null link or any other action re-enables
							// taps.
							if (recommendModelList.get(position).actionInt != 0) {
								// 走WebView流程
								if (recommendModelList.get(position).actionInt == 4) {
									if (recommendModelList.get(position).linkUriStr != null) {
										Intent webviewIntent = new Intent(
												RecommendFragment.this,
												Detail_Web_VideoViewFragment.class);
										// Absolute http or https links pass through unchanged;
										// anything else is treated as a path and appended to the
										// fixed portal host prefix.
										if (recommendModelList.get(position).linkUriStr.startsWith("http://")
												|| recommendModelList.get(position).linkUriStr.startsWith("https://")) {
											webviewIntent.putExtra(
													"weburl",
													recommendModelList.get(position).linkUriStr);
										} else {
											webviewIntent
													.putExtra(
															"weburl",
															"http://www.portal.example"
																	+ recommendModelList
																			.get(position).linkUriStr);
										}
										startActivity(webviewIntent);
									} else {
										bl_flag = true;
									}
								} else if (recommendModelList.get(position).actionInt == 5) {
									if (recommendModelList.get(position).linkUriStr != null) {
										try {
											// Targets the stock browser component explicitly; if
											// startActivity throws, as when that component is
											// absent, the Chrome component is tried, and if that
											// throws too a toast is shown and taps are re-enabled.
											ComponentName componetName = new ComponentName(
													"com.android.browser",
													"com.android.browser.BrowserActivity");
											Intent intent = new Intent();
											intent.setComponent(componetName);
											intent.setAction(Intent.ACTION_VIEW);
											Uri content_url = Uri
													.parse(recommendModelList.get(position).linkUriStr);
											intent.setData(content_url);
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();

											try {
												ComponentName componetName = new ComponentName(
														"com.android.chrome",
														"com.google.android.apps.chrome.Main");
												Intent intent = new Intent();
												intent.setComponent(componetName);
												intent.setAction(Intent.ACTION_VIEW);
												Uri content_url = Uri
														.parse(recommendModelList.get(position).linkUriStr);
												intent.setData(content_url);
												startActivity(intent);
											} catch (Exception ee) {
												ee.printStackTrace();
												Toast toast = Toast.makeText(
														getApplicationContext(),
														R.string.not_find_brower,
														Toast.LENGTH_SHORT);
												toast.show();
												bl_flag = true;
											}
										}
									} else {
										bl_flag = true;
									}
								} else {
									bl_flag = true;
								}
							} else {
								bl_flag = true;
							}
						} else {
							bl_flag = true;
						}
					} else {
						bl_flag = true;
					}
				}
			}
		});	
		// 建立轮播界面
		try {
			// Clears images, entries and dots before the first load, since buildRecommendView only
			// appends.
			bl.removeAllViews();
			recommendModelList.clear();
			recommend_Bl_Screen_PointLayout.removeAllViews();
			// Loads posters directly; login only runs later if the server answers 10003.
			new AsyncRecommeds().execute(0);
		} catch (Exception e) {
		}
		
	}

	// 建立轮播界面
	private void buildRecommendView(ArrayList<RecommendModel> recommendModels) {
		// cnt drives both loops, so images, dots and list entries share the same indexes.
		int cnt = recommendModels.size();
		pointViews = new TextView[cnt];
		// Each image is the screen height minus 300 pixels tall, e.g. a 1920-pixel display gives
		// 1620.
		int height = this.getWindowManager().getDefaultDisplay().getHeight() - 300;
		for (int i = 0; i < cnt; i++) {
			ImageView image = new ImageView(context);
			// The view id is the entry index, and the placeholder set below stays visible until
			// FinalBitmap replaces it with the image at imageUriStr.
			image.setId(i);
			image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 把图片先设置为加载异常图片
			image.setImageResource(R.drawable.image_exception_small);

			bl.addView(image);

			// 下载图片
			finalBitmap.display(image, recommendModels.get(i).imageUriStr);
		}

		// 添加小点
		for (int i = 0; i < cnt; i++) {
			pointView = new TextView(context);
			// Dots are 10 by 10 pixels with a 10-pixel gap to the right; the one at currentScreen
			// gets radio_sel, the rest radio.
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(10, 10);
			lps.setMargins(0, 0, 10, 0);
			pointView.setLayoutParams(lps);
			pointViews[i] = pointView;
			if (i == currentScreen) {
				pointViews[i].setBackgroundResource(R.drawable.radio_sel);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.radio);
			}
			recommend_Bl_Screen_PointLayout.addView(pointViews[i]);
		}
		// Scrolling starts only with at least one entry, so an empty list leaves the banner
		// stopped and startScroll false.
		if (recommendModels.size() > 0) {

			bl.startScroll();
			startScroll = true;
			tittleTextView.setText(recommendModels.get(currentScreen).nameStr);
			contentTextView
					.setText(recommendModels.get(currentScreen).phraseStr);
			// Here type 3 shows the movie icon, 4 the app icon, and every other type, including 5,
			// the game icon.
			if (recommendModels.get(currentScreen).resTypeInt == 3) {
				type_Image.setImageResource(R.drawable.type_image_movie);
			} else if (recommendModels.get(currentScreen).resTypeInt == 4) {
				type_Image.setImageResource(R.drawable.type_image_app);
			} else {
				type_Image.setImageResource(R.drawable.type_image_game);
			}
		}
	}
	
	// 异步获得AppLoginInfo信息
		private class AsyncAppLogin extends AsyncTask<Integer, Integer, Integer> {
			@Override
			protected Integer doInBackground(Integer... parms) {
				getLoginStr = login.returnTicket();
				return login.returnStatus();
			}

			@Override
			protected void onPostExecute(Integer status) {
				// A 200 reply with a nonzero error code is dropped without any message.
				if (status == 200) {
					int errorCode = resolveData.returnErrorCode(getLoginStr);
					if (errorCode == 0) {
						getTicketStr = resolveData.returnTicket(getLoginStr);
						ed.putString("ticket", getTicketStr);
						// 提交修改数据！
						ed.commit();
					}
				} else {
					// Failures show a toast when isConnectYulehui holds, otherwise the WiFi
					// dialog, which is counted in dialogCount.
					if (checkWIFI.isConnectYulehui()) {
						Toast.makeText(context, R.string.get_data_fail,
								Toast.LENGTH_SHORT).show();
					} else {
						dialog();
						dialogCount++;
					}
				}
			}
		}

		// 异步获得GameLoginInfo信息
		private class AsyncGameLogin extends AsyncTask<Integer, Integer, Integer> {

			@Override
			protected Integer doInBackground(Integer... parms) {
				// Same flow as AsyncAppLogin.
				getLoginStr = login.returnTicket();
				return login.returnStatus();
			}

			@Override
			protected void onPostExecute(Integer status) {
				if (status == 200) {
					int errorCode = resolveData.returnErrorCode(getLoginStr);
					if (errorCode == 0) {
						getTicketStr = resolveData.returnTicket(getLoginStr);
						ed.putString("ticket", getTicketStr);
						// 提交修改数据！
						ed.commit();
					}
				} else {
					if (checkWIFI.isConnectYulehui()) {
						Toast.makeText(context, R.string.get_data_fail,
								Toast.LENGTH_SHORT).show();
					} else {
						dialog();
						dialogCount++;
					}
				}
			}
		}

		// 异步获得VedioLoginInfo信息
		private class AsyncVedioLogin extends AsyncTask<Integer, Integer, Integer> {

			@Override
			protected Integer doInBackground(Integer... parms) {
				// Same flow as AsyncAppLogin.
				getLoginStr = login.returnTicket();
				return login.returnStatus();
			}

			@Override
			protected void onPostExecute(Integer status) {
				if (status == 200) {
					int errorCode = resolveData.returnErrorCode(getLoginStr);
					if (errorCode == 0) {
						getTicketStr = resolveData.returnTicket(getLoginStr);
						ed.putString("ticket", getTicketStr);
						// 提交修改数据！
						ed.commit();
					}
				} else {
					if (checkWIFI.isConnectYulehui()) {
						Toast.makeText(context, R.string.get_data_fail,
								Toast.LENGTH_SHORT).show();
					} else {
						dialog();
						dialogCount++;
					}
				}
			}
		}

	// 异步获得外网IP
	private class AsyncGetIP extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... parms) {
			// GETs the external IP; on success the ip is saved and AsyncLogin runs, which in turn
			// runs AsyncRecommeds, so this task can start the whole chain.
			externalIpResultStr = httpHelp
					.getRequestResult("/mc/getExternalIp");
			Log.i("externalIpResultStr", externalIpResultStr);

			int status = httpHelp.returnStatus();
			return status;
		}

		@Override
		protected void onPostExecute(Integer status) {
			if (status == 200) {
				int errorCode = resolveData.returnErrorCode(externalIpResultStr);
				if (errorCode == 0) {
					getIpStr = resolveData.returnIp(externalIpResultStr);
					ed.putString("ip", getIpStr);
					ed.commit();
					login = new Login(context);
					new AsyncLogin().execute(0);
				} else {
					errorMessageStr = resolveData
							.returnErrorMessage(externalIpResultStr);
					Toast.makeText(context, errorMessageStr, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// On a non-200 reply the banner is rebuilt from the last cached poster JSON if one
				// exists, so offline users still see the previous posters.
				getRecommendsStr = sp.getString("Recommends","");
				if (!(getRecommendsStr.length() == 0)) {
					recommendModelList = resolveData
							.returnRecommeds(getRecommendsStr);
					buildRecommendView(recommendModelList);
				}
				if (checkWIFI.isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					dialog();
					dialogCount++;
				}
			}
		}
	}

	// 异步获得注册信息
	private class AsyncRegister extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... parms) {

			registerResultStr = register.returnTicket();
			// The returned status is read from httpHelp's last request; on success the ticket is
			// saved and AsyncLogin follows, on an error code its message is toasted.
			int status = httpHelp.returnStatus();
			return status;
		}

		@Override
		protected void onPostExecute(Integer status) {
			if (status == 200) {
				int errorCode = resolveData.returnErrorCode(registerResultStr);
				if (errorCode == 0) {
					getTicketStr = resolveData.returnTicket(registerResultStr);
					ed.putString("ticket", getTicketStr);
					// 提交修改数据！
					ed.commit();
					new AsyncLogin().execute(0);
				} else {
					errorMessageStr = resolveData
							.returnErrorMessage(registerResultStr);
					Toast.makeText(context, errorMessageStr, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				if (checkWIFI.isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					dialog();
					dialogCount++;
				}
			}
		}
	}

	/**
	 * Shows the WiFi connection exception dialog with the hint title; every caller adds one to
	 * dialogCount after calling it.
	 */
	private void dialog() {
		dialogShow.checkWiFiDialog(
				getResources().getString(R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}

	@Override
	public void onResume() {
		Log.e("rf", "checkWIFI "+checkWIFI.isConnectYulehui());
		if (checkWIFI.isConnectYulehui()) {
			Log.e("rf", "dialogCount " + dialogCount);
			// Runs at most once, because settingDialog is set to null right after it is cancelled.
			while (settingDialog != null) {
				settingDialog.cancel();
				settingDialog = null;
			}
		}
		// 如果暂停的时候 是启动轮播的，则需要启动
		if (!bl.isScrolling() && startScroll) {
			// Restarts only if a banner was built before and is not already scrolling, so a second
			// start is avoided.
			bl.startScroll();
		}
		bl_flag = true;
		// 构建广播
		bannerReceiver = new BannerReceiver();
		// A new receiver is registered on every resume and removed in onPause; breaking that
		// pairing would leak a receiver or make unregisterReceiver throw IllegalArgumentException
		// for one never registered.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		registerReceiver(bannerReceiver, filter);
		super.onResume();
	}

	@Override
	public void onPause() {
		// 停止轮播
		bl.stopScroll();
		// Unregisters the receiver stored by the latest onResume, which must have run before this
		// pause.
		unregisterReceiver(bannerReceiver);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Stops DownloadService when this screen is destroyed.
		Intent intent = new Intent();
		intent.setClass(context, DownloadService.class);
		context.stopService(intent);
		super.onDestroy();
	}

	// 异步获得登陆信息
	private class AsyncLogin extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... parms) {
			// Creates its own Login in the background, replacing any instance set by the caller;
			// on 200 with error code 0 the ticket is saved and AsyncRecommeds runs again, while a
			// nonzero code ends the chain silently.
			login = new Login(context);
			getLoginStr = login.returnTicket();
			int status = login.returnStatus();
			return status;
		}

		@Override
		protected void onPostExecute(Integer status) {
			if (status == 200) {
				int errorCode = resolveData.returnErrorCode(getLoginStr);
				if (errorCode == 0) {
					getTicketStr = resolveData.returnTicket(getLoginStr);
					ed.putString("ticket", getTicketStr);
					// 提交修改数据！
					ed.commit();
					new AsyncRecommeds().execute(0);
				}
			} else {
				// Same offline fallback as AsyncGetIP: rebuild from cached JSON, then toast or
				// dialog depending on isConnectYulehui.
				getRecommendsStr = sp.getString("Recommends","");
				if (!(getRecommendsStr.length() == 0)) {
					recommendModelList = resolveData
							.returnRecommeds(getRecommendsStr);
					buildRecommendView(recommendModelList);
				}
				if (checkWIFI.isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					dialog();
					dialogCount++;
				}
			}
		}
	}

	private class AsyncRecommeds extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... parms) {
			// Posts an empty JSON body to /cs/posterAds; the raw reply stays in getRecommendsStr
			// for both parsing and caching.
			JSONObject jsObject = new JSONObject();
			getRecommendsStr = httpHelp.getPostResults("/cs/posterAds",
					jsObject);

			int status = httpHelp.returnStatus();
			return status;
		}

		@Override
		protected void onPostExecute(Integer status) {
			if (status == 200) {
				int errorCode = resolveData
						.returnErrorCode(getRecommendsStr);
				if (errorCode == 0) {
					recommendModelList = resolveData
							.returnRecommeds(getRecommendsStr);
					// The cache is overwritten only by a non-empty list, so an empty reply keeps
					// the previous posters for offline use, though the empty list is still passed
					// on to be built.
					if (recommendModelList.size() > 0) {
						ed.putString("Recommends", getRecommendsStr);
						ed.commit();
					}
					buildRecommendView(recommendModelList);
				} else if (errorCode == 10003) {
					// 需要重新登录
					String Ip = sp.getString("ip", "");
					// Error 10003 starts a fresh login, which on success runs this task again; any
					// other error code leaves the banner as it was.
					login = new Login(context);
					new AsyncLogin().execute(0);
				}
			} else {
				getRecommendsStr = sp.getString("Recommends","");
				if (!(getRecommendsStr.length() == 0)) {
					recommendModelList = resolveData
							.returnRecommeds(getRecommendsStr);
					buildRecommendView(recommendModelList);
				}
				if (checkWIFI.isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					dialog();
					dialogCount++;
				}
			}
		}
	}

	/**
	 * 滚动结束时的监听动作
	 */
	public class BannerReceiver extends BroadcastReceiver {
		/**
		 * Handles the BannerLayout.Scroll action and syncs the caption, type icon and dots to bl's
		 * current screen.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent
					.getAction()
					.equals("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll")) {

				// The index comes from the banner view, not from the list; an index beyond the
				// list or a null pointViews throws inside the try and is only printed.
				currentScreen = bl.getCurrentScreenIndex();
				bannerCount = recommendModelList.size();
				try {
					tittleTextView
							.setText(recommendModelList.get(currentScreen).nameStr);
					contentTextView
							.setText(recommendModelList.get(currentScreen).phraseStr);
					// Unlike buildRecommendView, only types 2, 3 and 4 change the icon here, so
					// type 5 keeps whatever icon was shown before.
					if (recommendModelList.get(currentScreen).resTypeInt == 3) {
						type_Image.setImageResource(R.drawable.type_image_movie);
					} else if (recommendModelList.get(currentScreen).resTypeInt == 2) {
						type_Image.setImageResource(R.drawable.type_image_game);
					} else if (recommendModelList.get(currentScreen).resTypeInt == 4) {
						type_Image.setImageResource(R.drawable.type_image_app);
					}
					
					// 设置小点的切换
					for (int i = 0; i < pointViews.length; i++) {
						// Marks the current dot on every pass and resets each other one, so after
						// the loop exactly one dot is selected.
						pointViews[currentScreen]
								.setBackgroundResource(R.drawable.radio_sel);
						if (currentScreen != i) {
							pointViews[i]
									.setBackgroundResource(R.drawable.radio);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
