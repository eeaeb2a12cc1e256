/*
 * Shows a search screen for one kind of resource (video, game or app), chosen by the "typeLogo"
 * extra, with category tags above a live-filtered result list. onCreate binds the views and starts
 * two background requests: one fetches the categories and lays them out as tag rows through
 * ininView, the other fetches every item of that kind into memory. Typing filters that in-memory
 * list locally by name, with no further requests. When either request reports error code 10003,
 * AsyncLogin stores a fresh ticket and re-runs whichever request raised its retry flag. Tapping a
 * tag, a result or the keyboard search key opens a detail or list activity.
 */
package com.norririx.MoveStation_Android.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Adapter.ResourcesQueryListAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.HttpHelp;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Resources_QueryFragment extends BaseUmengCountActivity {
	private Context context = null;
	private JSONArray jsonarrAppType = null;
	private JSONArray jsonarrVideoType = null;
	private JSONArray jsonarrGameType = null;
	private HttpHelp httph = null;
	private Login login;
	/**
	 * Holds the "typeLogo" extra and is compared against videoStr, gameStr and appStr to pick
	 * every URL, request field and target activity; if the extra is absent none of the branches
	 * match.
	 */
	private String typeLogo = "";
	private String getresults = "";
	private String getresultsInfo;
	private LinearLayout relayout = null;
	private int height = 0;
	private int width = 0;
	private LinearLayout linContainer = null;
	private ScrollView linconScro;
	/**
	 * Category list for the current type, replaced by AsyncQueryType before ininView reads it.
	 */
	private JSONArray jsonTypeData = new JSONArray();
	private JSONArray jsonTypeInfoData = new JSONArray();
	/**
	 * Filtered items that the adapter shows; afterTextChanged replaces it with a new array on
	 * every edit, and item clicks index into it.
	 */
	private JSONArray jsonTypeInfoList = new JSONArray();
	private JSONArray jsonGameInfoData = new JSONArray();
	private JSONArray jsonAppInfoData = new JSONArray();
	private JSONArray jsonVideoInfoData = new JSONArray();
	private SharedPreferences.Editor ed;
	private static final String PREFS_NAME = "MyInfo";
	private String getLoginStr;
	private String getTicketStr;
	/**
	 * Index into imagesarr for the next tag's background, cycling 0 to 3; as a field it carries on
	 * across rows.
	 */
	private int maparrindex = 0;
	/**
	 * Retry flags: each is set when its request fails or needs a login, and AsyncLogin re-runs
	 * only the requests whose flag is true.
	 */
	private Boolean ifRequestTypeData = false;
	private Boolean ifRequestTypeInfoData = false;
	private EditText queryedit;
	private ImageView query_image_clear = null;
	private TextView query_clearbtn = null;
	private static int[] imagesarr = { R.drawable.querytype1, R.drawable.querytype2,
			R.drawable.querytype3, R.drawable.querytype4 };
	/**
	 * Blocks a second tag tap from launching another activity until onResume clears it.
	 */
	private boolean ifTypeOnClick = true;
	private LinearLayout titlelinear;
	private ListView listview;
	private ResourcesQueryListAdapter querylistAdapter;
	private static final int RESOURCES_ORDERBY = 1;
	private SharedPreferences sp;
	private ProgressDialog mProgressDialogDownload;
	/**
	 * Same one-launch guard for the keyboard search action, also cleared in onResume.
	 */
	private boolean ifkeyboardOnClick = true;
	/**
	 * Values expected in typeLogo for the three resource kinds.
	 */
	private String videoStr = "2";
	private String gameStr = "0";
	private String appStr = "1";
	private FinalBitmap finalBitmap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title
		setContentView(R.layout.query_main_layout);
		// 获取网络图片的配置
		finalBitmap = FinalBitmap.create(this);// 初始化FinalBitmap模块
		finalBitmap.configLoadingImage(R.drawable.banner_image);
		// 配置加载失败图片
		finalBitmap.configLoadfailImage(R.drawable.banner_image);
		context = this;
		sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		ed = sp.edit();
		// Read before the requests start, because both background tasks branch on it.
		typeLogo = getIntent().getStringExtra("typeLogo");
		Display display = getWindowManager().getDefaultDisplay();
		// Screen size drives the tag layout: rows are width wide and height / 17 + 20 tall, so a
		// 1280 pixel high screen gives rows of 95.
		height = display.getHeight();
		width = display.getWidth();
		relayout = (LinearLayout) findViewById(R.id.query_main_lin);
		linconScro = (ScrollView) findViewById(R.id.query_main_linContainerScro);
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);
		httph = new HttpHelp(this);
		dialogShow = new DialogShow(this);
		mProgressDialogDownload = new ProgressDialog(this);
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		linContainer = (LinearLayout) findViewById(R.id.query_main_linContainer);
		linconScro.setVisibility(View.VISIBLE);
		queryedit = (EditText) findViewById(R.id.query_edi);
		queryedit.setOnEditorActionListener(editorAction);
		queryedit.addTextChangedListener(new FuzzySearchEditContentChange());
		query_image_clear = (ImageView) findViewById(R.id.query_image_clear);
		query_image_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A single space rather than an empty string: the watcher trims it to "", and ""
				// is found by indexOf in every name, so all named items are listed again.
				queryedit.setText(" ");
				query_image_clear.setVisibility(View.GONE);
				// Must come after setText, because the text change runs afterTextChanged, which
				// hides the category scroll view.
				linconScro.setVisibility(View.VISIBLE);
			}
		});
		query_clearbtn = (TextView) findViewById(R.id.query_clearbtn);
		query_clearbtn.setOnClickListener(listener);
		titlelinear = (LinearLayout) findViewById(R.id.query_main_title_linear);
		
		listview = (ListView) findViewById(R.id.query_listview);
		listview.setOnItemClickListener(new FuzzySearchListOnItemclik());
		// The adapter starts empty; afterTextChanged later hands it each new filtered array
		// through UpadateData.
		querylistAdapter = new ResourcesQueryListAdapter(this,
				jsonTypeInfoList);
		listview.setAdapter(querylistAdapter);
		try {
			// Both requests start only after every view is bound, since their onPostExecute
			// callbacks touch linContainer and the dialogs.
			new AsyncQueryType().execute(0);
			new AsyncTypeInFoData().execute(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 按宽度把分类标签排成多行，放不下时另起一行
	private void ininView() {
		try {
			LinearLayout liitem = new LinearLayout(this);
			android.widget.LinearLayout.LayoutParams ll = new android.widget.LinearLayout.LayoutParams(width,
					height / 17 + 20);
			liitem.setLayoutParams(ll);
			liitem.setOrientation(LinearLayout.HORIZONTAL);
			if (jsonTypeData != null && jsonTypeData.length() > 0) {
				try {
					int giveMoreSpace = 0;
					// Extra horizontal padding per tag, larger on screens 720 pixels wide or more.
					if (width >= 720) {
						giveMoreSpace = 80;
					} else {
						giveMoreSpace = 60;
					}
					// Runs one step past the last index so the final partly filled row is added to
					// the container.
					for (int i = 0; i <= jsonTypeData.length(); i++) {
						if (i != jsonTypeData.length()) {
							final JSONObject jsonobj = jsonTypeData
									.getJSONObject(i);
							final TextView tv = new TextView(this);
							tv.setText(jsonobj.getString("name"));
							tv.setGravity(Gravity.CENTER);
							tv.setTextSize(
									TypedValue.COMPLEX_UNIT_DIP, 13);
							tv.setTextColor(Color.BLACK);
							int length = jsonobj.getString("name")
									.length();
							int widthname = (int) tv
									.getPaint()
									.measureText(
											JSONObject.NULL.equals(jsonobj
													.get("name")) ? "0"
													: jsonobj.getString("name"));
							int sonll = 0;
							// Adds up the width the current row already uses: each tag counts its
							// text width plus giveMoreSpace plus 25.
							for (int j = 0; j < liitem.getChildCount(); j++) {
								final TextView tt = (TextView) liitem
										.getChildAt(j);
								int ttlength = (int) tv.getPaint()
										.measureText(tt.getText().toString())
										+ giveMoreSpace + 25;// 文字宽+间隔（round）/title宽
								sonll += ttlength;
							}
							int isCalculate = sonll + widthname
									+ giveMoreSpace + 25;
							// Example at width 720: two tags with 100 pixel text use 2 × 205 =
							// 410; a 150 pixel tag gives 410 + 150 + 105 = 665 and fits, while a
							// further 100 pixel tag gives 665 + 205 = 870 and starts a new row. An
							// empty row always takes the tag, so a single very long tag cannot
							// loop forever.
							if (liitem.getChildCount() == 0 || (sonll < width && isCalculate < width)) {
								tv.setBackgroundResource(imagesarr[maparrindex]);
								LinearLayout.LayoutParams vltext = new LinearLayout.LayoutParams(
										widthname + giveMoreSpace,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								// Only the very first tag gets the wider left margin; first tags
								// on later rows use the normal margin.
								if (i == 0) {
									vltext.setMargins(15, 10, 10, 10);
								} else {
									vltext.setMargins(10, 10, 10, 10);
								}
								tv.setLayoutParams(vltext);
								tv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											// Cleared before the launch so rapid double taps open
											// only one screen.
											if (ifTypeOnClick) {
												ifTypeOnClick = false;
												Intent intent = null;
												if (videoStr.equals(typeLogo)) {
													// Video categories open a long-video list or a
													// short-video list depending on which fixed id the
													// tag has; any other id leaves intent null.
													if ("1312231129308616b672064e51bdd9a2"
															.equals(jsonobj
																	.getString("id"))
															|| "131119145729596cae6a0ba4a964f432"
																	.equals(jsonobj
																			.getString("id"))
															|| "13111916050337739dc56b6366455d6c"
																	.equals(jsonobj
																			.getString("id"))
															|| "140515160403532a8c59dfb7f418b93f"
																	.equals(jsonobj
																			.getString("id"))
														) {// 长视频
														intent = new Intent(
																Resources_QueryFragment.this,
																ResourcesVedioListFragment.class);
													} else if (
															"1406181821020533b416ed42338e43dd".equals(jsonobj
																	.getString("id"))||
															"131223112930861385bdc2d714c3e4c9"
																.equals(jsonobj
																		.getString("id"))||
															"131223112930860fa93b008c214790e4"
																.equals(jsonobj
																		.getString("id"))||
															"13122311293086149d5e92e6eacf8bdb"
																.equals(jsonobj
																		.getString("id"))||
															"140618180502549093686c87fc798718"
																.equals(jsonobj
																		.getString("id"))||
															"1405281635385574b2bf043766fb1461"
																.equals(jsonobj
																		.getString("id"))
													) {// 短视频
														intent = new Intent(
																Resources_QueryFragment.this,
																ResourcesShortVedioListFragment.class);
													}
												} else if (gameStr
														.equals(typeLogo)) {
													intent = new Intent(
															Resources_QueryFragment.this,
															ResourcesGameMoreListFragment.class);
												} else if (appStr
														.equals(typeLogo)) {
													intent = new Intent(
															Resources_QueryFragment.this,
															ResourcesAppMoreListFragment.class);
												}
												// No matching target, so the guard is reopened and
												// nothing is launched.
												if (intent == null) {
													ifTypeOnClick = true;
													return;
												}
												intent.putExtra("titleStr",
														jsonobj.getString("name"));
												intent.putExtra("typeTitle",
														jsonobj.getString("name"));
												intent.putExtra("isVedioMore",
														true);
												intent.putExtra("screenRefresh",
														"true");
												// Passes the current search text, trimmed, so the
												// list screen can apply it within the category.
												intent.putExtra("queryName",
														queryedit.getText()
																.toString()
																.trim());
												// The category id, or "" when the server sent a JSON
												// null.
												intent.putExtra(
														"typesamil",
														JSONObject.NULL.equals(jsonobj
																.get("id")) ? ""
																: jsonobj.getString("id"));
												startActivity(intent);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								maparrindex++;
								if (maparrindex == 4)
									maparrindex = 0;
								liitem.addView(tv);
							} else {
								// The tag did not fit: the full row is added, a fresh row is
								// created, and i is stepped back so the same tag is tried again on
								// the empty row.
								i--;
								linContainer.addView(liitem);
								liitem = new LinearLayout(this);
								android.widget.LinearLayout.LayoutParams lls = new android.widget.LinearLayout.LayoutParams(
										width, height / 17 + 20);
								liitem.setOrientation(LinearLayout.HORIZONTAL);
								liitem.setLayoutParams(lls);
							}
						} else {
							// Adds the last row on the extra pass.
							linContainer.addView(liitem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private CheckWIFI checkWIFI;
	private DialogShow dialogShow;

	/**
	 * Shows the Wi-Fi/connection dialog used for every failure path in the tasks below.
	 */
	private void dialog() {
		dialogShow.checkWiFiDialog(
				getResources().getString(R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}


	/**
	 * Fetches a new ticket in the background and, on success, saves it and repeats the requests
	 * that asked for a login.
	 */
	private class AsyncLogin extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			getLoginStr = login.returnTicket();
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				if (result == 200) {
					JSONObject obj = new JSONObject(getLoginStr);
					// A JSON null error code is treated as 400, which leads to the dialog; codes
					// other than 0 and 400 leave the screen unchanged.
					int errorCode = JSONObject.NULL.equals(obj
							.getString("errorCode")) ? 400 : Integer
							.parseInt(obj.getString("errorCode"));
					if (errorCode == 0) {// 验证成功并获取到ticker
						JSONObject jsonObjectTemp = obj
								.getJSONObject("result");
						getTicketStr = jsonObjectTemp.getString("ticket");
						// The ticket goes into the shared "MyInfo" preferences.
						ed.putString("ticket", getTicketStr);
						ed.commit();
						if (ifRequestTypeData) {// 其他类型的数据在重试
							new AsyncQueryType().execute(0);
						}
						if (ifRequestTypeInfoData) {
							new AsyncTypeInFoData().execute(0);
						}
					} else if (errorCode == 400) {// Error
						dialog();
					}
				} else {
					// On a non-200 status, isConnectYulehui decides between a short toast and the
					// connection dialog; the two data tasks handle it the same way.
					if (checkWIFI.isConnectYulehui()) {
						Toast.makeText(Resources_QueryFragment.this,
								R.string.get_data_fail, Toast.LENGTH_SHORT)
								.show();
					} else {
						dialog();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests the category list for the current type and builds the tag rows from it.
	 */
	private class AsyncQueryType extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				JSONObject jsonObject = null;
				String httpUrl = "/cs/getCategories";
				jsonObject = new JSONObject();
				// Maps the type to the server's objectType: video 3, game 2, app 4.
				if (videoStr.equals(typeLogo)) {
					jsonObject.put("objectType", 3);
				} else if (gameStr.equals(typeLogo)) {
					jsonObject.put("objectType", 2);
				} else if (appStr.equals(typeLogo)) {
					jsonObject.put("objectType", 4);
				}
				jsonObject.put("osType", "1");
				getresults = httph.getPostResults(httpUrl, jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
				// Marks the request for a retry after a later successful login.
				ifRequestTypeData = true;
			}
			// The status comes from the shared HttpHelp instance, so it describes its most recent
			// request.
			return httph.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				if (result == 200) {
					JSONObject obj = new JSONObject(getresults);
					// A JSON null error code becomes 404, which falls through to the dialog.
					int errorCode = obj.get("errorCode").equals(JSONObject.NULL) ? 404
							: Integer
									.parseInt(obj.getString("errorCode"));
					if (errorCode == 0) {
						if (videoStr.equals(typeLogo)) {
							jsonarrVideoType = obj.getJSONArray("result");
							jsonTypeData = jsonarrVideoType;
						} else if (gameStr.equals(typeLogo)) {
							jsonarrGameType = obj.getJSONArray("result");
							jsonTypeData = jsonarrGameType;
						} else if (appStr.equals(typeLogo)) {
							jsonarrAppType = obj.getJSONArray("result");
							jsonTypeData = jsonarrAppType;
						}
						// The tag rows are built straight from the new data; the retry flag is
						// cleared only after that.
						ininView();
						ifRequestTypeData = false;
					} else if (errorCode == 10003) {// 没登陆或者ticket失效,进行登录验证
						login = new Login(Resources_QueryFragment.this);
						ifRequestTypeData = true;// 用于判断登录验证成功后要进行的后续操作.false为默认值.
						new AsyncLogin().execute(0);
					} else {
						dialog();
					}
				} else {
					if (checkWIFI.isConnectYulehui()) {
						Toast.makeText(Resources_QueryFragment.this,
								R.string.get_data_fail, Toast.LENGTH_SHORT)
								.show();
					} else {
						dialog();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches every item of the current type so that the text filter can run locally.
	 */
	private class AsyncTypeInFoData extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				JSONObject jsonObject = null;
				String httpUrl = "";
				if (videoStr.equals(typeLogo)) {
					httpUrl = "/cs/findVideos";
				} else if (gameStr.equals(typeLogo)) {
					httpUrl = "/cs/findGames";
				} else if (appStr.equals(typeLogo)) {
					httpUrl = "/cs/findApps";
				}
				jsonObject = new JSONObject();
				jsonObject.put("index", "0");
				// A very large fetch size from index 0, so that a single response carries the
				// whole list used for filtering.
				jsonObject.put("fetchSize", "100000");
				jsonObject.put("orderBy", "1");
				jsonObject.put("osType", "1");
				getresultsInfo = httph.getPostResults(httpUrl, jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
				ifRequestTypeInfoData = true;
			}
			return httph.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			try {
				if (result == 200) {
					JSONObject obj = new JSONObject(getresultsInfo);
					int errorCode = obj.get("errorCode").equals(JSONObject.NULL) ? 404
							: Integer
									.parseInt(obj.getString("errorCode"));
					if (errorCode == 0) {
						if (videoStr.equals(typeLogo)) {
							// Video results come as two arrays; the "wideVideos" entries are
							// appended after the "narrowVideos" entries to form one searchable
							// list.
							JSONObject isobj = obj.getJSONObject("result");
							JSONArray arrLong = isobj
									.getJSONArray("narrowVideos");
							JSONArray arrShort = isobj
									.getJSONArray("wideVideos");
							jsonVideoInfoData = arrLong;
							for (int i = 0; i < arrShort.length(); i++) {
								jsonVideoInfoData
										.put(arrShort.getJSONObject(i));
							}
						} else if (gameStr.equals(typeLogo)) {
							jsonGameInfoData = obj.getJSONArray("result");
						} else if (appStr.equals(typeLogo)) {
							jsonAppInfoData = obj.getJSONArray("result");
						}
						// Cleared only after a successful parse, so a failed parse leaves any
						// earlier retry request in place.
						ifRequestTypeInfoData = false;
					} else if (errorCode == 10003) {// 没登陆或者ticket失效,进行登录验证
						login = new Login(Resources_QueryFragment.this);
						ifRequestTypeInfoData = true;// 用于判断登录验证成功后要进行的后续操作.false为默认值.
						new AsyncLogin().execute(0);
					} else {
						dialog();
					}
				} else {
					if (checkWIFI.isConnectYulehui()) {
						Toast.makeText(Resources_QueryFragment.this,
								R.string.get_data_fail, Toast.LENGTH_SHORT)
								.show();
					} else {
						dialog();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		// Reopens both launch guards when the user returns from a launched screen.
		ifTypeOnClick = true;
		ifkeyboardOnClick = true;
		super.onResume();
	}

	/**
	 * Cancel button: hides the keyboard, marks the result as cancelled, then closes the screen.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (im != null) {
				try {
					im.hideSoftInputFromWindow(
							getCurrentFocus().getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// Sits inside the try, so if no view has focus the exception skips calBack,
					// but finish still runs.
					calBack();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			calBack();
			finish();
		}
		// When delete is pressed on empty text, a space is put back, so the watcher again lists
		// every item.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if ("".equals(queryedit.getText().toString())) {
				queryedit.setText(" ");
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Always reports RESULT_CANCELED to the caller.
	 */
	public void calBack() {
		setResult(Activity.RESULT_CANCELED);
	}

	/**
	 * The keyboard search key opens the full list screen for the current type, passing the trimmed
	 * query.
	 */
	private TextView.OnEditorActionListener editorAction = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (actionId) {
			case EditorInfo.IME_ACTION_SEARCH:
				if (ifkeyboardOnClick) {
					ifkeyboardOnClick = false;
					Intent intent = null;
					if (videoStr.equals(typeLogo)) {
						intent = new Intent(Resources_QueryFragment.this,
								ResourcesVedioMoreTab.class);
					} else if (gameStr.equals(typeLogo)) {
						intent = new Intent(Resources_QueryFragment.this,
								ResourcesGameMoreListFragment.class);
					} else if (appStr.equals(typeLogo)) {
						intent = new Intent(Resources_QueryFragment.this,
								ResourcesAppMoreListFragment.class);
					}
					intent.putExtra("queryName", queryedit.getText().toString()
							.trim());
					// An empty screenRefresh here, while the tag click passes "true".
					intent.putExtra("screenRefresh", "");
					startActivity(intent);
				}
				break;
			default:
				break;
			}
			// Returns false so the default editor handling still runs after the search.
			return false;
		}
	};
	/**
	 * Only afterTextChanged does work: it swaps the category view for the result list and
	 * refilters.
	 */
	private final class FuzzySearchEditContentChange implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			try {
				query_image_clear.setVisibility(View.VISIBLE);
				listview.setVisibility(View.VISIBLE);
				linconScro.setVisibility(View.GONE);
				// Trimmed, so a lone space filters with "" and matches every named item.
				String editdata = queryedit.getText().toString().trim();
				// Chooses the full list already loaded by AsyncTypeInFoData; before that request
				// finishes the list is empty and nothing matches.
				if (videoStr.equals(typeLogo)) {
					jsonTypeInfoData = jsonVideoInfoData;
				} else if (gameStr.equals(typeLogo)) {
					jsonTypeInfoData = jsonGameInfoData;
				} else if (appStr.equals(typeLogo)) {
					jsonTypeInfoData = jsonAppInfoData;
				}
				// A new array each time, so the adapter and later item clicks both see this exact
				// result set.
				jsonTypeInfoList = new JSONArray();
				for (int i = 0; i < jsonTypeInfoData.length(); i++) {
					String s1 = JSONObject.NULL.equals(jsonTypeInfoData
							.getJSONObject(i).get("name")) ? "" : jsonTypeInfoData
							.getJSONObject(i).getString("name");
					// Entries whose name is empty or a JSON null are never listed.
					if (!"".equals(s1) && s1 != null) {
						// Case-sensitive substring match: "ab" matches "Crab" but not "AB".
						if (s1.indexOf(editdata) > -1) {
							jsonTypeInfoList.put(jsonTypeInfoData.getJSONObject(i));
						}
					}
				}
				querylistAdapter.UpadateData(jsonTypeInfoList);
				querylistAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final class FuzzySearchListOnItemclik implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int index,
				long arg3) {
			try {
				// The row position indexes directly into jsonTypeInfoList, the same array the
				// adapter shows.
				JSONObject jsons = jsonTypeInfoList.getJSONObject(index);
				String docID = jsons.getString("resId");
				if (videoStr.equals(typeLogo)) {
					// For video, the CS_TYPE constant decides between a web page view and the
					// native video detail screen.
					if (Constant.CS_TYPE==Constant.INTERNET_TYPE) {
						Intent intent1 = new Intent(Resources_QueryFragment.this,
								Detail_Web_VideoViewFragment.class);
						// Passes the source URL, or "" when the key is missing or holds the text
						// "null".
						intent1.putExtra("weburl", jsons.has("sourceUrl")&&!"null".equals(jsons.getString("sourceUrl"))?jsons.getString("sourceUrl"):"");
						context.startActivity(intent1);
					} else {
							Intent intent = new Intent(Resources_QueryFragment.this,
									Detail_VedioFragment.class);
							// Every detail screen gets "phrase" and "ID", using "" for JSON nulls.
							intent.putExtra("phrase", JSONObject.NULL.equals(jsons
									.get("phrase")) ? "" : jsons.getString("phrase"));
							intent.putExtra("ID", JSONObject.NULL.equals(jsons
									.get("resId")) ? "" : jsons.getString("resId"));
							startActivity(intent);
					}
				} else if (gameStr.equals(typeLogo)) {
					Intent intent = new Intent(Resources_QueryFragment.this,
							Detail_GameFragment.class);
					intent.putExtra("phrase", JSONObject.NULL.equals(jsons
							.get("phrase")) ? "" : jsons.getString("phrase"));
					intent.putExtra("ID", JSONObject.NULL.equals(jsons
							.get("resId")) ? "" : jsons.getString("resId"));
					startActivity(intent);
				} else if (appStr.equals(typeLogo)) {
					Intent intent = new Intent(Resources_QueryFragment.this,
							Detail_AppFragment.class);
					intent.putExtra("phrase", JSONObject.NULL.equals(jsons
							.get("phrase")) ? "" : jsons.getString("phrase"));
					intent.putExtra("ID", JSONObject.NULL.equals(jsons
							.get("resId")) ? "" : jsons.getString("resId"));
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
