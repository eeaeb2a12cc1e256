/*
 * Shows the downloaded episodes of one album, chosen by the "FID" intent extra, and lets the user
 * select and delete them in an edit mode. onCreate sums the downloaded lengths of the file records
 * FileDao returns and loads the album's list. It then fills the views, wires listeners and the
 * adapter, applies sizes, sends an async album request and sets the header's visibility. The reply
 * lands on videoHandler, which keeps the raw JSON and cover URL that a header click later forwards
 * to TitleCacheFragment. The adapter reports selection changes through checkBoxLinstener, and the
 * static tab0Flag tracks edit mode between editViewChange and the delete button.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Adapter.CachingAlbumAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Bean.Vedio_Res_Bean;
import com.norririx.MoveStation_Android.Download.FileDao;
import com.norririx.MoveStation_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Model;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CacheUitl;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.DisplayUtils;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击已下载中视频时跳到的页面
 */
public class Detail_Caching_Edit_Album extends BaseUmengCountActivity {
    private ListView edit_listview;
    private TextView title_Back_title;
    private LinearLayout title_Back_Image_lin;
    private TextView edit_tv;  // 标题栏里的编辑按钮
    private LinearLayout select_layout;  // 全选, 删除ViewLayout
    private TextView select_tv;        //全选 TextView
    private TextView delete_tv;      // 删除 TextView
    private TextView cache_tv;       // 已缓存XXMB,剩余XXMB可用空间
    private LinearLayout head_rel_album;
    private ImageView negtive_iv;
    private TextView add_more_cache;
    private View v_line;
    private FileDao fileDao;
    public static int videoSelectFlag = 0;
    private CachingAlbumAdapter adapter;
    private ArrayList<Vedio_Res_Bean> downLoadingList;//获取正在下载list,
    private int displayType;   //知道剧集类型,针对展示
    private List<Vedio_Res_Bean> ress;
    private String album_name;
    private String imageAlnumUrl;//查看更多加载使用的专辑图片http地址
    private WifiManager wifiManager = null;
    private CheckWIFI checkWIFI;

    /**
     * Set to the running activity in onCreate, so other code can reach it through this public
     * static field.
     */
    public static Detail_Caching_Edit_Album instance = null;
    /**
     * Per-record downloaded lengths collected in onCreate, then summed into downloadlen.
     */
    private List<Long> longs;
    private String downlen;
    private Vedio_Res_Bean res;
    private long download;
    /**
     * Total downloaded length across the records, passed to Formatter.formatFileSize, which reads
     * it as a byte count.
     */
    private long downloadlen = 0L;
    private String formatFileSize;
    private String dataDirectoryAvailSize1;
    private List<FileState> newgetFileState;
    private List<Vedio_Res_Bean> resInfos;
    /**
     * Static and public, so every onCreate overwrites it with the newest intent's album id.
     */
    public static String fid;
    private String resultStr;
    /**
     * Read from the intent with a default of 0 and passed to ResolveData.returnVedio when the
     * album reply is parsed.
     */
    private int isFlag;
    private DialogShow dialogShow = null;
    private String albumImageUrl;

    /**
     * 是否处于编辑模式
     */
    public static boolean tab0Flag = false;

