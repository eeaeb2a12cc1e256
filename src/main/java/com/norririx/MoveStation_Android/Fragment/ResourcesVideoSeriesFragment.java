/*
 * Shows a video's episodes either as a four-column grid (display type 1) or as a list (types 2 and
 * 3), built from a serialized model that newInstanceSeries puts in the fragment arguments. The
 * host activity is used two ways: it must implement OnArticleSelectedListener to receive clicked
 * positions, and it is cast to Detail_VedioFragment so vertical drags on either view can toggle
 * its flag. A click counts only when the purchase constant is 1 and the host's click flag is set.
 * It then disables both views for 3.5 seconds, moves the selected flag from the previous episode
 * to the clicked one and refreshes the adapter. Otherwise a purchase dialog is shown, whose button
 * opens the privilege screen.
 */
package com.norririx.MoveStation_Android.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.norririx.MoveStation_Android.Activity.Detail_VedioFragment;
import com.norririx.MoveStation_Android.Activity.MyPrivilegeActivity;
import com.norririx.MoveStation_Android.Adapter.ResourceVideoSeriesFragmentAdapter;
import com.norririx.MoveStation_Android.Adapter.ResourceVideoSeriesFragmentListAdapter;
import com.norririx.MoveStation_Android.Download.FileDao;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Model;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.UnitConversionUtil;

import java.util.ArrayList;

/**
 * [专辑，电视剧，动画片] 视频剧集
 */
public class ResourcesVideoSeriesFragment extends Fragment {
	private GridView grid = null;
	private ListView listid;
	private Detail_Vedio_Model dvm = null;
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList = null;
	/**
	 * Copied from the model in onCreateView; 1 selects the grid, 2 and 3 select the list, and any
	 * other value attaches no adapter.
	 */
	private int displayType;

	/**
	 * Cast from the host activity in onCreate; both touch listeners call setFlag on it.
	 */
	private Detail_VedioFragment dv;
	private DialogShow dialogShow;
	/**
	 * These three flags are shared by both touch listeners. up_scroll starts true, so the first
	 * drag acted on must move the finger upward and calls setFlag(false); after that, only a
	 * downward drag calls setFlag(true), and so on alternately.
	 */
	private boolean down_scroll = false;
	/**
	 * Lets each gesture be acted on at most once; it is cleared on the first qualifying move and
	 * set again on ACTION_UP.
	 */
	private boolean moveFlag = true;
	private boolean up_scroll = true;
	// 上一个选中剧集下标, 当前选中剧集下标
	private int vg[] = {0, 0};

	/**
	 * Assigned in onAttach and receives the position of every accepted click.
	 */
	OnArticleSelectedListener mListener;
	private ResourceVideoSeriesFragmentAdapter rvsfa;
	private ResourceVideoSeriesFragmentListAdapter rvsfListAdapter;
	/**
	 * Passed on only to the type 3 list adapter.
	 */
	private String ifScreens;
	private View view;
	private ScrollView scrollView;

