/*
 * Binds a list of ProductsBean to rows that show a product's name, price and validity, plus a
 * strip of five resource icons whose check marks show which resource types the product contains.
 * getView inflates a row once and fills a HolderView. It then calls initMargin and
 * creatIconLayout, which both work on the shared holderView field, so they must run right after
 * that field is assigned. Every bind resets and marks the icons through setIcon. Taps on a row's
 * buy button go through one shared listener to the IOnClickEvent given to setOnClick, with the
 * row's bean stored as the button's tag.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Bean.ProductsBean;
import com.norririx.MoveStation_Android.Bean.TypeBean;
import com.norririx.MoveStation_Android.Interface.IOnClickEvent;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;

import java.util.ArrayList;

public class MyPrivilegeAdpater extends BaseAdapter {
	public static final String PRODUCT = "product";

	// 我的特权顶部 布局 图片
	private ImageView view_img_iv;
	/**
	 * These fields are scratch references to the views of the icon child being built in
	 * creatIconLayout, and they are reassigned on each of the five passes.
	 */
	private RelativeLayout view_icon_layout;
	private ImageView view_img_sel;
	private TextView view_tip;

	/**
	 * Holds the row currently being built or rebound; initMargin and creatIconLayout read this
	 * field instead of taking a parameter.
	 */
	private HolderView holderView;
	private Context context;
	private ArrayList<ProductsBean> list;
	private WifiManager wifiManager;// wifi管理对象

	public MyPrivilegeAdpater(Context context, ArrayList<ProductsBean> list) {
		this.context = context;
		setList(list);
	}

	/**
	 * A null list becomes an empty one, so getCount and getView never dereference null. A non-null
	 * list is kept by reference, and this method does not call notifyDataSetChanged itself.
	 */
	public void setList(ArrayList<ProductsBean> list) {

		if (list == null) {
			this.list = new ArrayList<ProductsBean>();
		} else {
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProductsBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the bean's hashCode, so it is only as distinct and stable as
		// ProductsBean.hashCode.
		return list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row builds its holder and icon strip; a recycled row reuses the
		// tagged holder, whose five icon children already exist.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_privilege_item_layout, null);

			holderView.top_line = (LinearLayout) convertView
					.findViewById(R.id.top_line);
			holderView.commdity_img_bg = (ImageView) convertView
					.findViewById(R.id.commdity_img_bg);
			holderView.commodity_name_tv = (TextView) convertView
					.findViewById(R.id.commodity_name_tv);
			holderView.icon_layout = (LinearLayout) convertView
					.findViewById(R.id.icon_layout);
			holderView.commodity_money_tv = (TextView) convertView
					.findViewById(R.id.commodity_money_tv);
			holderView.commdity_bottom_ll = (LinearLayout) convertView
					.findViewById(R.id.commdity_bottom_ll);
			holderView.commodity_money_ll = (LinearLayout) convertView
					.findViewById(R.id.commodity_money_ll);
			holderView.bay_btn_im = (ImageView) convertView
					.findViewById(R.id.bay_btn_im);
			holderView.line_v = convertView.findViewById(R.id.line_v);
			holderView.bottom_margin = convertView
					.findViewById(R.id.bottom_margin);
			holderView.commodity_validity_layout = (LinearLayout) convertView.findViewById(R.id.commodity_validity_layout);
			holderView.commodity_validity_tv = (TextView) convertView.findViewById(R.id.commodity_validity_tv);

			// Must come after the findViewById calls above, because both helpers act on the views
			// just stored in holderView.
			initMargin();
			creatIconLayout();
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// 制造最后一个listview分割线
		if (position == list.size() - 1) {
			holderView.bottom_margin.setVisibility(View.VISIBLE);
		} else {
			holderView.bottom_margin.setVisibility(View.GONE);
		}

		ProductsBean bean = list.get(position);
		// The first row hides its top divider and every other row shows it, so there is no divider
		// above the list.
		if (position == 0) {
			holderView.top_line.setVisibility(View.GONE);
		} else {
			holderView.top_line.setVisibility(View.VISIBLE);
		}

		// The bean rides on the button's tag, so the click callback, which receives only the view,
		// can tell which product was tapped.
		holderView.bay_btn_im.setTag(bean);
		holderView.commodity_name_tv.setText(bean.getName());//商品名称
		// Appending an empty string turns the price into text, so setText gets a string rather
		// than a number.
		holderView.commodity_money_tv.setText((bean.getMoney() + ""));//商品价格/积分

		holderView.commodity_validity_tv.setText(bean.getValidity());//商品有效期


		setIcon(bean, holderView);
		// One listener instance serves every row; the tag set above tells rows apart.
		holderView.bay_btn_im.setOnClickListener(clickListen);
		return convertView;
	}

	// The class to hold a view
	class HolderView {
		LinearLayout top_line;// 顶部分割线
		ImageView commdity_img_bg;
		TextView commodity_name_tv;// 商品名字
		LinearLayout icon_layout;

		TextView commodity_money_tv;// 商品资费
		LinearLayout commdity_bottom_ll;// 商品底部layout
		View line_v;// 资费和立即购买布局中间的
		LinearLayout commodity_money_ll;// 资费背景
		ImageView bay_btn_im;// 立即购买按钮

		View bottom_margin;// 占位 或 最后一个item 下面的分割线布局

		LinearLayout commodity_validity_layout;// 周期布局
		TextView commodity_validity_tv;// 周期
	}

	// Button点击事件判断
	private IOnClickEvent clickEvent;

	public void setOnClick(IOnClickEvent clickEvent) {
		this.clickEvent = clickEvent;
	}

	View.OnClickListener clickListen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// With no callback registered, taps on the buy button are ignored.
			if (clickEvent != null)
				clickEvent.ClikcEventDeal(v);

		}
	};

	public void initMargin() {
		SetLayoutMargin setLayoutMargin = new SetLayoutMargin();
		// Each helper call returns the helper, so the height and margin settings for this row's
		// views are applied in one chain; the first margin goes to the image's parent layout, not
		// the image.
		setLayoutMargin
				.setHeight(holderView.top_line, 40) // 装饰线高度
				.setLinearLayoutMargin((View) holderView.commdity_img_bg
						.getParent(), 0, 20, 0, 0)
				.setLinearLayout(holderView.commdity_img_bg, 10, 32, 0, 0, 0, 0)//商品图片
				.setLinearLayoutMargin(holderView.commodity_name_tv, 20, 0, 0,0)// 商品名称Text
				.setLinearLayoutMargin(holderView.icon_layout,20,30,20, 0)// icon布局
				.setHeight(holderView.commdity_bottom_ll, 88)// 商品底部布局高度
				.setLinearLayoutMargin(holderView.line_v, 20, 0, 20, 0)// 中间分割线的布局
				.setLinearLayoutMargin(holderView.commodity_money_ll, 20, 0, 0, 0)// 资费和积分
				.setLinearLayoutMargin(holderView.bay_btn_im,0, 0, 20, 0)// 立即购买
				.setLinearLayoutMargin(holderView.commodity_validity_layout, 20, 0, 20, 10);//周期
	}

	/**
	 * 创建图标布局
	 */
	public void creatIconLayout() {
		// Cleared first so the strip holds exactly five children, which setIcon addresses by index
		// 0 to 4.
		holderView.icon_layout.removeAllViews();
		for (int i = 0; i < 5; i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.commodity, null);
			view_icon_layout = (RelativeLayout) view.findViewById(R.id.icon_layout);
			view_img_iv = (ImageView) view.findViewById(R.id.img_iv);
			// 设置图标的图片选择
			switch (i) {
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
			view_img_sel = (ImageView) view.findViewById(R.id.img_sel);
			view_tip = (TextView) view.findViewById(R.id.tip);
			holderView.icon_layout.addView(view);
			SetLayoutMargin setLayoutMargin = new SetLayoutMargin();
			// A weight of 1 on every child splits the strip's width evenly among the five icons.
			setLayoutMargin.setLinerLayoutWeight(view, 1f)
					.setSize(view_icon_layout, 100, 100)
					.setSize(view_img_iv, 90, 90)//商品icon
					.setSize(view_img_sel, 35, 35)//商品icon 是否有权限
					.setLinearLayoutMargin(view_tip, 0, 10, 0, 30);//商品icon的名称
		}
	}

	/**
	 * Each label and indicator is reset to its default text and the not-included image, because a
	 * recycled row still shows the previous bean's marks, and the label at index 2 may still carry
	 * a size suffix.
	 */
	public void setIcon(ProductsBean bean, HolderView holderView){
		TextView tip1 = (TextView) holderView.icon_layout.getChildAt(0).findViewById(R.id.tip);
		tip1.setText(context.getString(R.string.type3));
		((ImageView)holderView.icon_layout.getChildAt(0).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);


		TextView tip3 = (TextView) holderView.icon_layout.getChildAt(1).findViewById(R.id.tip);
		tip3.setText(context.getString(R.string.type6));
		((ImageView)holderView.icon_layout.getChildAt(1).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);

		TextView tip4 = (TextView) holderView.icon_layout.getChildAt(2).findViewById(R.id.tip);
		tip4.setText(context.getString(R.string.type7));
		((ImageView)holderView.icon_layout.getChildAt(2).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);

		TextView tip = (TextView) holderView.icon_layout.getChildAt(3).findViewById(R.id.tip);
		tip.setText(context.getString(R.string.type2));
		((ImageView)holderView.icon_layout.getChildAt(3).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);

		TextView tip2 = (TextView) holderView.icon_layout.getChildAt(4).findViewById(R.id.tip);
		tip2.setText(context.getString(R.string.type4));
		((ImageView)holderView.icon_layout.getChildAt(4).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);

		// Type codes map to strip positions: 3 to 0, 6 to 1, 7 to 2, 2 to 3, 4 to 4. Other codes
		// match no case and mark nothing, and a repeated code only sets the same mark again.
		for (TypeBean tb:bean.getContainResource()){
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
				case 7:
					((ImageView)holderView.icon_layout.getChildAt(2).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_sel_icon);
					// Type 7 also appends the bean's num and "M". For example, num 500 gives the
					// type7 label followed by 500M.
					tip4.setText(context.getString(R.string.type7)+bean.getNum()+"M");
					break;
				case 4:
					((ImageView)holderView.icon_layout.getChildAt(4).findViewById(R.id.img_sel)).setImageResource(R.drawable.commodity_sel_icon);
					break;

			}
		}
	}
}
