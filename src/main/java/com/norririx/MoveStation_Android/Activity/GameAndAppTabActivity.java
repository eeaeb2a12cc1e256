/*
 * Runs a two-tab screen whose tabs host the Download_GameFragment and Download_AppFragment
 * activities, and shares one title-bar text button between them as an edit toggle. Each tab's edit
 * state lives in a public static flag. That flag drives both the button's label and colour, on
 * first layout and on every tab switch. Tapping the button flips the current tab's flag, relabels
 * the button and sends a broadcast so other screens can react. onCreate must run findById before
 * findTabView and initEvent, because both of those use the title views it looks up.
 */
package com.norririx.MoveStation_Android.Activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;

/**
 * desc:游戏应用类TabActivity
 */
public class GameAndAppTabActivity extends TabActivity {

	private TabHost mTabHost;// TabHost选项卡

	private Context context;
	private TextView tab1Text;
	private TextView tab2Text;
	private ImageView tab_iv_1;
	private ImageView tab_iv_2;
	/**
	 * Edit-mode flags for tab 0 and tab 1. Being static, they keep their value across instances of
	 * this activity and can be read by other classes. They are reset only by the toggle below.
	 */
	public static boolean tab1Flag = false;
	public static boolean tab2Flag = false;
	private LinearLayout title_Back_Image_lin;
	/**
	 * Static so other classes can reach the title-bar toggle. It holds the view of the most
	 * recently created instance.
	 */
	public static TextView showDelectBtn;
	private TextView title_Back_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_game_and_app_layout);
		context = GameAndAppTabActivity.this;
		// The tab listener and the toggle's click handler both use showDelectBtn, so it must be
		// looked up before findTabView runs.
		findById();
		findTabView();
		initEvent();
	}

	/**
	 * 主要处理各种点击的事件的实现
	 */
	private void initEvent() {
		// The button is turned visible here, after its label and colour were set from tab1Flag in
		// findById.
		showDelectBtn.setVisibility(View.VISIBLE);
		title_Back_title.setText(getResources().getString(R.string.gameAndApp));
		title_Back_Image_lin.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		// The static is cleared only when it still belongs to this instance, so destroying an
		// older instance does not wipe a newer one's button.
		if (showDelectBtn != null && showDelectBtn.getContext() == this) {
			showDelectBtn = null;
		}
		super.onDestroy();
	}

	/**
	 * 点选控件的事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// Only the back container is registered with this listener, so any other id falls
			// through to the no-op default.
			case R.id.ll_person_center_title_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * findViewById
	 */
	private void findById() {
		title_Back_Image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		showDelectBtn = (TextView) findViewById(R.id.tv_base_title_layout_right);
		// The initial label and colour follow tab 0's edit state, since tab 0 is shown first.
		showDelectBtn.setText(getResources().getString(tab1Flag ? R.string.no : R.string.editor));
		showDelectBtn.setTextColor(getResources().getColor(tab1Flag ? R.color.text_color_blue : R.color.text_color_gray_1));
		title_Back_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
	}

	/**
	 * 找到选项卡的页面
	 */
	private void findTabView() {
		// Tabs are indexed in add order, so "Download_Game" is index 0 and "Download_App" is index
		// 1. The listener and toggle rely on these indexes, not the tag strings.
		mTabHost = this.getTabHost();
		View mView = View.inflate(this, R.layout.my_sample_tab_indicator_left, null);
		tab1Text = (TextView) mView.findViewById(R.id.tabText);
		tab_iv_1 = (ImageView) mView.findViewById(R.id.tab_iv);
		tab1Text.setText(R.string.game_tab_text);
		TabHost.TabSpec mTabSpec = mTabHost.newTabSpec("Download_Game").setIndicator(mView)
				.setContent(new Intent(this, Download_GameFragment.class));
		mTabHost.addTab(mTabSpec);

		View mView2 = View.inflate(this, R.layout.my_sample_tab_indicator_right, null);
		tab2Text = (TextView) mView2.findViewById(R.id.tabText);
		tab_iv_2 = (ImageView) mView2.findViewById(R.id.tab_iv);
		tab2Text.setText(R.string.app_tab_text);
		TabHost.TabSpec mTabspec2 = mTabHost.newTabSpec("Download_App").setIndicator(mView2)
				.setContent(new Intent(this, Download_AppFragment.class));
		mTabHost.addTab(mTabspec2);
		// Tab 0 starts highlighted because it is the first tab added and is current by default.
		tab1Text.setTextColor(getResources().getColor(R.color.tab_sel_color));
		tab2Text.setTextColor(getResources().getColor(R.color.tab_color));
		//设置tab的的初始大小
		new SetLayoutMargin().setHeight(mView, 80).setHeight(mView2, 80).setLinearLayoutMargin(tab_iv_1, 0, 0, 20, 0)
				.setLinearLayoutMargin(tab_iv_2, 0, 0, 20, 0);

		// 设置切换监听
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // The handler branches on the current index rather than on tabId. Each branch
                // recolours both labels, swaps both indicator images and restores the button from
                // that tab's own flag.
                if (mTabHost.getCurrentTab() == 0) {
                    tab1Text.setTextColor(getResources().getColor(R.color.tab_sel_color));
                    tab2Text.setTextColor(getResources().getColor(R.color.tab_color));
                    tab_iv_1.setImageDrawable(getResources().getDrawable(R.drawable.tab_top_left_sel_bg));
                    tab_iv_2.setImageDrawable(getResources().getDrawable(R.drawable.tab_top_right_bg));
                    // For example, if tab 0's edit mode was switched on, then the user moved to
                    // tab 1 and back, tab1Flag is still true and the button again reads
                    // R.string.no in blue.
                    if (tab1Flag) {
                        showDelectBtn.setText(getResources().getString(R.string.no));
                        showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
                    } else {
                        showDelectBtn.setText(getResources().getString(R.string.editor));
                        showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                    }
                } else if (mTabHost.getCurrentTab() == 1) {
                    tab2Text.setTextColor(getResources().getColor(R.color.tab_sel_color));
                    tab1Text.setTextColor(getResources().getColor(R.color.tab_color));
                    tab_iv_1.setImageDrawable(getResources().getDrawable(R.drawable.tab_top_left_bg));
                    tab_iv_2.setImageDrawable(getResources().getDrawable(R.drawable.tab_top_right_sel_bg));
                    if (tab2Flag) {
                        showDelectBtn.setText(getResources().getString(R.string.no));
                        showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
                    } else {
                        showDelectBtn.setText(getResources().getString(R.string.editor));
                        showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                    }
                }
            }
        });
		// Selects tab 0 explicitly after the listener is attached.
		mTabHost.setCurrentTab(0);
		showDelectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the current tab's flag flips. With tab 1 current and tab2Flag false, a tap
				// sets tab2Flag true and shows R.string.no in blue, and tab1Flag is untouched.
				switch (mTabHost.getCurrentTab()) {
				case 0:
					if (tab1Flag) {
						tab1Flag = false;
						showDelectBtn.setText(getResources().getString(R.string.editor));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
					} else {
						tab1Flag = true;
						showDelectBtn.setText(getResources().getString(R.string.no));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
					}
					break;
				case 1:
					if (tab2Flag) {
						tab2Flag = false;
						showDelectBtn.setText(getResources().getString(R.string.editor));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
					} else {
						tab2Flag = true;
						showDelectBtn.setText(getResources().getString(R.string.no));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
					}
					break;

				default:
					break;
				}
				// 发送广播，通知页面切换删除按钮的显示状态
				Intent showDeIntent = new Intent();
				// The broadcast carries no extras, so a receiver learns the new state only from
				// the static flags. It is sent even when the index matches neither case.
				showDeIntent.setAction("com.norririx.MoveStation_Android.showDeBtn");
				sendBroadcast(showDeIntent);

			}

		});
	}

}
