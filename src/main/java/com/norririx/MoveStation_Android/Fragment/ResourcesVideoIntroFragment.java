/*
 * Shows the detail page of one video resource passed in as a serialized model, and lets the user
 * rate it with stars. onCreateView reads the model from the arguments, fills the text rows and
 * picks a layout by category id, then calls ifComments to lock or unlock the rating bar from the
 * stored rating. Pressing the review button builds jsonReview and starts AsyncAction, which sends
 * it off the UI thread. On success the rating is saved locally; on error 10003 AsyncActionLogin
 * gets a new ticket, stores it and starts AsyncAction again with the same jsonReview.
 */
package com.norririx.MoveStation_Android.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Activity.Detail_VedioFragment;
import com.norririx.MoveStation_Android.Adapter.ResourceVideoSeriesFragmentAdapter;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Logic.logAction;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Model;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.FileHelper;
import com.norririx.MoveStation_Android.Util.ResolveData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ResourcesVideoIntroFragment extends Fragment {
	private ScrollView vedio_scroll;
	private TextView name_value, director_value, videoTimeType, videoTimeValue,
			region, starring_value, region_value, type_value, playCount_value,
			series_value,vedio_Introduction_RatingBar_text,
			integral_value, details, details_value, score_value;
	private LinearLayout lin_director,lin_score,lin_starring;
	private Button Introduction_Button_review;
	private ResourceVideoSeriesFragmentAdapter rvsfa;
	private RatingBar ratingbar,ratingBarOperate;
	private ListView listid;

	private GridView grid = null;
	private Detail_Vedio_Model dvm = null;
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList = null;
	/**
	 * The two flags swap on each handled swipe, so a given direction fires only once until the
	 * opposite swipe happens; the first swipe that can act is an upward one.
	 */
	private boolean up_scroll=true,down_scroll=false;

	private View view;
	private Detail_VedioFragment dd;
	private String categoryType;
	/**
	 * commentInt holds the rating sent with the latest review and is what gets saved on success;
	 * commentIntLogin keeps that value across the login retry.
	 */
	private int commentInt = 0, commentIntLogin = 0;
	private logAction logaAction;
	private ResolveData resolveData;
	private Login login;
	private Dao dao;
	private JSONObject jsonReview;
	private Context mContext;
	public static final String PREFS_NAME = "MyInfo";
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	/**
	 * Response strings are written by doInBackground and read in onPostExecute, so the fields
	 * carry results between the two threads.
	 */
	private String getCommentStr,getLoginStr,getTicketStr;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the host activity is not a Detail_VedioFragment, the cast throws, the exception is
		// printed and dd stays null.
		try {
			dd = (Detail_VedioFragment) getActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Fragment newInstance(Detail_Vedio_Model detail_Vedio_Model) {
		ResourcesVideoIntroFragment f = new ResourcesVideoIntroFragment();
		Bundle args = new Bundle();
		// The model is stored under the key "CHAT", which onCreateView reads back; without
		// arguments the layout is inflated but no field is bound.
		args.putSerializable("CHAT", detail_Vedio_Model);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			view = inflater.inflate(R.layout.resourcesvideointrofragment,
					container, false);
			vedio_scroll=(ScrollView)view.findViewById(R.id.vedio_scroll);
			// Turns vertical swipes on the scroll view into setFlag calls without taking the touch
			// away from scrolling.
			vedio_scroll.setOnTouchListener(new View.OnTouchListener() {
				private int startX, startY, moveX, moveY;
				private boolean moveFlag = true;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startX = (int) event.getRawX();
						startY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						// Clears the once-per-gesture lock, so the next gesture can act again.
						moveFlag = true;
						break;
					case MotionEvent.ACTION_MOVE:
						moveX = (int) event.getRawX();
						moveY = (int) event.getRawY();
						// Screen Y grows downward, so this is a finger moving down by more than 50
						// px; e.g. start 300, move 360 gives 60 and passes.
						if ((moveY - startY) > 50 && moveFlag) {
							moveFlag = false;
							if(down_scroll){
								dd.setFlag(true);
								down_scroll=false;
								up_scroll=true;
							}
						}
						// Finger moving up by more than 50 px, e.g. start 400, move 330 gives 70;
						// moveFlag stops the check firing again during the same gesture.
						if ((startY - moveY) > 50 && moveFlag) {
							moveFlag = false;
							if(up_scroll){
								dd.setFlag(false);
								up_scroll=false;
								down_scroll=true;
							}
						}
						break;

					}
					// Returning false leaves the event unconsumed, so the ScrollView still scrolls
					// normally.
					return false;
				}
			});
			Bundle bundle = getArguments();
			if (bundle != null) {
				dvm = (Detail_Vedio_Model) bundle.getSerializable("CHAT");
				categoryType = dvm.category;

				name_value = (TextView) view
						.findViewById(R.id.resourcesvideointrofragment_text_name_value_id);
				lin_director=(LinearLayout)view
						.findViewById(R.id.resourcesvideointrofragment_lin_director);
				director_value = (TextView) view
						.findViewById(R.id.resourcesvideointrofragment_text_director_value_id);
				videoTimeType = (TextView) view
						.findViewById(R.id.resourcesvideointrofragment_text_time_id);
				videoTimeValue = (TextView) view
						.findViewById(R.id.resourcesvideointrofragment_text_time_value_id);
				lin_starring=(LinearLayout)view
						.findViewById(R.id.resourcesvideointrofragment_lin_starring);
				starring_value = (TextView) view
						.findViewById(R.id.resourcesvideointrofragment_text_starring_value_id);
				region = (TextView) view
						.findViewById(R.id.resourcesvideointrofragment_text_region_id);
				region_value = (TextView) view
						.findViewById(R.id.resourcesvideointrofragment_text_region_value_id);
				type_value = (TextView) view
						.findViewById(R.id.resourcesvideointrofragment_text_type_value_id);
				playCount_value = (TextView) view
						.findViewById(R.id.resourcesvideointrofragment_text_playCount_value_id);
				integral_value = (TextView) view
						.findViewById(R.id.resourcesvideointrofragment_text_integral_value_id);

				ratingbar = (RatingBar) view
						.findViewById(R.id.detail_Vedio_Introduction_RatingBar);
				lin_score=(LinearLayout)view
						.findViewById(R.id.resourcesvideointrofragment_lin_score);
				score_value=(TextView)view
						.findViewById(R.id.resourcesvideointrofragment_text_score_value_id);
				series_value = (TextView) view
						.findViewById(R.id.resourcesvideointrofragment_text_series_value_id);
				details = (TextView) view
						.findViewById(R.id.resourcesvideointrofragment_text_details_id);
				details_value = (TextView) view
						.findViewById(R.id.resourcesvideointrofragment_text_details_value_id);
				ratingBarOperate=(RatingBar)view.findViewById(R.id.detail_vedio_Introduction_RatingBar_review);
				ratingBarOperate.setOnRatingBarChangeListener(onRatingBarChangerLin);
				vedio_Introduction_RatingBar_text=(TextView)view.findViewById(R.id.detail_vedio_Introduction_RatingBar_text);
				Introduction_Button_review=(Button)view.findViewById(R.id.detail_vedio_Introduction_Button_review);
				Introduction_Button_review.setOnClickListener(barBtnListener);
				mContext=view.getContext();
				dao = new Dao(view.getContext());
				logaAction = new logAction(view.getContext());
				resolveData = new ResolveData();
				sp = view.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				ed = sp.edit();
				// Must run after dao and the rating views are set up, since it reads both.
				ifComments();
				name_value.setText(dvm.name);
				type_value.setText(dvm.subjectMatter);
				String downloadsStr = dvm.downloads + " 次";
				// Strict tests, so exactly 10000 stays in 次; larger counts are divided by 10000
				// (万次) or by 100000000 (亿次).
				if (dvm.downloads > 100000000) {
					downloadsStr = (dvm.downloads / 100000000) + " 亿次";
				} else if (dvm.downloads > 10000) {
					downloadsStr = (dvm.downloads / 10000) + " 万次";
				}
				playCount_value.setText(downloadsStr);
				
				String priceStr=dvm.price+"分";
				// Positive prices get an explicit plus sign, e.g. 5 shows "+5分"; zero and negative
				// values print as they are, a negative one already carrying its minus.
				if(dvm.price>0){
					priceStr = "+"+dvm.price+"分";
				}else if(dvm.price<0){
					priceStr = dvm.price+"分";
				}
				integral_value.setText(priceStr);
				
				// The full-width spaces indent the first line of the synopsis, and the literal
				// text "null" is shown as empty.
				details_value
						.setText("　　　"
								+ ("null".equals(dvm.synopsis) ? "" : dvm.synopsis));
				// When all episodes are out it shows e.g. "全40集"; otherwise e.g. 12 of 40 shows
				// "更新至12集 / 40集"; a count of 0 or less leaves the row empty.
				if (dvm.episodes == dvm.updateEpisodes) {
					series_value.setText((dvm.episodes > 0 ? "全" + dvm.episodes
							+ "集" : ""));
				} else {
					series_value.setText((dvm.episodes > 0 ? "更新至"
							+ dvm.updateEpisodes + "集 / " + dvm.episodes + "集"
							: ""));
				}

				// The first group of category ids shows the director, starring and score rows; the
				// second hides them and labels the time as a date. Any other id keeps the layout
				// defaults.
				if ("1312231129308616b672064e51bdd9a2".equals(categoryType)
						| "131119145729596cae6a0ba4a964f432"
								.equals(categoryType)
						| "13111916050337739dc56b6366455d6c"
								.equals(categoryType)
						| "140515160403532a8c59dfb7f418b93f"
								.equals(categoryType)) {
					lin_director.setVisibility(View.VISIBLE);
					lin_starring.setVisibility(View.VISIBLE);
					lin_score.setVisibility(View.VISIBLE);
					director_value.setText(dvm.director);
					starring_value.setText(dvm.actor);
					region.setText(R.string.videoRegion);
					region_value.setText(dvm.region);
					// The bar is scaled by half, so a rate of 8 fills four stars, and it is
					// disabled so it only displays.
					ratingbar.setRating(dvm.rate / 2f);
					ratingbar.setEnabled(false);
					videoTimeType.setText(getResources().getString(
							R.string.videoYear));
					videoTimeValue.setText(dvm.year);
					score_value.setText((dvm.rate > 0 ? dvm.rate+"分":""));
					details.setText(R.string.videoPlotSummary);
				} else if ("1406181821020533b416ed42338e43dd"
						.equals(categoryType)
						| "131223112930861385bdc2d714c3e4c9"
								.equals(categoryType)
						| "131223112930860fa93b008c214790e4"
								.equals(categoryType)
						| "13122311293086149d5e92e6eacf8bdb"
								.equals(categoryType)
						| "140618180502549093686c87fc798718"
								.equals(categoryType)
						| "1405281635385574b2bf043766fb1461"
								.equals(categoryType)) {
					lin_director.setVisibility(View.GONE);
					lin_starring.setVisibility(View.GONE);
					lin_score.setVisibility(View.GONE);
					videoTimeType.setText(getResources().getString(
							R.string.videoDate));
					videoTimeValue.setText(dvm.year);
					region.setText(R.string.videoRegion);
					region_value.setText(dvm.region);
					details.setText(R.string.videoDetails);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * 根据是否已点评,改变点评效果(比如能否再评)
	 */
	private void ifComments(){
		// Only acts when isHasFile reports no record; the local commentInt here shadows the field.
		if (!dao.isHasFile(dvm.id)) {
			if (dao.hasComment(dvm.id)) {
				int commentInt = dao.selectComment(dvm.id);
				// A stored rating above zero is shown and the bar is locked with the button
				// hidden, so the item cannot be rated twice; a stored value of zero or less
				// changes nothing.
				if (commentInt > 0) {
					ratingBarOperate.setRating(commentInt);
					Introduction_Button_review.setVisibility(View.GONE);
					ratingBarOperate.setIsIndicator(true);
					ratingBarOperate.setEnabled(false);
				}
			} else {
				ratingBarOperate.setEnabled(true);
				ratingBarOperate.setIsIndicator(false);
				Introduction_Button_review.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 点评按钮监听事件
	 */
	private View.OnClickListener barBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The rating is truncated into commentInt before sending, because onPostExecute saves
			// commentInt once the server accepts it.
			float barNum = ratingBarOperate.getRating();
			commentInt = (int) barNum;
			try {
				if (barNum == 0) {
					Toast.makeText(getActivity(), "请选择星星后，再提交评分！", 5)
							.show();
				} else if (barNum >= 3f && barNum < 6f) {
					jsonReview = new JSONObject();
					jsonReview.put("id", dvm.id);
					jsonReview.put("type", 3);
					jsonReview.put("score", "0");
					jsonReview.put("action", "3");
					new AsyncAction().execute(0);
				} else if (barNum > 0f && barNum < 3f) {
					jsonReview = new JSONObject();
					jsonReview = new JSONObject();
					jsonReview.put("id", dvm.id);
					jsonReview.put("type", 3);
					jsonReview.put("score", "0");
					jsonReview.put("action", "4");
					new AsyncAction().execute(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 点评根据星级变化而改变显示文字的事件
	 */
	private RatingBar.OnRatingBarChangeListener onRatingBarChangerLin = new RatingBar.OnRatingBarChangeListener() {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// The fractional part is dropped, so 2.5 stars counts as 2 and shows the same text as
			// 1 star.
			switch ((int) rating) {
			case 0:
				vedio_Introduction_RatingBar_text.setText(R.string.please_comment);
				break;
			case 1:
				vedio_Introduction_RatingBar_text.setText("不喜欢");
				break;
			case 2:
				vedio_Introduction_RatingBar_text.setText("不喜欢");
				break;
			case 3:
				vedio_Introduction_RatingBar_text.setText("还可以");
				break;
			case 4:
				vedio_Introduction_RatingBar_text.setText("很不错");
				break;
			case 5:
				vedio_Introduction_RatingBar_text.setText("好极了");
				break;
			default:
				break;
			}
		}
	};

	private class AsyncAction extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// Runs on a background thread; the response body is kept in getCommentStr for
			// onPostExecute, and the returned status decides whether it is read at all.
			getCommentStr = logaAction.returnAction(jsonReview);
			return logaAction.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Any status other than 200 leaves the bar and button unchanged.
			if (result == 200) {
				int errorCode = resolveData.returnErrorCode(getCommentStr);
				if (0 == (errorCode)) {
					Toast.makeText(mContext, "点评成功!",
							Toast.LENGTH_SHORT).show();
					// With no file record the stored comment is updated; otherwise a new FileState
					// is built from the model and inserted.
					if (!dao.isHasFile(dvm.id)) {
						dao.updataComment(dvm.id, commentInt);
						Log.i("comment",
								"更新的comment="
										+ dao.getFileState(dvm.id)
												.getComment()
										+ "CID="
										+ dao.getFileState(dvm.id).getCID());
					} else {
						// The selected segment index from Detail_VedioFragment picks the segment
						// name and is stored plus one, e.g. index 0 is saved as 1.
						FileState fileState = new FileState(dvm.id,
								getCurrentTime(), dvm.imageUrl, dvm.synopsis,
								"", "", 0, dvm.name,
								dvm.segmentsList.get(Detail_VedioFragment.videoSelectFlag).nameStr,
								dvm.resUrl, dvm.price,
								FileHelper.setFileSize(dvm.size), -1, 3,
								(int) dvm.rate, 0,
								Detail_VedioFragment.videoSelectFlag + 1, 0, 0,
								commentInt, 0);
						dao.insertFileState(fileState);
						Log.i("comment",
								"插入的comment="
										+ dao.getFileState(dvm.id)
												.getComment()
										+ "CID="
										+ dao.getFileState(dvm.id).getCID());
					}
					ratingBarOperate.setRating(commentInt);
					Introduction_Button_review.setVisibility(View.GONE);
				} else if (errorCode == 10003) {
					login = new Login(mContext);
					new AsyncActionLogin().execute(commentInt);
				} else if (errorCode == 10004) {
					Toast.makeText(mContext, "此资源不存在,点评失败!",
							Toast.LENGTH_SHORT).show();
				}
				// Runs for every error code under status 200, so after any reply the bar is turned
				// into an indicator and no longer takes new stars.
				ratingBarOperate.setIsIndicator(true);
				ratingBarOperate.setEnabled(true);
			}
		}
	}

	private class AsyncActionLogin extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// Fetches a new ticket string in the background and keeps the rating to be resent in
			// commentIntLogin.
			getLoginStr = login.returnTicket();
			commentIntLogin = params[0];
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 200) {
				// Only a zero error code stores the ticket in preferences under "ticket" and
				// resends the review; any other result ends the retry silently.
				if (0 == resolveData.returnErrorCode(getLoginStr)) {
					getTicketStr = resolveData.returnTicket(getLoginStr);
					ed.putString("ticket", getTicketStr);
					ed.commit();
					new AsyncAction().execute(commentIntLogin);
				}
			}
		}
	}
	/**
	 * Gives the local time to the minute, e.g. "2024-03-05 14:07" style, used as the time field of
	 * a newly inserted FileState.
	 */
	private String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}
}