    /**
     * Order matters: the size string, album list and album name are all computed before initView
     * and initEvent, which put them on screen and into the adapter.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   // 去掉标题栏
        setContentView(R.layout.detail_caching_edit_album);
        longs = new ArrayList<Long>();
        res = new Vedio_Res_Bean();
        instance = this;
        wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
        checkWIFI = new CheckWIFI(wifiManager);
        fid = this.getIntent().getStringExtra("FID");
        resultStr = this.getIntent().getStringExtra("resultStr");
        isFlag = this.getIntent().getIntExtra("isFlag", 0);
        albumImageUrl = this.getIntent().getStringExtra("albumImageUrl");
        dialogShow = new DialogShow(this);

        fileDao = new FileDao(this.getApplicationContext());
        // Fetches the file records whose state matches one of the codes 0, 1, 2 or 4; their
        // lengths give the "cached" total shown in cache_tv.
        newgetFileState = fileDao.NewgetFileState(0, 1, 2, 4);
        for (FileState file : newgetFileState) {
            res = res.FileState2vedio_res_bean(file);
            downlen = res.getDownlength();
            // Long.parseLong throws NumberFormatException if a record's length is null or not a
            // plain number, which would abort onCreate.
            download = Long.parseLong(downlen);
            longs.add(download);
        }
        for (long down : longs) {
            // Example: records with lengths 100, 200 and 300 give downloadlen 600, which
            // formatFileSize turns into a readable size string.
            downloadlen += down;
        }
        formatFileSize = Formatter.formatFileSize(getApplicationContext(),
                downloadlen);
        // This album's records feed the adapter, and their count is compared with the selection
        // count when deleting.
        ress = fileDao.getDownLoadingListByFid(fid);
        resInfos = new ArrayList<Vedio_Res_Bean>();
        // resInfos holds the same elements in a separate list object, which getResInfos returns.
        for (Vedio_Res_Bean res : ress) {
            resInfos.add(res);
        }
        album_name = fileDao.findAlbumNameByFid(fid);
        downLoadingList = (ArrayList<Vedio_Res_Bean>) fileDao.getDownLoadingList();
        dataDirectoryAvailSize1 = CacheUitl
                .getDataDirectoryAvailSize1(getApplicationContext());
        initView();
        initEvent();
        initMargin();
        dataRequest();
        initData();
    }

    /**
     * 请求专辑数据, 用于取得专辑封面图片地址
     */
    private void dataRequest() {
        // The album request is skipped when fid is null or empty, leaving imageAlnumUrl null and
        // resultStrMsg empty.
        if ((this.fid != null) && (!"".equals(this.fid))) {
            Log.i("test_1", fid + "");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", this.fid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sends function code 3 and message code 90001 with the path /cs/video; the reply
            // comes back to videoHandler.
            getAllDataAndShowUI(jsonObject, 3, 90001, "/cs/video");
        }
    }

