/*
 * Checks list adapters by calling getView directly on rows built in code. The first test checks
 * the download list's status label, and the second checks the wide video grid's four text fields
 * for both of its constructors. The third checks the local game and app grids when a finished
 * row's view is recycled for a downloading one. That last test first writes the rows through Dao,
 * since those adapters are given the Dao and the grid.
 */
package com.norririx.MoveStation_Android.Adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.Model.DownLoadModel;
import com.norririx.MoveStation_Android.Model.DownloadListView;
import com.norririx.MoveStation_Android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void downloadListShowsThePauseLabelOnTheFirstRow() {
		DownLoadModel model = new DownLoadModel();
		model.drawbleID = R.drawable.game_image;
		model.tittleStr = "游戏";
		model.contentStr = "12M";
		ArrayList<DownLoadModel> list = new ArrayList<DownLoadModel>();
		list.add(model);
		// A null convertView makes the adapter inflate a new row, and the row's tag holds the view
		// holder read below.
		View row = new DownloadListAdapter(context, list).getView(0, null, new FrameLayout(context));
		assertEquals("暂停", ((DownloadListView) row.getTag()).downLoadStatusText.getText().toString());
	}

	@Test
	public void wideImageGridShowsNamePhraseAndSegment() throws Exception {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		list.add(new JSONObject("{\"imageUrl\":\"/a.jpg\",\"phrase\":\"好看\",\"name\":\"电影\","
				+ "\"segmentName\":\"第1集\",\"segmentLength\":\"45分钟\"}"));
		FrameLayout parent = new FrameLayout(context);
		String[] shown = {"电影", "好看", "第1集", "45分钟"};
		int[] ids = {R.id.grad_video_wide_item_name, R.id.grad_video_wide_item_phrase,
				R.id.grad_video_wide_item_segment_name, R.id.grad_video_wide_item_segment_length};
		// The constructor with sizes 300, 170 and 1 and the short one must both fill the same four
		// fields from the JSON.
		View[] rows = {new ResourcesGradVideoWideImageAdapter(context, list, 300, 170, 1).getView(0, null, parent),
				new ResourcesGradVideoWideImageAdapter(context, list).getView(0, null, parent)};
		for (View row : rows) {
			for (int i = 0; i < ids.length; i++) {
				assertEquals(shown[i], ((TextView) row.findViewById(ids[i])).getText().toString());
			}
		}
	}

	@Test
	public void aRecycledFinishedRowLosesItsStatusOnADownloadingRow() {
		Dao dao = new Dao(context);
		GridView grid = new GridView(context);
		// Type 2 picks the game adapter and type 4 the app adapter, following the branch below.
		int[] types = {2, 4};
		for (int type : types) {
			String done = "done" + type;
			String going = "going" + type;
			List<FileState> rows = Arrays.asList(
					new FileState(done, done, "/i.png", "", "0", "", 0, done, "", "/a.apk", 5, "1.00M", 3, type, 8, 0, 0, 0, 0, 0, 0),
					new FileState(going, going, "/i.png", "", "0", "", 0, going, "", "/a.apk", 5, "1.00M", 0, type, 8, 0, 0, 0, 0, 0, 0));
			for (FileState row : rows) {
				dao.insertFileState(row);
			}
			BaseAdapter adapter = type == 2 ? new LocalDownGameAdapter(context, rows, dao, grid)
					: new LocalDownAppAdapter(context, rows, dao, grid);
			View row = adapter.getView(0, null, grid);
			TextView status = (TextView) row.findViewById(R.id.download_List_Item_Download_status_Text);
			assertEquals("打开", status.getText().toString());
			// Row 0's view goes back in as convertView, so status is the same TextView. The empty
			// text shows the adapter clears the old label for a downloading row.
			adapter.getView(1, row, grid);
			assertEquals("", status.getText().toString());
		}
	}
}
