/*
 * Shows a ranked list of games, one row per entry in the supplied list, and lets the user start or
 * resume each game's download from its row. getView fills a recycled row holder with the game's
 * image, name, phrase, rating, size and price. It then asks the DAO for the stored download state
 * and styles the download button to match. A click checks that state again, writes or updates a
 * FileState record for a new download, and starts DownloadService with the "restartDownload" flag.
 * caseStatus then restyles the clicked row in place by finding its child view in the ListView
 * given to the constructor, so that ListView must be the one showing this adapter.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.Model.ResourcesListView;
import com.norririx.MoveStation_Android.Model.Resources_GamesModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadService;
import com.norririx.MoveStation_Android.Util.FileHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

/**
 * 游戏排行列表适配器
 */
public class NewRankingGameListAdapter extends BaseAdapter {

    private Context mContext; // 上下文
private ArrayList<Resources_GamesModel>resources_GamesList;//数据源
    /**
     * Created in the constructor and used both while binding rows and inside click listeners, to
     * read and write each game's download state by its resId.
     */
    private Dao dao = null;
    private FinalBitmap finalBitmap;
    /**
     * Holder of the row being bound; getView reassigns it on every call, so it refers only to the
     * last row bound, while caseStatus works on its own local holder.
     */
    private ResourcesListView resourcesListView; // 内容
    /**
     * Last state read by getView; the click listener also writes it, so it holds whatever the most
     * recent bind or click left there rather than the state of a particular position.
     */
    private int  statusInt;
    /**
     * Needed by caseStatus to turn a data position into the index of a visible child view.
     */
    private ListView mListView;
    private boolean hasHeader = false;
    /**
     * Keeps the list reference as given, so later changes the caller makes to it appear the next
     * time rows are bound.
     */
    public NewRankingGameListAdapter(Context aContext,
                               ArrayList<Resources_GamesModel>aResources_GamesList,
    		ListView aListView) {
        mContext = aContext;
        resources_GamesList = aResources_GamesList;
        // Each adapter owns its own DAO instance built from the same context.
        dao = new Dao(aContext);

        mListView = aListView;
        // The same drawable serves as the placeholder while an image loads and as the fallback
        // when loading fails.
        finalBitmap = FinalBitmap.create(mContext);// 初始化FinalBitmap模块
        finalBitmap.configLoadingImage(R.drawable.game_image);
        finalBitmap.configLoadfailImage(R.drawable.game_image);// 设置加载失败之后图片
    }

