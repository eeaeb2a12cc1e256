/*
 * Binds a list of ProductsBean orders to list rows, one row per order showing order id, status
 * label, creation time, name, remark, money and a strip of five resource icons. getView inflates a
 * row only when none is recycled. It caches that row's views in a HolderView stored as the row's
 * tag, applies fixed margins and builds the icon strip once, then rebinds the fields on every
 * call. setIcon relies on the child order that creatIconLayout produces. notifyDate reports an
 * empty list to the registered listener, runs OpenResourseTypeUtil.openType for each status-3
 * order, then refreshes the rows.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Activity.LoginActivity;
import com.norririx.MoveStation_Android.Bean.ProductsBean;
import com.norririx.MoveStation_Android.Bean.TypeBean;
import com.norririx.MoveStation_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.DateHelp;
import com.norririx.MoveStation_Android.Util.OpenResourseTypeUtil;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;

import java.util.ArrayList;
import java.util.Date;

public class QueryOrderHistoryAdapter extends BaseAdapter {
	private ArrayList<ProductsBean> list;
	private OnListViewDataChangeLinstener changeLinstener;
	private Context context;
	/**
	 * Holder of the row currently being built or bound; getView assigns it before initMragin and
	 * creatIconLayout, which read it, so those two must only run from inside getView.
	 */
	private HolderView holderView;
	/**
	 * Status codes compared against bean.getStatus(); setPay turns each into its label, and
	 * notifyDate's check for 3 matches OPEN_SERVICE.
	 */
	public final static int NO_PAY = 1;// 未付费
	public final static int HAVE_PAY_WATING_OPEN = 2;// 已付费等待开通
	public final static int OPEN_SERVICE = 3;// 开通服务成功
	public final static int PAY_FALI = 4;
	public final static int CANCEL = 5;// 退订
	private SharedPreferences sp;
	/**
	 * Scratch references reused by creatIconLayout for each of the five inflated icon views; they
	 * only point at the last icon built.
	 */
	private RelativeLayout view_icon_layout;
	private ImageView view_img_iv,view_img_sel;
	private TextView view_tip;
	public QueryOrderHistoryAdapter(Context context, ArrayList<ProductsBean> list) {
		super();
		this.context = context;
		// Goes through setList so a null argument becomes an empty list and getCount, getItem and
		// the loops never see null.
		setList(list);
	}

	public void setList(ArrayList<ProductsBean> list) {
		if (list == null) {
			this.list = new ArrayList<ProductsBean>();
		} else {
			// The caller's list is kept by reference, so later changes the caller makes to it show
			// up on the next notifyDate or notifyDataSetChanged.
			this.list = list;
		}

	}
	/**
	 * 通知他自己更新自己
	 */
	public void notifyDate() {
		// The listener gets 1 only when the list is empty; a non-empty list never calls it.
		if (changeLinstener != null && list.size()==0) {
			changeLinstener.listViewDataChange(1);
		}
		
		for(ProductsBean bean:list){
			if(bean.getStatus()==3){
				OpenResourseTypeUtil.openType(bean.getContainResource());
			}
		}
		
		notifyDataSetChanged();
	}

	public ArrayList<ProductsBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the bean's hashCode, so two beans with equal hash codes share an id.
		return list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.query_order_histroty_item_layout, null);
			holderView.product_order_time_str = (TextView) convertView
					.findViewById(R.id.product_order_time_str);
			holderView.product_order_id = (TextView) convertView
					.findViewById(R.id.product_order_id);
			holderView.product_order_status_str = (TextView) convertView
					.findViewById(R.id.product_order_status_str);
			holderView.product_pay_tip=(TextView)convertView
					.findViewById(R.id.product_pay_tip);
			holderView.product_pay_tv = (TextView) convertView
					.findViewById(R.id.product_pay_tv);
			holderView.product_order_id_str=(TextView)convertView.findViewById(R.id.product_order_id_str);
			holderView.product_order_time = (TextView) convertView
					.findViewById(R.id.product_order_time);
			holderView.commodity_name_tv = (TextView) convertView
					.findViewById(R.id.commodity_name_tv);
			holderView.commodity_messege_tv = (TextView) convertView
					.findViewById(R.id.commodity_messege_tv);
			holderView.commodity_open_messege_tv = (TextView) convertView
					.findViewById(R.id.commodity_open_messege_tv);
			holderView.commodity_money_tv = (TextView) convertView
					.findViewById(R.id.commodity_money_tv);
			holderView.quey_btn = (ImageView) convertView
					.findViewById(R.id.quey_btn);
			holderView.icon_layout = (LinearLayout) convertView
					.findViewById(R.id.icon_layout);
			holderView.margin_top = convertView
					.findViewById(R.id.margin_top);
			holderView.line_1=convertView.findViewById(R.id.line_1);
			holderView.line_2=convertView.findViewById(R.id.line_2);
			holderView.line_3=convertView.findViewById(R.id.line_3);
			// Margins and the icon strip are set up once per inflated row; recycled rows keep them
			// and skip this work.
			initMragin();
			creatIconLayout();
			convertView.setTag(holderView);
		} else {
			// A recycled row supplies its cached holder, which also replaces the shared holderView
			// field.
			holderView = (HolderView) convertView.getTag();
		}
		ProductsBean bean = list.get(position);
		// setIcon first resets all five icons, so marks left from the previous bean of a recycled
		// row are cleared before the new ones are set.
		setIcon(bean, holderView);
		holderView.product_order_id.setText(bean.getOrderId() + "");
		setPay(bean.getStatus(), holderView.product_pay_tv);
		// setPay writes the open_service label only for status OPEN_SERVICE, so this text
		// comparison selects orders whose service is open.
		if (holderView.product_pay_tv.getText().toString()
				.equals(context.getResources().getString(R.string.open_service))) {
			sp = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
			if (!sp.getBoolean("login_station", false)) {
				holderView.quey_btn.setVisibility(View.GONE);
			} else {
				holderView.quey_btn.setVisibility(View.GONE);
			}
		} else {
			holderView.quey_btn.setVisibility(View.GONE);
		}

		// The history tip is shown only for unpaid orders and cleared otherwise, so a recycled row
		// does not keep an old tip.
		if (bean.getStatus() == NO_PAY) {
			holderView.product_pay_tip.setText(context.getString(R.string.history_tips));
		} else {

			holderView.product_pay_tip.setText("");
		}
		// create_date must be a string of epoch milliseconds; Long.parseLong throws
		// NumberFormatException on a null or non-numeric value, which aborts binding this row.
		holderView.product_order_time.setText(DateHelp.formatDate33(new Date(
				Long.parseLong(bean.getCreate_date()))));
		holderView.commodity_name_tv.setText(bean.getName());
		holderView.commodity_messege_tv.setText(bean.getRemark());
		holderView.commodity_money_tv.setText("" + bean.getMoney());
		// A fresh click listener replaces the previous one on each bind and opens LoginActivity
		// from the adapter's context.
		holderView.quey_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);

			}
		});

		return convertView;
	}
    /**
     * Reads the shared holderView, so it is valid only right after getView assigns a newly
     * inflated holder; each SetLayoutMargin call returns the object, so the settings chain.
     */
    private void initMragin(){
    	new SetLayoutMargin()
    	.setLinearLayoutHight((View) holderView.product_order_id.getParent(), 88, 20, 0, 30, 0)
    	.setLinearLayoutHight((View) holderView.product_pay_tv.getParent(), 88, 20, 0, 30, 0)
    	.setLinearLayoutHight((View) holderView.product_order_time.getParent(), 88, 20, 0, 30, 0)
    	.setLinearLayoutMargin(holderView.quey_btn, 20, 0, 0, 0)
    	.setLinearLayoutMargin(holderView.line_1, 20, 0, 30, 0)
    	.setLinearLayoutMargin(holderView.line_2, 20, 0, 30, 0)
    	.setLinearLayoutMargin(holderView.line_3, 20, 0, 30, 0)
    	.setLinearLayoutMargin(holderView.product_pay_tip, 30, 0, 30, 0)
    	.setLinearLayoutMargin((View) holderView.commodity_name_tv.getParent(), 20, 0, 30, 0)
    	.setLinearLayoutMargin(holderView.commodity_name_tv, 0, 30, 0, 0)
    	.setLinearLayoutMargin(holderView.icon_layout, 20, 30, 20, 6);
    	
    }
	// 设置付费类型
	public void setPay(int paytype, TextView tv) {
		// Unknown status codes fall to the default branch and show the no_pay label, the same as
		// NO_PAY.
		switch (paytype) {
		case NO_PAY: {
			tv.setText(context.getResources().getString(R.string.no_pay));
		}
			break;
		case HAVE_PAY_WATING_OPEN: {
			tv.setText(context.getResources().getString(R.string.wating_open));
		}
			break;
		case OPEN_SERVICE: {
			tv.setText(context.getResources().getString(R.string.open_service));
		}
			break;
		case PAY_FALI: {
			tv.setText(context.getResources().getString(R.string.pay_fail));
		}
			break;
		case CANCEL: {
			tv.setText(context.getResources().getString(R.string.cancel));
		}
			break;
		default: {
			tv.setText(context.getResources().getString(R.string.no_pay));
		}
			break;
		}

	}