	// 客户端点击
	public interface OnArticleSelectedListener {
		public void onArticleSelected(int position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host without the interface fails at attach time, with the activity named in the
			// message.
			mListener = (OnArticleSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Both assignments sit in one try, so a failed cast also leaves dialogShow unset.
			dv = (Detail_VedioFragment) getActivity();
			dialogShow = new DialogShow(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The keys written here are the ones onCreateView reads back.
	 */
	public static ResourcesVideoSeriesFragment newInstanceSeries(Detail_Vedio_Model detail_Vedio_Model,
																 String passifscreen, int width, int height) {
		ResourcesVideoSeriesFragment f = new ResourcesVideoSeriesFragment();
		Bundle args = new Bundle();
		args.putSerializable("CHAT", detail_Vedio_Model);
		args.putString("ifScreen", passifscreen);
		args.putInt("winWidth", width);
		args.putInt("winHeight", height);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		try {
			view = inflater.inflate(
					R.layout.resourcesvideoseriesfragment, container, false);
			grid = (GridView) view
					.findViewById(R.id.resources_video_fragment_grid);
			setGradLayout(grid);
			listid = (ListView) view
					.findViewById(R.id.resources_video_fragment_listid);
			// Returning false leaves normal scrolling and item clicks to the list itself.
			listid.setOnTouchListener(new View.OnTouchListener() {
				private int startY;
				private int moveY;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN :
							startY = (int) event.getRawY(); break;
						case MotionEvent.ACTION_UP :
							moveFlag = true;
							break;
						case MotionEvent.ACTION_MOVE :
							moveY = (int) event.getRawY();
							// Example: a press at raw Y 500 that moves to 530 gives 30 > 20, a
							// downward drag, which calls setFlag(true) only if down_scroll is set.
							if (moveY - startY > 20 && moveFlag) {
								moveFlag = false;
								if (down_scroll){
									dv.setFlag(true);
									down_scroll = false;
									up_scroll = true;
								}
							}
							if (startY - moveY > 20
									&& moveFlag) {
								moveFlag = false;
								if (up_scroll) {
									dv.setFlag(false);
									up_scroll = false;
									down_scroll = true;
								}
							}
							break;
					}
					return false;
				}
			});
			// Same logic as the list listener; because the flags are shared, a gesture on either
			// view changes the same state.
			grid.setOnTouchListener(new View.OnTouchListener() {
				private int startY;
				private int moveY;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN :
							startY = (int) event.getRawY(); break;
						case MotionEvent.ACTION_UP :
							moveFlag = true;
							break;
						case MotionEvent.ACTION_MOVE :
							moveY = (int) event.getRawY();
							if (moveY - startY > 20 && moveFlag) {
								moveFlag = false;
								if (down_scroll){
									dv.setFlag(true);
									down_scroll = false;
									up_scroll = true;
								}
							}
							if (startY - moveY > 20
									&& moveFlag) {
								moveFlag = false;
								if (up_scroll) {
									dv.setFlag(false);
									up_scroll = false;
									down_scroll = true;
								}
							}
							break;
					}
					return false;
				}
			});
			Bundle bundle = getArguments();
			if (bundle != null) {
				dvm = (Detail_Vedio_Model) bundle.getSerializable("CHAT");
				ifScreens = bundle.getString("ifScreen");
				int winWidth = bundle.getInt("winWidth");
				int winHeight = bundle.getInt("winHeight");
				displayType = dvm.displayType;
				segmentsList = dvm.segmentsList;
				// Takes the first episode whose flag is 1 as the current selection; with none,
				// vg[1] stays 0. On a null list, size() throws and the catch below returns the
				// view with no adapter attached.
				for(int i=0;i<segmentsList.size();i++){
					if(segmentsList.get(i).flag==1){
						vg[1] = i;
						Log.e("rv", "vg[1] i :"+vg[1]);
						break;
					}
				}
				if (1 == displayType && segmentsList != null) {
					grid.setVisibility(View.VISIBLE);
					listid.setVisibility(View.GONE);
					// The download records looked up by the model id are handed to the adapter
					// along with the episodes.
					rvsfa = new ResourceVideoSeriesFragmentAdapter(view.getContext(),
							segmentsList, new FileDao(view.getContext()).getDownLoadListByFid(dvm.id));
					grid.setAdapter(rvsfa);
					grid.setOnItemClickListener(oclGrid);
					// Runs after setAdapter because the height is computed from the adapter's
					// count.
					setGridViewHeightBasedOnChildren(grid);
				} else if (2 == displayType && segmentsList != null) {
					grid.setVisibility(View.GONE);
					listid.setVisibility(View.VISIBLE);
					rvsfListAdapter
							= new ResourceVideoSeriesFragmentListAdapter(view.getContext(),
							segmentsList, displayType, new FileDao(view.getContext()).getDownLoadListByFid(dvm.id));
					listid.setAdapter(rvsfListAdapter);
					listid.setOnItemClickListener(oclGrid);
					setListViewHeightBasedOnChildren(listid);
				} else if (3 == displayType && segmentsList != null) {
					grid.setVisibility(View.GONE);
					listid.setVisibility(View.VISIBLE);
					rvsfListAdapter
							= new ResourceVideoSeriesFragmentListAdapter(view.getContext(),
							segmentsList, displayType, ifScreens, winWidth, winHeight, new FileDao(view.getContext()).getDownLoadListByFid(dvm.id));
					listid.setAdapter(rvsfListAdapter);
					listid.setOnItemClickListener(oclGrid);
					setListViewHeightBasedOnChildren(listid);
				}
			}
		} catch (Exception e) {
			// Any failure while building the views is only printed, and the view is returned as
			// far as it was set up.
			e.printStackTrace();
		}

		return view;

	}

	private void setGradLayout(GridView grids) {
		grids.setHorizontalSpacing(UnitConversionUtil
				.getSizewithpx(28));
		SetLayoutMargin layoutMargin = new SetLayoutMargin();
		layoutMargin.setLinearLayoutMargin(grids,
				UnitConversionUtil.getSizewithpx(24),
				0,
				UnitConversionUtil.getSizewithpx(24),
				0);
	}

