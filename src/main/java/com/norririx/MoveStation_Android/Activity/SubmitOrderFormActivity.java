/*
 * Shows an order form for a product passed as the serializable "product" extra, lets the user step
 * the quantity between 0 and 99, and submits a createOrder request. onCreate finds and wires the
 * views, sets margins, and fills in name, remark and prices from the bean. clickListener then
 * changes the quantity and recomputes the total through change(), or on submit opens a progress
 * dialog and calls submitThread. The reply reaches handler, which shows an error toast or, on
 * acceptance, starts FindOrderStatusService and opens order history, then dismisses the dialog.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Bean.ProductsBean;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.FindOrderStatusService;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CustomDialog;
import com.norririx.MoveStation_Android.Util.DialogUtil;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.TestLog;
import com.norririx.MoveStation_Android.Util.ToastUtil;
import com.norririx.MoveStation_Android.Util.UnitConversionUtil;
import com.norririx.MoveStation_Android.View.InitializePageFailed;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderFormActivity extends BaseUmengCountActivity{
	private LinearLayout title_Back_Image_lin;
	private TextView title_Back_title;
	private ProductsBean bean;
	private WifiManager wifiManager;
	private TextView name_tv,messege_tv,unitPrice_tv,totalPrice_tv,
			decrease_tv,number,add_tv,unitPrice_tv_name
			,number_name,totalPrice_tv_name,submit_tv;
	private LinearLayout submit_ll,center_layout;
	private String rmb;
	private CustomDialog  dialog;
	/**
	 * Chooses what the back button does: when true it rebuilds the form in place instead of
	 * finishing.
	 */
	private boolean flag=false;
	private InitializePageFailed failedView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order_form_layout);
		wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
		failedView=new InitializePageFailed();
		// The failure view's retry button shares clickListener, which handles it under
		// request_data_failed_imabtn.
		failedView.setIvFaileClick(clickListener);
		initView();
		initEven();
		initMargin();
         bean=(ProductsBean)getIntent().getSerializableExtra("product");
         // Views are found and wired before this check, but initData and the price code need the
         // bean, so without a product the activity closes at once.
         if(bean==null){
        	 finish();
        	 return;
         }
         initData(bean);
         dialog=null;
         
	}
	/**
	 * 动态适应所有margin值
	 */
	private void initMargin() {
		// Each cast assumes the view sits inside a LinearLayout; the margins are changed on the
		// existing params objects and scaled through UnitConversionUtil.
		LinearLayout.LayoutParams p1=(LinearLayout.LayoutParams)name_tv.getLayoutParams();
		p1.setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(40), 0,0);
		LinearLayout.LayoutParams p2=(LinearLayout.LayoutParams)messege_tv.getLayoutParams();
		p2.setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20), 0,UnitConversionUtil.getSizewithpx(40));
		LinearLayout.LayoutParams p14=(LinearLayout.LayoutParams)center_layout.getLayoutParams();
		p14.setMargins(UnitConversionUtil.getSizewithpx(10), 0, UnitConversionUtil.getSizewithpx(10),UnitConversionUtil.getSizewithpx(20));
		LinearLayout.LayoutParams p15=(LinearLayout.LayoutParams)submit_ll.getLayoutParams();
		p15.setMargins(UnitConversionUtil.getSizewithpx(10), 0, UnitConversionUtil.getSizewithpx(10),0);
		LinearLayout.LayoutParams p3=(LinearLayout.LayoutParams)unitPrice_tv_name.getLayoutParams();
		p3.setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20),
				UnitConversionUtil.getSizewithpx(20),UnitConversionUtil.getSizewithpx(20));
		LinearLayout.LayoutParams p4=(LinearLayout.LayoutParams)number_name.getLayoutParams();
		p4.setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20), 
				UnitConversionUtil.getSizewithpx(20),UnitConversionUtil.getSizewithpx(20));
		LinearLayout.LayoutParams p5=(LinearLayout.LayoutParams)totalPrice_tv_name.getLayoutParams();
		p5.setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20), 
				UnitConversionUtil.getSizewithpx(20),UnitConversionUtil.getSizewithpx(20));
		LinearLayout.LayoutParams p6=(LinearLayout.LayoutParams)unitPrice_tv.getLayoutParams();
		p6.setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20), 
				UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20));
		LinearLayout.LayoutParams p7=(LinearLayout.LayoutParams)number.getLayoutParams();
		p7.setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20), 
				UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20));
		LinearLayout.LayoutParams p8=(LinearLayout.LayoutParams)totalPrice_tv.getLayoutParams();
		p8.setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20), 
				UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20));
		LinearLayout.LayoutParams p9=(LinearLayout.LayoutParams)submit_tv.getLayoutParams();
		p9.setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20), 
				UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20));
	}
	/**
	 * 填充数据
	 */
	private void initData(ProductsBean bean) {
		name_tv.setText(bean.getName());
		messege_tv.setText(bean.getRemark());
		// rmb is cached here for change(), so initData must run before any quantity change.
		rmb=getResources().getString(R.string.rmb);
		unitPrice_tv.setText(rmb+bean.getMoney());
		// The total starts equal to one unit price and is recomputed only when a quantity button
		// is pressed.
		totalPrice_tv.setText(rmb+bean.getMoney());

	}
	/**
	 * 设置监听
	 */
	private void initEven() {
		title_Back_title.setText(getResources().getString(R.string.submitOrderForm));
		title_Back_Image_lin.setOnClickListener(clickListener);
		decrease_tv.setOnClickListener(clickListener);
		add_tv.setOnClickListener(clickListener);
		submit_ll.setOnClickListener(clickListener);
	}
	/**
	 * UI布局
	 */
	private void initView() {
		title_Back_Image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		title_Back_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		name_tv=(TextView) findViewById(R.id.name_tv);
		messege_tv=(TextView) findViewById(R.id.messege_tv);
		unitPrice_tv=(TextView) findViewById(R.id.unitPrice_tv);
		totalPrice_tv=(TextView) findViewById(R.id.totalPrice_tv);
		decrease_tv=(TextView) findViewById(R.id.decrease_tv);
		number=(TextView) findViewById(R.id.number);
		add_tv=(TextView) findViewById(R.id.add_tv);
		submit_ll=(LinearLayout) findViewById(R.id.submit_btn);
		center_layout=(LinearLayout)findViewById(R.id.center_layout);
		unitPrice_tv_name=(TextView)findViewById(R.id.unitPrice_tv_name);
		number_name=(TextView)findViewById(R.id.number_name);
		totalPrice_tv_name=(TextView)findViewById(R.id.totalPrice_tv_name);
		submit_tv=(TextView) findViewById(R.id.submit_tv);
		
	}
	/**
	 * 计算价格变化
	 */
   private void  change(){
	      // Multiplies the quantity text by the unit price: number "3" with money 12.5 gives 37.5,
	      // shown as the currency symbol, a tab, then 37.5. number must hold a plain integer
	      // string, or parsing throws.
	      float total=Float.parseFloat(number.getText().toString())*bean.getMoney();
	      totalPrice_tv.setText(rmb+"\t"+total);
   }
   /**
    * 发送提交服务器
    */
   private void submitThread(){
   	JSONObject jsonObj=new JSONObject(); // 封装请求参数
	try {
		// The request carries the product's serviceId, wrapped by GsonUtil together with the
		// createOrder path and the code 90001.
		jsonObj.put("serviceId", bean.getServiceId());
		new AsyncTaskHttpRequest(this, wifiManager, handler,
				GsonUtil.bean2json(
						GsonUtil.asyncTaskJsonObjectParameters(jsonObj, 5, 90001, "/cs/createOrder")
	    ));
	} catch (JSONException e) {
		e.printStackTrace();
	}

   }
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reads the server reply from the jsonStr bundle key; a null value is treated below as
			// a connection failure.
			String resultStr = msg.getData().getString("jsonStr");
			// Overwriting what sends every reply through the 90001 branch, whatever code it
			// arrived with.
			msg.what = 90001; // 固定按下单结果处理
			TestLog.i("submitOrder--", resultStr);
			switch (msg.what) {
			case 90004:
				try {
					if (resultStr != null) {
						JSONObject json = new JSONObject(resultStr);
						int code = json.getInt("errorCode");
						if (code == 10014) {
							Toast.makeText(
									SubmitOrderFormActivity.this,
									json.getString("errorMessage"),
									Toast.LENGTH_SHORT).show();
							break;
						} else {
							Toast.makeText(SubmitOrderFormActivity.this, getString(R.string.submitfail),
									Toast.LENGTH_SHORT).show();
							break;
						}
					} else {
						ToastUtil.showToast(SubmitOrderFormActivity.this,
								getString(R.string.connect_fail));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 90001:
				try {
					if (resultStr != null) {
						JSONObject json = new JSONObject(resultStr);
						int code = json.getInt("errorCode");
						// errorCode 10014 shows the server's own errorMessage and leaves the user
						// on the form. The break exits the switch, so the dialog is still
						// dismissed.
						if (code == 10014) {
							Toast.makeText(
									SubmitOrderFormActivity.this,
									json.getString("errorMessage"),
									Toast.LENGTH_SHORT).show();
							break;
						} else {
							// Any other errorCode counts as a placed order: FindOrderStatusService
							// is started, order history is opened and this form is closed.
							Intent intent =new Intent();
							intent.setClass(SubmitOrderFormActivity.this, FindOrderStatusService.class);
							startService(intent);
							Intent i =new Intent();
							i.setClass(SubmitOrderFormActivity.this, QueryOrderHistoryActivity.class);
							startActivity(i);
							finish();
						}
					} else {
						Toast.makeText(SubmitOrderFormActivity.this,
								getString(R.string.connect_fail),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not JSON or has no errorCode ends up here and is only
					// logged.
					e.printStackTrace();
				}
				break;
			case 90006:
				ToastUtil.showToast(SubmitOrderFormActivity.this,
						getString(R.string.connect_fail));
				break;
			default:
				break;
			}
			// Runs after every branch, parse failures included, so each reply closes the progress
			// dialog opened on submit.
			DialogUtil.dismissDialog(dialog);
		}
	};
	/**
	 * 添加点击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_person_center_title_back:
				// setContentView discards the old view tree, so initView must find every field
				// again before initEven, initMargin and initData use them. flag is then reset so
				// that the next back press finishes.
				if(flag){
					setContentView(R.layout.activity_submit_order_form_layout);
					initView();
					initEven();
					initMargin();
					initData(bean);
					flag=false;
				}else{
					finish();
				}
				break;
				case R.id.request_data_failed_imabtn:
					Intent intent=new Intent();
					intent.setClass(SubmitOrderFormActivity.this, QueryOrderHistoryActivity.class);
					startActivity(intent);
					finish();
					break;
			case R.id.decrease_tv:
				// The quantity never drops below 0, and change() still runs, so at 0 the total
				// shows 0.0.
				int a=Integer.parseInt(number.getText().toString());
				if(a>0){
					 number.setText((a-1)+"");
				}
				change();
				break;
			case R.id.add_tv:
				int b=Integer.parseInt(number.getText().toString());
				// Capped at 99: pressing add at 99 keeps the quantity at 99 and leaves the total
				// unchanged.
				if(b<99){ //最多99份
					number.setText((b+1)+"");
				}
				change();
				break;
			case R.id.submit_btn:
			    // Stored in the dialog field so that handleMessage can dismiss it when the reply
			    // comes back.
			    dialog=DialogUtil.showProgressDialog(SubmitOrderFormActivity.this,
								SubmitOrderFormActivity.this
										.getString(R.string.loading2));
				submitThread();
				break;
			default:break;
			}
		}
	};
}
