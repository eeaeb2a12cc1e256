/*
 * Shows the discovery menu, a list of rows that each open a web page screen or another app.
 * initView looks up and sizes the rows and registers this activity as the click listener for all
 * of them. onClick picks the destination by the id of the tapped view and passes the title and
 * address as the "micro" and "weburl" extras. A shared flag lets only one launch happen per
 * resume: onResume sets it to true, and every tap sets it to false.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.ToastUtil;

/**
 * The rows are wired in initView, where the activity registers itself as their click listener.
 */
public class DiscoveryActivity extends BaseUmengCountActivity implements
        View.OnClickListener {

    private TextView tv_base_title_layout_title;
    private LinearLayout ll_person_center_title_back;

    private RelativeLayout rlayout_discovery_activity_external_game;
    private RelativeLayout rlayout_discovery_activity_web_games;
    private RelativeLayout rlayout_discovery_activity_upcoming_events;
    private RelativeLayout rlayout_discovery_activity_internet_cheats;

    private ImageView iv_discovery_activity_web_games;
    private ImageView iv_discovery_activity_upcoming_events;
    private ImageView iv_discovery_activity_internet_cheats;

    private ImageView iv_discovery_activity_external_game_arrow;
    private ImageView iv_discovery_activity_web_games_arrow;
    private ImageView iv_discovery_activity_upcoming_events_arrow;
    private ImageView iv_discovery_activity_internet_cheats_arrow;

    private ImageView iv_discovery_activity_external_game;
    private ImageView iv_discovery_hot_icon;


    private final String TAG = "DiscoveryActivity";
    /**
     * 网页游戏网址
     */
    public static final String WEB_GAMES_URL =
            "http://www.gameportal.example/games/index.html";
    /**
     * 即将上线活动地址
     */
    public static final String UPCOMING_EVENTS_URL =
            "http://www.gameportal.example/views/activity.html";

    /**
     * 上网秘籍
     */
    public static final String INTERNET_CHEATS_URL =
            "http://www.gameportal.example/views/tipsOnline.html?csType=" + Constant.CS_TYPE;

    //防止重复点击的标志，onResume 时重置为true
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_activity_layout);

        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //根据cstype隐藏秘籍选项
        if (Constant.CS_TYPE == Constant.INTERNET_TYPE) {
            rlayout_discovery_activity_internet_cheats.setVisibility(View.GONE);
        } else {
            rlayout_discovery_activity_internet_cheats.setVisibility(View.VISIBLE);
        }

        // Coming back from a launched screen resumes this activity, which re-enables the rows.
        flag = true;

    }

    /**
     * 初始化自布局
     */
    private void initView() {

        tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
        tv_base_title_layout_title.setText(getResources().getString(R.string.recommend_tab_text));
        ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        // INVISIBLE hides the title-bar back button but keeps its space, so the title does not
        // shift.
        ll_person_center_title_back.setVisibility(View.INVISIBLE);
        rlayout_discovery_activity_web_games = (RelativeLayout) findViewById(R.id.rlayout_discovery_activity_web_games);
        rlayout_discovery_activity_web_games.setOnClickListener(this);
        rlayout_discovery_activity_upcoming_events = (RelativeLayout) findViewById(R.id.rlayout_discovery_activity_upcoming_events);
        rlayout_discovery_activity_upcoming_events.setOnClickListener(this);
        rlayout_discovery_activity_internet_cheats = (RelativeLayout) findViewById(R.id.rlayout_discovery_activity_internet_cheats);
        rlayout_discovery_activity_internet_cheats.setOnClickListener(this);
        rlayout_discovery_activity_external_game = (RelativeLayout) findViewById(R.id.rlayout_discovery_activity_external_game);
        rlayout_discovery_activity_external_game.setOnClickListener(this);
        // The external-game row starts hidden and takes no space.
        rlayout_discovery_activity_external_game.setVisibility(View.GONE);

        iv_discovery_activity_web_games = (ImageView) findViewById(R.id.iv_discovery_activity_web_games);
        iv_discovery_activity_upcoming_events = (ImageView) findViewById(R.id.iv_discovery_activity_upcoming_events);
        iv_discovery_activity_internet_cheats = (ImageView) findViewById(R.id.iv_discovery_activity_internet_cheats);
        iv_discovery_hot_icon = (ImageView) findViewById(R.id.iv_discovery_hot_icon);
        iv_discovery_activity_external_game = (ImageView) findViewById(R.id.iv_discovery_activity_external_game);

        iv_discovery_activity_web_games_arrow = (ImageView) findViewById(R.id.iv_discovery_activity_web_games_arrow);
        iv_discovery_activity_upcoming_events_arrow = (ImageView) findViewById(R.id.iv_discovery_activity_upcoming_events_arrow);
        iv_discovery_activity_internet_cheats_arrow = (ImageView) findViewById(R.id.iv_discovery_activity_internet_cheats_arrow);
        iv_discovery_activity_external_game_arrow = (ImageView) findViewById(R.id.iv_discovery_activity_external_game_arrow);

        // 将控件在布局中对应的大小进行重新设置
        new SetLayoutMargin()
                .setLinearLayoutHight(rlayout_discovery_activity_external_game, 90, 0, 40, 0, 0)
                .setLinearLayoutHight(rlayout_discovery_activity_web_games, 90, 0, 0, 0, 40)
                .setLinearLayoutHight(rlayout_discovery_activity_upcoming_events, 90, 0, 0, 0, 0)
                .setLinearLayoutHight(rlayout_discovery_activity_internet_cheats, 90, 0, 0, 0, 0)
                .setRelativeLayoutMargin(iv_discovery_activity_external_game, 20, 15, 20, 15)
                .setRelativeLayoutMargin(iv_discovery_activity_web_games, 20, 15, 20, 15)
                .setRelativeLayoutMargin(iv_discovery_activity_upcoming_events, 20, 15, 20, 15)
                .setRelativeLayoutMargin(iv_discovery_activity_internet_cheats, 20, 15, 20, 15)
                .setRelativeLayoutMargin(iv_discovery_hot_icon, 0, 15, 0, 15)
                .setRelativeLayoutMargin(iv_discovery_activity_external_game_arrow, 20, 0, 30, 0)
                .setRelativeLayoutMargin(iv_discovery_activity_web_games_arrow, 20, 0, 30, 0)
                .setRelativeLayoutMargin(iv_discovery_activity_upcoming_events_arrow, 20, 0, 30, 0)
                .setRelativeLayoutMargin(iv_discovery_activity_internet_cheats_arrow, 20, 0, 30, 0);


    }

    /**
     * 控件监听事件
     */
    @Override
    public void onClick(View v) {
        // The view id selects the destination. Ids with no case here do nothing and leave flag
        // unchanged.
        int tag = v.getId();
        switch (tag) {

            case R.id.rlayout_discovery_activity_external_game:
                // The app is found by an implicit action. If no app handles it, the exception is
                // caught and a toast is shown instead.
                if (flag) {
                    try {
                        //外部游戏
                        Intent mintent = new Intent("bumper.login");
                        startActivity(mintent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(DiscoveryActivity.this, getResources().getString(R.string.find_not_app));
                    }
                }
                //点击一次后赋值为false，如果重复点击就是false
                flag = false;

                break;

            case R.id.rlayout_discovery_activity_web_games:

                if (flag) {
                    // Detail_Web_VideoViewFragment reads "micro" as its title and "weburl" as the
                    // page to load. A missing title shows as an empty bar there.
                    Intent intent = new Intent(this, Detail_Web_VideoViewFragment.class);
                    intent.putExtra("micro", getResources().getString(R.string.web_games));
                    intent.putExtra("weburl", WEB_GAMES_URL);
                    startActivity(intent);
                }
                //点击一次后赋值为false，如果重复点击就是false
                flag = false;
                break;

            case R.id.rlayout_discovery_activity_upcoming_events:
                if (flag) {
                    // The same two extras are sent to GameWebViewActivity.
                    Intent intent2 = new Intent(this, GameWebViewActivity.class);
                    intent2.putExtra("micro", getResources().getString(R.string.upcoming_events));
                    intent2.putExtra("weburl", DiscoveryActivity.UPCOMING_EVENTS_URL);
                    startActivity(intent2);
                }
                //点击一次后赋值为false，如果重复点击就是false
                flag = false;
                break;

            case R.id.rlayout_discovery_activity_internet_cheats:

                if (flag) {
                    // The address includes the CS_TYPE value captured in INTERNET_CHEATS_URL.
                    Intent intent3 = new Intent(this, WebViewActivity.class);
                    intent3.putExtra("micro", getResources().getString(R.string.internet_cheats));
                    intent3.putExtra("weburl", DiscoveryActivity.INTERNET_CHEATS_URL);
                    startActivity(intent3);
                }
                //点击一次后赋值为false，如果重复点击就是false
                flag = false;
                break;

        }
    }
}