/**
 * Removes any existing children, then inflates five commodity views whose index fixes their image:
 * 0 video, 1 picture, 2 wifi, 3 game, and 4 app. setIcon depends on this exact order.
 */
public void creatIconLayout(){
	holderView.icon_layout.removeAllViews();
	for(int i=0;i<5;i++){
		View view=LayoutInflater.from(context).inflate(
				R.layout.commodity, null);
		// Looked up inside the inflated child, so this is the child's own RelativeLayout, not the
		// holder's LinearLayout of the same id name.
		view_icon_layout=(RelativeLayout)view.findViewById(R.id.icon_layout);
		view_img_iv=(ImageView)view.findViewById(R.id.img_iv);
		switch(i){
		case 0:
			view_img_iv.setImageResource(R.drawable.commodity_video_icon);
			break;
		case 1:
			view_img_iv.setImageResource(R.drawable.commodity_pic_icon);
			break;
		case 2:
			view_img_iv.setImageResource(R.drawable.commodity_wifi_icon);
			break;
		case 3:
			view_img_iv.setImageResource(R.drawable.commodity_game_icon);
			break;
		default:
			view_img_iv.setImageResource(R.drawable.commodity_app_icon);
			break;
		}
		view_img_sel=(ImageView)view.findViewById(R.id.img_sel);
		view_tip=(TextView)view.findViewById(R.id.tip);
		holderView.icon_layout.addView(view);
		// Weight 1 on every child makes the five icons share the strip's width equally.
		new SetLayoutMargin()
		.setLinerLayoutWeight(view, 1)
		.setSize(view_icon_layout, 100, 100)
		.setSize(view_img_iv, 90, 90)
		.setSize(view_img_sel, 35, 35)
		.setLinearLayoutMargin(view_tip, 0, 10, 0, 30);
	}
}
/**
 * Resets every child to its default label and the commodity_no_icon mark, then marks the children
 * for the resource types the bean contains. getChildAt returns null for an index that is not
 * present, so a strip with fewer than five children throws NullPointerException here.
 */
