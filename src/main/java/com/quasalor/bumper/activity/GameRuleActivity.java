/*
 * Shows a fixed rules screen: onCreate inflates the game_rule layout and fills its text view with
 * a hard-coded description of the eight betting areas, the banker and player flow, the exit and
 * disconnect scoring rules, and each area's payout multiplier.
 */
package com.quasalor.bumper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 描述:  游戏规则界面
 */
public class GameRuleActivity extends Activity {

    private TextView gameRuleTxt;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.game_rule);

        gameRuleTxt = (TextView) findViewById(R.id.game_rule_txt);
        // One concatenated literal with \r\n line breaks and tab indents; changing the payouts
        // here only alters what is displayed, not any scoring.
        gameRuleTxt.setText("一、游戏介绍：\r\n "+
                "\t碰碰车是最近网络比较流行的转盘游戏，游戏中有4个汽车标志大小两种方式代表八个不同的下注区域，游戏玩家可以在游戏过程中任意选择自己喜欢的区域投放筹码。碰碰车游戏色彩绚丽，玩法新颖，游戏玩家可以在游戏中尽情体会无限乐趣。 \r\n" +
                "二、游戏规则：\r\n" +
                "\t决定是要做庄还是选择压注；当有一名玩家选择成为庄家以后，其他玩家将可以根据自己的判断进行下注。整个游戏共有8个下注区域分别为：" +
                "大保时捷大奔驰 小保时捷 大奔驰 小奔驰 大宝马 小宝马 大大众 小大众分别代表了5种不同的赔率；游戏开始后红灯会开始转动，几圈以后红灯会停下，" +
                "红灯所停位置就代表此次游戏开奖结果。" +
                " 开奖时退出游戏,游戏正常计分! 押注时闲家退出游戏，将输掉押注筹码，庄家退出游戏，游戏提前结束，正常计分。掉线玩家正常计分！ \r\n" +
                "计分倍率：\r\n" +
                "大保时捷 返回：40倍\r\n" +
                "\r\n" +
                "小保时捷 返回：5倍 \r\n" +
                "\r\n" +
                "大奔驰 返回：20倍 \r\n" +
                "\r\n" +
                "小奔驰 返回：5倍\r\n" +
                "\r\n" +
                "大宝马 返回：20倍 \r\n" +
                "\r\n" +
                "小宝马 返回：5倍 \r\n" +
                "\r\n" +
                "大大众 返回：10倍 \r\n" +
                "\r\n" +
                "小大众 返回：5倍 ");

    }

    /**
     * The View parameter matches the form Android requires for a handler named in a layout onClick
     * attribute; finishing returns to the previous screen.
     */
    public void back(View v) {
        this.finish();
    }

}