    /**
     * 发起异步请求, 结果交给videoHandler处理
     */
    private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger, int handleMessageWhat, String urlPath) {
        // Wraps the JSON, the codes and the path into one parameter object, serialises it with
        // GsonUtil, and hands it to AsyncTaskHttpRequest together with videoHandler.
        AsyncTaskHttpRequest asyn = new AsyncTaskHttpRequest(Detail_Caching_Edit_Album.this, wifiManager, videoHandler,
                GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));
    }

    /**
     * Handler处理请求数据返回值
     */
    String resultStrMsg = "";
    Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages without a "jsonStr" entry are ignored, so the stored reply and cover URL
            // keep their previous values.
            if (msg.getData().getString("jsonStr") != null) {
                resultStrMsg = msg.getData().getString("jsonStr");
                ResolveData resolveData = new ResolveData();
                Detail_Vedio_Model returnVedio = resolveData.returnVedio(resultStrMsg, isFlag);
                // The header click forwards this URL and resultStrMsg, so a click before the reply
                // arrives passes null and an empty string.
                imageAlnumUrl = returnVedio.imageUrl;
            }
        }
    };

    /**
     * 初始化数据
     */
    private void initData() {
        List<Vedio_Res_Bean> ress1 = fileDao.getDownLoadingListByFid(fid);
        // The first record's show type decides the header for the whole page; get(0) throws
        // IndexOutOfBoundsException if the album has no records.
        int displayType = ress1.get(0).getShowType();// 1.qian/0.hou广告位
        if (displayType == 0) {
            head_rel_album.setVisibility(View.GONE);// 隐藏头部
        } else {
            head_rel_album.setVisibility(View.VISIBLE);// 展示播放
        }
    }


    public List<Vedio_Res_Bean> getResInfos() {
        return resInfos;
    }

    /**
     * Hides the edit button when it receives the message code that onResume posts.
     */
    Handler editHandler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0xff000000:// 隐藏编辑按钮
                    edit_tv.setVisibility(View.GONE);
                    break;
            }
        }

        ;
    };

    @Override
    protected void onResume() {
        super.onResume();
        // When FileDao reports no files, a message is posted rather than changing the view
        // directly; the handler hides the edit button on a later pass of the main loop.
        boolean hasNoList = fileDao.hasNoFileList();
        if (hasNoList) {
            Message message = Message.obtain();
            message.what = 0xff000000;
            editHandler1.sendMessage(message);
        }
    }

    /**
     * 列表勾选状态变化时更新全选和删除按钮
     */
    OnListViewCheckBoxLinstener checkBoxLinstener = new OnListViewCheckBoxLinstener() {

        // The delete label shows the selected count. Its colour switches between pb_orange_color_2
        // when nothing is selected and pb_orange_color_1 otherwise. Each callback sets the
        // colour.
        @Override
        public void checkNone() {
            // Resets the select label to "select all", so the next tap on select_tv checks every
            // item.
            select_tv.setText(getResources().getString(R.string.selectAll));
            if (adapter.getSelectNum() == 0) {
                delete_tv.setText(getString(R.string.delete));
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
            } else {
                delete_tv.setText(getString(R.string.delete) + "(" + adapter.getSelectNum() + ")");
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
            }
        }

        @Override
        public void checkAll() {
            // Switching the label to "unselect all" makes the next tap on select_tv clear the
            // selection, because the click handler decides by comparing this text.
            select_tv.setText(getResources().getString(R.string.unselectAll));
            Message msg = Message.obtain();
            if (adapter.getSelectNum() == 0) {
                delete_tv.setText(getString(R.string.delete));
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
            } else {
                delete_tv.setText(getString(R.string.delete) + "(" + adapter.getSelectNum() + ")");
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
            }

        }

        @Override
        public void checkSome() {
            select_tv.setText(getResources().getString(R.string.selectAll));

            if (adapter.getSelectNum() == 0) {
                delete_tv.setText(getString(R.string.delete));
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
            } else {
                delete_tv.setText(getString(R.string.delete) + "(" + adapter.getSelectNum() + ")");
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
            }
        }
    };
    /**
     * Hides both the edit button and the selection bar; the delete click posts to it once every
     * item is selected.
     */
    Handler editHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0xab000000:// 全部选中隐藏编辑和全选,
                    edit_tv.setVisibility(View.GONE);
                    select_layout.setVisibility(View.GONE);
                    break;
            }
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_person_center_title_back:
                    finish();
                    break;
                case R.id.tv_base_title_layout_right:
                    editViewChange();
                    break;
                case R.id.select_tv:   // 全选listview中所有item
                    // The label text is the only state consulted here: it matches "select all"
                    // until the adapter reports a full selection through checkAll.
                    if (select_tv.getText().toString().equals(getResources().getString(R.string.selectAll))) {
                        adapter.setCheckAll();
                    } else {
                        adapter.setCheckNone();
                    }
                    break;
                case R.id.delete_tv:
                    // When the selection covers every record in ress, a hide message is queued
                    // first; the handler runs after this click returns, so the deletion below
                    // still happens.
                    if (adapter.getSelectNum() == ress.size()) {
                        Message message = Message.obtain();
                        message.what = 0xab000000;
                        editHandler.sendMessage(message);
                    }
                    int point1 = adapter.getSelectNum();
                    // With nothing selected, a toast asks for at least one item and nothing is
                    // deleted.
                    if (point1 == 0) {
                        Toast.makeText(getApplicationContext(), "至少选一个!", Toast.LENGTH_SHORT).show();
                    } else {
                        // After deleting, the page leaves edit mode by hand: it resets tab0Flag,
                        // shows the cache line again, restores the edit label and colour, and
                        // hides the selection bar.
                        adapter.setDelete();
                        tab0Flag = false;
                        cache_tv.setVisibility(View.VISIBLE);
                        edit_tv.setText(getResources().getString(R.string.editor));
                        edit_tv.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                        select_layout.setVisibility(View.GONE);
                    }
                    break;

                case R.id.head_rel_album:
                    Intent intent1 = new Intent();
                    // Hands the album id, name, raw reply and cover URL to TitleCacheFragment,
                    // then closes this page.
                    intent1.setClass(Detail_Caching_Edit_Album.this.getApplicationContext(), TitleCacheFragment.class);
                    intent1.putExtra("resourcesid", fid);
                    intent1.putExtra("album_name", album_name);
                    intent1.putExtra("resultStr", resultStrMsg);
                    intent1.putExtra("albumImageUrl", imageAlnumUrl);
                    startActivity(intent1);
                    OfflineCachingActivity.instance.finish(); // 从已下载Fragment点击头部广告位跳到专辑缓存页面,关闭OfflineCachingActivity页面
                    Detail_Caching_Edit_Album.this.finish();
                    break;
            }
        }
    };

    private void initView() {
        edit_tv = (TextView) findViewById(R.id.tv_base_title_layout_right);
        edit_tv.setText(R.string.editor);
        edit_tv.setVisibility(View.VISIBLE);
        title_Back_Image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        edit_listview = (ListView) findViewById(R.id.edit_listview);
        title_Back_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
        select_layout = (LinearLayout) findViewById(R.id.select_ll);
        select_tv = (TextView) findViewById(R.id.select_tv);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        cache_tv = (TextView) findViewById(R.id.cache_tv);
        // Uses the size strings computed in onCreate, which is why they must exist before initView
        // runs.
        cache_tv.setText("已缓存" + formatFileSize + ",剩余" + dataDirectoryAvailSize1 + "可用空间");
        head_rel_album = (LinearLayout) findViewById(R.id.head_rel_album);
        negtive_iv = (ImageView) findViewById(R.id.negtive_iv1);
        add_more_cache = (TextView) findViewById(R.id.add_more_cache);
        v_line = findViewById(R.id.cache_line);
        DisplayMetrics fd = new DisplayMetrics();
        float scaledDensity = fd.scaledDensity;
        // Sets the "add more" text size from 30 px converted through DisplayUtils.px2sp.
        add_more_cache.setTextSize(DisplayUtils.px2sp(getApplicationContext(), 30.0F));
    }

    private void initMargin() {
        // Applies fixed dimensions to the icon, cache line, divider and selection bar through
        // SetLayoutMargin's chained setters; the views must already be found by initView.
        new SetLayoutMargin()
                .setLinearLayout(negtive_iv, 130, 130, 20, 20, 20, 20)
                .setHeight(cache_tv, 46)
                .setHeight(v_line, 54)
                .setHeight(select_layout, 90);
    }

    ;

    /**
     * Builds the adapter on ress, the same list whose size the delete click compares against, and
     * registers checkBoxLinstener so selection changes update the bottom bar.
     */
    private void initEvent() {
        title_Back_Image_lin.setOnClickListener(clickListener);
        edit_tv.setOnClickListener(clickListener);
        select_tv.setOnClickListener(clickListener);
        delete_tv.setOnClickListener(clickListener);
        title_Back_title.setText(album_name);
        adapter = new CachingAlbumAdapter(Detail_Caching_Edit_Album.this, (ArrayList<Vedio_Res_Bean>) ress, fid);
        adapter.setOnListViewCheckBoxListener(checkBoxLinstener);
        // Checkboxes start hidden; editViewChange turns them on when edit mode begins.
        adapter.setIsShow(false);
        edit_listview.setAdapter(adapter);// 已下载和正在下载用同一个Adapter和ListViewCheckBox监听

        head_rel_album.setOnClickListener(clickListener);
    }


    /**
     * Toggles edit mode on tab0Flag: entering shows the selection bar and checkboxes and hides the
     * cache line and header; leaving reverses this.
     */
    public void editViewChange() {
        if (!tab0Flag) {   // 进入编辑模式, 显示全选/删除栏和勾选框
            tab0Flag = true;
            select_layout.setVisibility(View.VISIBLE);
            cache_tv.setVisibility(View.GONE);
            edit_tv.setText(getResources().getString(R.string.no));
            adapter.setCheckBoxSHow(true);
            adapter.notifyDataSetChanged();
            title_Back_title.setText(album_name);
            edit_tv.setTextColor(getResources().getColor(R.color.text_color_blue));
            head_rel_album.setVisibility(View.GONE);
        } else {
            tab0Flag = false;
            select_layout.setVisibility(View.GONE);
            cache_tv.setVisibility(View.VISIBLE);
            edit_tv.setText(getResources().getString(R.string.editor));
            adapter.setCheckBoxSHow(false);
            adapter.notifyDataSetChanged();
            title_Back_title.setText(album_name);
            edit_tv.setTextColor(getResources().getColor(R.color.text_color_gray_1));
            if (downLoadingList.size() > 0) {
                head_rel_album.setVisibility(View.VISIBLE);// 展示播放
            } else {
                head_rel_album.setVisibility(View.VISIBLE);// 展示播放
            }
            // The header's final visibility comes from the show type of the first record, re-read
            // from FileDao here, which overrides the branch above; this is the same rule initData
            // applies.
            List<Vedio_Res_Bean> ress1 = fileDao.getDownLoadingListByFid(fid);
            int displayType = ress1.get(0).getShowType();// 1.qian/0.hou广告位
            if (displayType == 0) {
                head_rel_album.setVisibility(View.GONE);// 隐藏头部
            } else {
                head_rel_album.setVisibility(View.VISIBLE);// 展示播放
            }
        }
    }


}