public void setIcon(ProductsBean bean,HolderView holderView){
	TextView tip=(TextView)holderView.icon_layout.getChildAt(3).findViewById(R.id.tip);
	tip.setText(context.getString(R.string.type2));
	((ImageView)holderView.icon_layout.getChildAt(3).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);
	TextView tip2=(TextView)holderView.icon_layout.getChildAt(4).findViewById(R.id.tip);
	tip2.setText(context.getString(R.string.type4));
	((ImageView)holderView.icon_layout.getChildAt(4).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);
	TextView tip3=(TextView)holderView.icon_layout.getChildAt(1).findViewById(R.id.tip);
	tip3.setText(context.getString(R.string.type6));
	((ImageView)holderView.icon_layout.getChildAt(1).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);
	TextView tip4=(TextView)holderView.icon_layout.getChildAt(2).findViewById(R.id.tip);
	tip4.setText(context.getString(R.string.type7));
	((ImageView)holderView.icon_layout.getChildAt(2).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);
	TextView tip5=(TextView)holderView.icon_layout.getChildAt(0).findViewById(R.id.tip);
	tip5.setText(context.getString(R.string.type3));
	((ImageView)holderView.icon_layout.getChildAt(0).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);
	// mark the icons for the resource types this product contains
	for(TypeBean tb:bean.getContainResource()){
		// Type codes map to children as 3→0, 6→1, 7→2, 2→3 and 4→4; other codes mark nothing, and
		// a repeated code just sets the same mark again.
		switch(tb.getType()){
		case 2:
			((ImageView)holderView.icon_layout.getChildAt(3).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_sel_icon);	
			break;
		case 3:
			((ImageView)holderView.icon_layout.getChildAt(0).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_sel_icon);
			break;
		case 6:
			((ImageView)holderView.icon_layout.getChildAt(1).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_sel_icon);
			break;
		case 4:
			((ImageView)holderView.icon_layout.getChildAt(4).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_sel_icon);
			break;
		case 7:
			((ImageView)holderView.icon_layout.getChildAt(2).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_sel_icon);
			// Type 7 also appends the bean's number and "M" to its label, for example getNum() of
			// 50 gives the type7 text followed by "50M". The reset at the top restores the plain
			// label on the next bind.
			tip4.setText(context.getString(R.string.type7)+bean.getNum()+"M");
			break;
		}
	}
}
/**
 * Passing null removes the listener; notifyDate then skips the empty-list callback.
 */
public void setOnListViewDataChangeLinstener(OnListViewDataChangeLinstener changeLinstene){
	this.changeLinstener=changeLinstene;
}
	/**
	 * Caches a row's views so rebinding a recycled row needs no findViewById lookups.
	 */
	class HolderView {
		TextView product_order_time_str, product_order_id_str, product_order_id,
				product_order_status_str, product_pay_tv, product_pay_tip,
				product_order_time, commodity_name_tv, commodity_money_tv,
				commodity_messege_tv, commodity_open_messege_tv;
		View margin_top,line_1,line_2,line_3;
		ImageView quey_btn;
		LinearLayout icon_layout;
	}

}