    @Override
    public int getCount() {
        // The row count follows the list directly; a null list fails here.
        return resources_GamesList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the game model, so callers that need the model must
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views looked up once, then kept in the tag; recycled
        // rows reuse that tag, so findViewById is not repeated while scrolling.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.newranking_games_list_item_layout, parent, false);

            resourcesListView = new ResourcesListView();
            resourcesListView.tittleText = (TextView) convertView
                    .findViewById(R.id.resources_List_Item_TittleText);
            resourcesListView.contentText = (TextView) convertView
                    .findViewById(R.id.resources_List_Item_ContentText);
            resourcesListView.ratingText = (TextView) convertView
                    .findViewById(R.id.resources_List_Item_RatingText);
            resourcesListView.downLoadText = (TextView) convertView
                    .findViewById(R.id.resources_List_Item_Download_Text);
            resourcesListView.sizeText = (TextView) convertView
                    .findViewById(R.id.resources_List_Item_SizeText);
            resourcesListView.priceText = (TextView) convertView
                    .findViewById(R.id.resources_List_Item_PriceText);
            resourcesListView.resourcesImage = (ImageView) convertView
                    .findViewById(R.id.resources_List_Item_Image);
            resourcesListView.resources_DownloadImage = (ImageView) convertView
                    .findViewById(R.id.resources_List_Item_Download_Image);
            resourcesListView.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.resources_List_Item_RatingBar);
            convertView.setTag(resourcesListView);
        } else {
            // A recycled row still shows the previous game until the setters below overwrite it;
            // each text field is rewritten for every position, and the star bar shows half the
            // numeric rate, so a rate of 7 becomes 3.5 stars.
            resourcesListView = (ResourcesListView) convertView.getTag();
        }

        // 设置网络图片
        finalBitmap.display(resourcesListView.resourcesImage,
        		resources_GamesList.get(position).imageUrl);
        // 应用名字
        resourcesListView.tittleText.setText(resources_GamesList.get(position).name);
        // 描述
        resourcesListView.contentText.setText(resources_GamesList.get(position).phrase);
        // 评分
        resourcesListView.ratingText.setText(resources_GamesList.get(position).rate + "分");
        // 星
        resourcesListView.ratingBar.setRating(resources_GamesList.get(position).rate / 2.0F);
        // 大小
        resourcesListView.sizeText.setText(FileHelper.setFileSize(resources_GamesList.get(position).size));
        // 价格
        resourcesListView.priceText.setText("积分:" + resources_GamesList.get(position).price);

        // Queried on every bind, so the row reflects the database rather than any cached value.
        statusInt = dao.selectState(resources_GamesList.get(position).resId);// 根据游戏id查询游戏状态

        // A value outside -1 to 4 matches no case, so a recycled row keeps the button styling of
        // the game it last showed.
        switch (statusInt) {
            case -1: // 未下载
                resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
                resourcesListView.resources_DownloadImage
                        .setImageResource(R.drawable.resources_no_download);
                resourcesListView.downLoadText.setText("下载");
                resourcesListView.downLoadText.setTextColor(mContext.getResources()
                        .getColor(R.color.download_no_download));
                // Only the not-downloaded and paused states leave the button enabled, so only
                // those rows can receive clicks.
                resourcesListView.resources_DownloadImage.setEnabled(true);
                break;
            case 0: // 正在下载
                resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
                resourcesListView.resources_DownloadImage
                        .setImageResource(R.drawable.resources_downloading);
                resourcesListView.downLoadText.setText("下载中");
                resourcesListView.downLoadText.setTextColor(mContext.getResources()
                        .getColor(R.color.download_downloaded_downloadeding));
                resourcesListView.resources_DownloadImage.setEnabled(false);
                break;
            case 1: // 下载完成
            // States 1 and 3 both render as downloaded and hide the button.
            case 3:
                resourcesListView.resources_DownloadImage.setVisibility(View.GONE);
                resourcesListView.downLoadText.setText("已下载");
                resourcesListView.downLoadText.setTextColor(mContext.getResources()
                        .getColor(R.color.download_downloaded_downloadeding));
                resourcesListView.resources_DownloadImage.setEnabled(false);
                break;
            case 2: // 暂停中
                resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
                resourcesListView.resources_DownloadImage
                        .setImageResource(R.drawable.resources_no_download);
                resourcesListView.downLoadText.setText("继续");
                resourcesListView.downLoadText.setTextColor(mContext.getResources()
                        .getColor(R.color.download_no_download));
                resourcesListView.resources_DownloadImage.setEnabled(true);
                break;
            case 4: // 排队中
                resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
                resourcesListView.resources_DownloadImage
                        .setImageResource(R.drawable.resources_downloading);
                resourcesListView.downLoadText.setText("排队中");
                resourcesListView.downLoadText.setTextColor(mContext.getResources()
                        .getColor(R.color.download_downloaded_downloadeding));
                resourcesListView.resources_DownloadImage.setEnabled(false);
                break;
        }
        // A new listener is attached on every bind so it captures this position; it replaces the
        // listener a recycled row carried before.
        resourcesListView.resources_DownloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下载按钮监听
            	if (dao.selectState(resources_GamesList.get(position).resId) == -1) { // 未下载
                    // The shared field moves from not downloaded to downloading once a new
                    // download begins.
                    if (statusInt < 0) {
                        statusInt = 0;
                    }
                    // 获得应用实例
                    Resources_GamesModel model = new Resources_GamesModel();
                    // The new instance is replaced at once by the list element, so the values
                    // below are read from the game at this position.
                    model = resources_GamesList.get(position);

                    // 得到应用信息
                    String cid = model.resId;
                    // The creation time has minute precision; fields the list model does not carry
                    // are filled with empty strings or zero, the stored state starts at -1 and the
                    // resource type is fixed at 2.
                    String createTime = getCurrentTime();
                    String imageUrl = model.imageUrl;
                    String fileDescribe = model.phrase;
                    String fileVersion = "";
                    String sessionID = "";
                    int fileVersionCode = 0;
                    String fileName = model.name;
                    String categoryId = "";
                    String fileUrl = model.resUrl;
                    int filePrice = model.price;
                    String fileSize = FileHelper.setFileSize(resources_GamesList.get(position).size);
                    int fileDownloadStatus = -1; // -1 未下载
                    int resourceTypeId = 2;
                    // The cast drops any fractional part, so a rate of 7.5 would be stored as 7.
                    int fileRate = (int) model.rate;
                    int fileNum = 0;
                    int fileServerId = 0;
                    int fileCmd = 0;
                    int fileRequestTimeout = 0;
                    int fileConnectTimeout = 0;
             // 根据得到的游戏信息将其初始化，其中游戏下载状态为未下载，准备下载
                    FileState fileState = new FileState(cid, createTime, imageUrl, fileDescribe,
                            fileVersion, sessionID, fileVersionCode, fileName, categoryId, fileUrl,
                            filePrice, fileSize, fileDownloadStatus, resourceTypeId, fileRate,
                            fileNum, fileServerId, fileCmd, fileRequestTimeout,
                            fileConnectTimeout, 0);
                    // Branches on the DAO's answer for this CID: a true result inserts the full
                    // record, and a false one only updates the stored size.
                    boolean isHasFile = dao.isHasFile(fileState.getCID());
                    if (isHasFile) {
                        dao.insertFileState(fileState); // 插入游戏信息
                        Log.i("size", "resourcesGames  insert" + fileState.getFileSize());
                    } else {
                        dao.updateFileSize(fileState.getCID(), fileState.getFileSize());
                        Log.i("size", "resourcesGames  update" + fileState.getFileSize());
                    }
                    // Restyles the visible row as downloading right away, before the service does
                    // anything.
                    caseStatus(0, position);
                    Intent intent = new Intent();
                    intent.setClass(mContext, DownloadService.class);
                    // The whole FileState travels as an extra, so the service works from this
                    // record rather than reading the list.
                    intent.putExtra("fileState", fileState);
                    intent.putExtra("flag", "restartDownload");// 开启下载
                    mContext.startService(intent);
                } else {
                	// A click in any state other than not downloaded or paused does nothing; a
                	// paused game (2) is resumed.
                	if (dao.selectState(resources_GamesList.get(position).resId) == 2) { // 暂停中
						// Resumes from the stored record rather than building a new one, so the
						// values already saved for this game are sent to the service unchanged.
						FileState fileState = dao.getFileState(resources_GamesList.get(position).resId);
						caseStatus(0, position);
						Intent intent = new Intent();
						intent.setClass(mContext, DownloadService.class);
						intent.putExtra("fileState", fileState);
						intent.putExtra("flag", "restartDownload");
						mContext.startService(intent);
					}
                }

            }
        });

        return convertView;
    }

    /**
     * 获得当前系统时间
     */
    private String getCurrentTime() {
        // A new formatter is made on each call; the result keeps the date, hours and minutes but
        // no seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    /**
     *  下载状态改变,不同的下载状态在相应的地方设置不同的显示样式
     * @param statusInt
     *   	表示各种状态的参数
     * @param position
     *   	列表中点击的位置
     */
    private void caseStatus(int statusInt, int position) {
        // 数据位置换算为当前可见子视图的下标
        View view = mListView.getChildAt(position + mListView.getHeaderViewsCount()
                - mListView.getFirstVisiblePosition());
        // The child index is position plus the header count minus the first visible position; with
        // position 5, one header and first visible position 3, child 3 is used.
        Log.i("caseStatus", "statusInt=" + statusInt + ",position=" + position + ",view="
                + view.toString());
        // The new holder is replaced at once by the row's tag, so the edits below land on that
        // row's existing child views.
        ResourcesListView resourcesListView = new ResourcesListView();
        resourcesListView = (ResourcesListView) view.getTag();

        // 应用名字
        resourcesListView.tittleText.setText(resources_GamesList.get(position).name);
        // 描述
        resourcesListView.contentText.setText(resources_GamesList.get(position).phrase);
        // 评分
        resourcesListView.ratingText.setText(resources_GamesList.get(position).rate + "分");
        // 星
        resourcesListView.ratingBar.setRating(resources_GamesList.get(position).rate / 2.0F);

        // Only states -1, 0, 1 and 2 are handled here; any other value leaves the button styling
        // as it was.
        switch (statusInt) {
            case -1: // 未下载
                resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
                resourcesListView.resources_DownloadImage
                        .setImageResource(R.drawable.resources_no_download);
                resourcesListView.downLoadText.setText("下载");
                resourcesListView.downLoadText.setTextColor(mContext.getResources()
                        .getColor(R.color.download_no_download));
                resourcesListView.resources_DownloadImage.setEnabled(true);
                break;
            case 0: // 正在下载
                resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
                resourcesListView.resources_DownloadImage
                        .setImageResource(R.drawable.resources_downloading);
                // The label comes from a DAO query with the arguments 0, 0, 0: an empty result
                // shows downloading, and any entry shows queued.
                if (dao.NewgetFileState(0, 0, 0).size() == 0) {
                    resourcesListView.downLoadText.setText("下载中");
                } else {
                    resourcesListView.downLoadText.setText("排队中");
                }
                resourcesListView.downLoadText.setTextColor(mContext.getResources()
                        .getColor(R.color.download_downloaded_downloadeding));
                resourcesListView.resources_DownloadImage.setEnabled(false);
                break;
            case 1: // 下载完成
                resourcesListView.resources_DownloadImage.setVisibility(View.GONE);
                resourcesListView.downLoadText.setText("已下载");
                resourcesListView.downLoadText.setTextColor(mContext.getResources()
                        .getColor(R.color.download_downloaded_downloadeding));
                resourcesListView.resources_DownloadImage.setEnabled(false);
                break;
            case 2: // 暂停中
                resourcesListView.resources_DownloadImage.setVisibility(View.VISIBLE);
                resourcesListView.resources_DownloadImage
                        .setImageResource(R.drawable.resources_no_download);
                resourcesListView.downLoadText.setText("继续");
                resourcesListView.downLoadText.setTextColor(mContext.getResources()
                        .getColor(R.color.download_no_download));
                resourcesListView.resources_DownloadImage.setEnabled(true);
                break;
        }
    }
}
