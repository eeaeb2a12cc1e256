/*
 * Shows download entries, each with an image resource, a title, content text, a progress bar and a
 * status icon with its text. Only the image, title and content come from DownLoadModel. Progress
 * is set to the same value on every row, and the status alternates with row parity. Rows are
 * recycled through a holder stored in each view's tag.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Model.DownLoadModel;
import com.norririx.MoveStation_Android.Model.DownloadListView;
import com.norririx.MoveStation_Android.R;

import java.util.ArrayList;

public class DownloadListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must not be null, because getCount reads its size directly.
     */
    private ArrayList<DownLoadModel> downLoadList;

    private DownloadListView downloadListView; //这一步是为了保存各个标签中的字符串信息

    public DownloadListAdapter(Context mContext, ArrayList<DownLoadModel> downLoadList) {
        this.mContext = mContext;
        this.downLoadList = downLoadList;
    }

    @Override
    public int getCount() {
        return downLoadList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the DownLoadModel.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflates against the parent without attaching to it, so the layout's parameters are
            // honoured.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.download_list_item_layout, viewGroup, false);
            downloadListView = new DownloadListView();
            downloadListView.tittleText = (TextView) convertView.findViewById(R.id.download_List_Item_TittleText);
            downloadListView.contentText = (TextView) convertView.findViewById(R.id.download_List_Item_ContentText);
            downloadListView.downLoadProgressText = (TextView) convertView.findViewById(R.id.download_List_Item_ProgressText);
            downloadListView.resourcesImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Image);
            downloadListView.downLoadProgress = (SeekBar) convertView.findViewById(R.id.download_List_Item_Progress);
            downloadListView.downLoadStatusImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Download_status_Image);
            downloadListView.downLoadStatusText = (TextView) convertView.findViewById(R.id.download_List_Item_Download_status_Text);
            convertView.setTag(downloadListView);
        } else {
            downloadListView = (DownloadListView) convertView.getTag();
        }

        // drawbleID must be a valid drawable resource id, or setImageResource cannot load it.
        downloadListView.resourcesImage.setImageResource(downLoadList.get(i).drawbleID);
        downloadListView.tittleText.setText(downLoadList.get(i).tittleStr);
        downloadListView.contentText.setText(downLoadList.get(i).contentStr);
        // Progress is 10 for every row, whatever the model holds.
        downloadListView.downLoadProgress.setProgress(10);
        // Positions are never negative, so temp is 0 or 1. Even rows (0, 2, …) show the pause icon
        // with 暂停, and odd rows (1, 3, …) show the other icon with 继续.
        int temp = i % 2;
        if (temp == 0){
            downloadListView.downLoadStatusImage.setBackgroundResource(R.drawable.download_pause);
            downloadListView.downLoadStatusText.setText("暂停");
        }else if (temp == 1){
            downloadListView.downLoadStatusImage.setBackgroundResource(R.drawable.resources_no_download);
            downloadListView.downLoadStatusText.setText("继续");
        }
        return convertView;
    }
}
