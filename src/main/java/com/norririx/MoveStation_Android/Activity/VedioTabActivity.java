/*
 * Shows the download-history screen as one tab holding Download_VedioFragment, and drives the
 * title-bar edit button through the static tab0Flag edit state. Tapping the button flips the flag,
 * relabels the button and broadcasts showDeBtn. Three receivers, registered in onCreate and
 * unregistered in onDestroy, turn incoming broadcasts into messages for editHandler. editHandler
 * either resets the button to its gray edit label or hides it. onResume clears the edit state each
 * time the screen returns, and hides the button when the DAO query reports true.
 */
package com.norririx.MoveStation_Android.Activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.R;

/**
 * Description：下载记录
 */
public class VedioTabActivity extends TabActivity{
	
	private LinearLayout title_Back_Image_lin;
	private TextView showDelectBtn;
	private TabHost mTabHost;
	/**
	 * 已下载界面的编辑状态
	 */
	public static boolean tab0Flag = false;
	private TextView tab0Text, tab1Text,tab2Text;
	
	private Context context;
	private TextView title_Back_title;
	
	private Dao dao;
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Android accepts window feature requests only before content is set, so this must stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_video_download_layout);
		context = this;
		dao = new Dao(getApplicationContext());
		
		// Order matters: findTabView and initEvent both use showDelectBtn and title_Back_title,
		// which findById assigns, so calling them first would throw NullPointerException.
		findById();
		findTabView();
		initEvent();
		
		IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.norririx.MoveStation_Android.editer");
        //注册广播        
        registerReceiver(editReceiver, myIntentFilter); 
        
        IntentFilter deleteIntentFilter = new IntentFilter();
        deleteIntentFilter.addAction("com.norririx.MoveStation_Android.deleteList");
        //注册广播        
        registerReceiver(deleteReceiver, deleteIntentFilter);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norririx.MoveStation_Android.hasListNum");
        registerReceiver(ListNumReceiver, filter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When this returns true, the button is hidden through the same message the receivers use.
		// The only call that shows it again is setVisibility(View.VISIBLE) in initEvent, which
		// runs once per onCreate.
		boolean hasNoList = dao.getFileList(3, 3, 3, 3);
		
		if(hasNoList){
			Message message=Message.obtain();
    		message.what=0xFF000000;
			editHandler.sendMessage(message);
		}
		// tab0Flag is static, so it outlives this instance; resetting it here keeps the flag and
		// the edit label in agreement after every resume.
		tab0Flag = false;
		showDelectBtn.setText(getResources().getString(R.string.editor));
		showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(editReceiver);
		unregisterReceiver(deleteReceiver);
		unregisterReceiver(ListNumReceiver);
	}

	private void initEvent() {
		showDelectBtn.setVisibility(View.VISIBLE);
		title_Back_title.setText(getResources().getString(R.string.WatchVedioHistory));
		title_Back_Image_lin.setOnClickListener(clickListener);
	}

	private void findById() {
		title_Back_Image_lin = (LinearLayout) this.findViewById(R.id.ll_person_center_title_back);
		showDelectBtn = (TextView) this.findViewById(R.id.tv_base_title_layout_right);
		showDelectBtn.setText(getResources().getString(R.string.editor));
		title_Back_title = (TextView) this.findViewById(R.id.tv_base_title_layout_title);
	}
	
	private void findTabView() {
		mTabHost = getTabHost();
		    
        View tabIndicator0 = View.inflate(context, R.layout.my_sample_tab_indicator, null);
        // The only indicator is GONE, so the tab strip shows nothing and the screen looks like a
        // single page.
        tabIndicator0.setVisibility(View.GONE);
        tab0Text = (TextView) tabIndicator0.findViewById(R.id.tabText);
        tab0Text.setText(R.string.vedio_tab_text);
        
        TabHost.TabSpec spec0 = mTabHost.newTabSpec("Download_Vedio").setIndicator(tabIndicator0)
                .setContent(new Intent(this,Download_VedioFragment.class));              
        mTabHost.addTab(spec0);
        tab0Text.setTextColor(getResources().getColor(R.color.TabTextColor));
        TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Only tab 0 is handled: switching to it relabels the button from tab0Flag, "no"
				// in blue while editing and "editor" in gray otherwise.
				if(mTabHost.getCurrentTab() == 0){
					tab0Text.setTextColor(getResources().getColor(R.color.TabTextColor));
					tab0Text.setTextColor(getResources().getColor(R.color.Blcak));
					if (tab0Flag) {
						showDelectBtn.setText(getResources().getString(R.string.no));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
					}else {
						showDelectBtn.setText(getResources().getString(R.string.editor));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
					}
				}
			}
		};
		mTabHost.setOnTabChangedListener(tabChangeListener);
		mTabHost.setCurrentTab(0);
		showDelectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only tab 0 toggles edit mode. On any other tab the flag stays as it is, but the
				// broadcast below is still sent.
				switch (mTabHost.getCurrentTab()) {
				case 0:
					if (tab0Flag) {
						tab0Flag = false;
						showDelectBtn.setText(getResources().getString(R.string.editor));//edit
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
					}else {
						tab0Flag = true;
						showDelectBtn.setText(getResources().getString(R.string.no));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
					}
					break;
				default:
					break;
				}
				// The broadcast carries no extras, so the new edit state is available only through
				// the static tab0Flag.
				Intent showDeIntent=new Intent();
				showDeIntent.setAction("com.norririx.MoveStation_Android.showDeBtn");
				sendBroadcast(showDeIntent);
			}
		});
	}
	
	/**
	 * Built as a field while the activity is constructed on the main thread, so it binds to the
	 * main looper and its view updates run on the UI thread. 0xAA000000 restores the gray edit
	 * label; 0xFF000000 hides the button.
	 */
	Handler editHandler =new  Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
               case 0xAA000000:
            	   showDelectBtn.setText(getResources().getString(R.string.editor));//edit
            	   showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
            	   break;
               case 0xFF000000:
            	   showDelectBtn.setVisibility(View.GONE);
            	   break;
            }
        }
    };
    
    private BroadcastReceiver ListNumReceiver =new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
        	// The count comes from the broadcast. A missing or non-numeric extra is ignored.
        	// Zero hides the button.
        	int listNum;
        	try {
        		listNum = Integer.parseInt(intent.getStringExtra("listNum"));
        	} catch (NumberFormatException e) {
        		return;
        	}
        	if(listNum == 0){
        		Message message=Message.obtain();
        		message.what=0xFF000000;
    			editHandler.sendMessage(message);
        	}
        }
    };
    
    /**
     * Any deleteList broadcast hides the button, whatever extras it carries.
     */
    private BroadcastReceiver deleteReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message=Message.obtain();
            message.what=0xFF000000;
            editHandler.sendMessage(message);
        }
    };
	
	private BroadcastReceiver editReceiver =new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {        	
            Message message=Message.obtain();
            // A missing extra reads as false. With showFlag false the handler gets 0xAA000000 and
            // resets the label; with true it gets 0xFF000000 and hides the button.
            boolean showFlag = intent.getBooleanExtra("showFlag", false);
            if(showFlag == false){
            	message.what=0xAA000000;
            }else{
            	message.what=0xFF000000;
            }
            editHandler.sendMessage(message);
        }
    };
	
	/**
	 * Only the back container uses this listener, so any other id falls through unchanged.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_person_center_title_back:
				finish();
				break;

			default:
				break;
			}
		}
	};

}