	// listview动态计算高度
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// The height comes from measuring only the first item unconstrained, then multiplying by
		// the count, adding 30 and adding one divider per item. Example: items 60 px tall, 5
		// items, divider 2: 60*5+30+2*5 = 340. An empty adapter gives 0, and a null adapter leaves
		// the height unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int count = listAdapter.getCount();
			if (count > 0) {
				View listItem = listAdapter.getView(0, null, listView);
				listItem.measure(0, 0); // 计算子项的宽高
				int mesureHeight = listItem.getMeasuredHeight();
				totalHeight = mesureHeight * count + 30;
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			//需要手动预估一下分割线的总高度
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));
			listView.setLayoutParams(params);
		}
	}


	// gridview动态计算高度, 每行4项
	public static void setGridViewHeightBasedOnChildren(GridView gridview) {
		ListAdapter listAdapter = gridview.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int count = listAdapter.getCount();
			if (count > 0) {
				int row;
				// The row count is the item count divided by 4, rounded up, at a fixed 80 px per
				// row. Example: 10 items gives 10/4 = 2 plus 1 for the remainder, so 3 rows and
				// 240 px; 8 items give 2 rows and 160 px.
				if (listAdapter.getCount() % 4 == 0) {
					row = 0;
				} else {
					row = 1;
				}
				row = (listAdapter.getCount() / 4) + row;
				int mesureHeight = 80;
				totalHeight = mesureHeight * row;
			}

			ViewGroup.LayoutParams params = gridview.getLayoutParams();
			params.height = totalHeight;
			gridview.setLayoutParams(params);
		}
	}

	/**
	 * Shared by the grid and the list; position indexes segmentsList in both.
	 */
	private AdapterView.OnItemClickListener oclGrid = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
								long arg3) {
			if (Constant.VIDEO_IS_BUY == 1){
				if(Detail_VedioFragment.videoListClickFlag) {
					grid.setEnabled(false);
					listid.setEnabled(false);
					/**
					 * 功能：防止因为连续快速点击剧集造成视频卡死等现象。
					 * 方案如下：将onclick方法中的设置为定时任务，每当点击剧集时删除handler的消息队列，从新显示消息队列的消息。
					 * 时间设置为3.5秒，即点击剧集后的3.5s时间内，剧集为不可点击。
					 * */
					rvHandler.removeMessages(101);
					rvHandler.sendEmptyMessageDelayed(101,3500);
					mListener.onArticleSelected(position);
					// When the host has set iShow, the current selection is first taken from its
					// videoSelectFlag1, and iShow is then cleared so this happens once.
					if (Detail_VedioFragment.iShow){
						vg[1] = Detail_VedioFragment.videoSelectFlag1;
						Detail_VedioFragment.iShow = false;
					}
					// The bounds check covers the old indices before position is stored. Example:
					// vg {0,2} and a click on 5 gives vg {2,5}, clears the flag of episode 2 and
					// sets it on episode 5.
					if(1 == displayType && segmentsList!=null && segmentsList.size()>vg[0] && segmentsList.size()>vg[1]){
						vg[0] = vg[1];
						vg[1] = position;
						segmentsList.get(vg[0]).flag = 0;
						segmentsList.get(vg[1]).flag = 1;
						rvsfa.notifyDataSetChanged();
					}else if(2 == displayType && segmentsList!=null && segmentsList.size()>vg[0] && segmentsList.size()>vg[1]){
						vg[0] = vg[1];
						vg[1] = position;
						segmentsList.get(vg[0]).flag = 0;
						segmentsList.get(vg[1]).flag = 1;
						rvsfListAdapter.notifyDataSetChanged();
					}else if(3 == displayType && segmentsList!=null && segmentsList.size()>vg[0] && segmentsList.size()>vg[1]){
						vg[0] = vg[1];
						vg[1] = position;
						segmentsList.get(vg[0]).flag = 0;
						segmentsList.get(vg[1]).flag = 1;
						rvsfListAdapter.notifyDataSetChanged();
					}
				}
			}else{
				dialogNeedBuyVideo(onClickListener);
			}
		}
	};


	/**
	 * Set by dialogNeedBuyVideo and dismissed by the button listener, so the dialog must be shown
	 * before that button is pressed.
	 */
	private AlertDialog alertDialog = null;
	private View.OnClickListener onClickListener = new View.OnClickListener() {//查看特权
		@Override
		public void onClick(View v) {
			alertDialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(getActivity(), MyPrivilegeActivity.class);
			startActivity(intent);
		}
	};

	private void dialogNeedBuyVideo(View.OnClickListener onClick) { // 提示需要购买
		alertDialog = dialogShow.noTitleConfirmStyleDailog(getResources().getString(R.string.video_need_buy_flag),onClick);
	}

	/**
	 * Message 101, posted from the click listener, re-enables both views; any other message is
	 * ignored.
	 */
	private Handler rvHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 101:
					grid.setEnabled(true);
					listid.setEnabled(true);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
}
