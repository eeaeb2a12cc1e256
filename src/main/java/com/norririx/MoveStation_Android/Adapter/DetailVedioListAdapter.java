/*
 * Lists an item's video segments by name. Each segment for which Dao.fileHasDownLoad returns true
 * gets the 已观看 label and the downloaded colour. Rows are recycled through a holder kept in each
 * view's tag. getItem and getItemId both return the position. setList swaps the backing list but
 * does not request a redraw itself.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Model.DetailVedioListView;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.MoveStation_Android.R;

import java.util.ArrayList;

public class DetailVedioListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Detail_Vedio_Segments_Model> segments_List;

    private DetailVedioListView detailVedioListView; //这一步是为了保存各个标签中的字符串信息
    /**
     * Created in the constructor and queried once for each bound row.
     */
    private Dao dao = null;

    public DetailVedioListAdapter(Context mContext, ArrayList<Detail_Vedio_Segments_Model> segments_List) {
        this.mContext = mContext;
        this.segments_List = segments_List;

        dao = new Dao(this.mContext);
    }

    @Override
    public int getCount() {
        // segments_List must not be null, because its size is read directly.
        return segments_List.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the segment model.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.detail_vedio_list_item_layout, viewGroup, false);
            detailVedioListView = new DetailVedioListView();
            detailVedioListView.itemStr = (TextView) convertView.findViewById(R.id.detail_Vedio_List_Item_Text);
            detailVedioListView.stateStr = (TextView) convertView.findViewById(R.id.detail_Vedio_List_Item_State_Text);
            convertView.setTag(detailVedioListView);
        } else {
            detailVedioListView = (DetailVedioListView) convertView.getTag();
        }

        detailVedioListView.itemStr.setText(segments_List.get(i).nameStr);
        // Segments are matched by id. A true result shows the label and gives both texts the
        // downloaded colour.
        if(dao.fileHasDownLoad(segments_List.get(i).id)){
            detailVedioListView.stateStr.setText("已观看");
            detailVedioListView.stateStr.setVisibility(View.VISIBLE);
            detailVedioListView.stateStr.setTextColor(mContext.getResources().getColor(R.color.download_ed_download));
            detailVedioListView.itemStr.setTextColor(mContext.getResources().getColor(R.color.download_ed_download));

        }else{
            // INVISIBLE keeps the label's space, so the row layout does not shift between the two
            // states.
            detailVedioListView.stateStr.setVisibility(View.INVISIBLE);
            detailVedioListView.itemStr.setTextColor(mContext.getResources().getColor(R.color.download_no_download));
        }
        return convertView;
    }

    public ArrayList<Detail_Vedio_Segments_Model> getList() {
        return segments_List;
    }

    public void setList(ArrayList<Detail_Vedio_Segments_Model> list) {
        this.segments_List = list;
    }
}
