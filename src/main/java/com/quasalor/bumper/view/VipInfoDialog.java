/*
 * Keeps one membership dialog with two tabs, normal and diamond, and shows buy, upgrade or renew
 * buttons and the remaining days for the current level. updataDialog() copies the current level,
 * the highest level and the days left from a VipInfo, then sets the tab, background, buttons and
 * texts to match. The tab click handler reads curVipFlag to decide which buttons to show. Each
 * action button posts message 22 with "0027" to GameActivity.handler. isShow tracks whether the
 * dialog is on screen: show() sets it, and the dismiss listener clears it.
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.struct.common.VipInfo;
import com.quasalor.bumper.util.CommonUtil;

public class VipInfoDialog {
	/**
	 * The dialog and widgets are static, so building a second instance rebinds them. An older
	 * instance's handler would then change the new widgets while still reading its own curVipFlag.
	 */
	private static Dialog dialog;
	private static LinearLayout view; 
	private static int dayTime;	//会员剩余天数
	private static TextView vipTextView; //VIP开通状态
	public static TextView txtViewHour;
	public static TextView txtViewDay;
	public static TextView txtViewCom;
	private static Button btnKaiTongVip;
	private static Button btnPromotionVip;
	private static Button btnXufeiVip;
	private static RadioButton btnPuTong;
	private static RadioButton btnZuanShi;
	private static Button btnClose;
	
	/**
	 * Only updataDialog() sets this. Until it is called, the value stays 0 and both tabs act as
	 * for a non-member.
	 */
	private int curVipFlag = 0;		//当前vip状态 0 普通 1 普通会员 2 钻石会员
	private int preVipFlag = 0;		//已开通vip状态 0 普通 1 普通会员 2 钻石会员
	
	/**
	 * Set by show() and cleared whenever the dialog is dismissed.
	 */
	private boolean isShow = false; 
	
	private int leftDay;
	
	public VipInfoDialog(Context context) {
		initDialog(context);
	}

	private void initDialog(Context context) {
		dialog = new Dialog(context, R.style.Dialog);
		// Clearing the flag in the dismiss listener covers every way of closing, including back
		// and outside touch, not only the close button.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				isShow = false;
			}
		});
		view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_vip, null);
		
		txtViewDay = (TextView) view.findViewById(R.id.txt_day);
		txtViewDay.setText("0");
		
		vipTextView = (TextView)view.findViewById(R.id.vip_txt);
		vipTextView.setText("未开通");
		
		View.OnClickListener onClickHandler = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On the normal tab with level 2, neither branch runs, so the buttons keep their
				// last visibility. updataDialog() makes this tab unclickable for level 2.
				if (v.getId() == R.id.btn_putong_vip) {
					txtViewDay.setVisibility(View.VISIBLE);
					view.setBackgroundResource(R.drawable.vip_normal);	//设置背景 普通会员
					if (curVipFlag == 1) {	//当前是普通会员
						btnKaiTongVip.setVisibility(View.GONE);
						btnPromotionVip.setVisibility(View.VISIBLE);
						btnXufeiVip.setVisibility(View.GONE);
						vipTextView.setText("已开通");
					} else if (curVipFlag == 0) {
						btnKaiTongVip.setVisibility(View.VISIBLE);
						btnPromotionVip.setVisibility(View.GONE);
						btnXufeiVip.setVisibility(View.GONE);
						vipTextView.setText("未开通");
					}
				} 
				else if (v.getId() == R.id.btn_zuanshi_vip) {
					// The day count is hidden on the diamond tab unless the current level is 2, in
					// which case it is shown again below.
					txtViewDay.setVisibility(View.INVISIBLE);
					view.setBackgroundResource(R.drawable.vip_no_normal);	//设置背景 钻石会员
					if (curVipFlag == 2) {
						btnKaiTongVip.setVisibility(View.GONE);
						btnPromotionVip.setVisibility(View.GONE);
						btnXufeiVip.setVisibility(View.VISIBLE);
						vipTextView.setText("已开通");
						txtViewDay.setVisibility(View.VISIBLE);
					} else {
						btnKaiTongVip.setVisibility(View.GONE);
						btnPromotionVip.setVisibility(View.GONE);
						btnXufeiVip.setVisibility(View.GONE);
						vipTextView.setText("未开通");
					}
				} 
				else if (v.getId() == R.id.btn_close_vip) {
					isShow = false;
					dialog.dismiss();
				}
				else if(v.getId() == R.id.btn_kaitong_vip){
					// The buy, upgrade and renew buttons all send the same code, "0027", and leave
					// the dialog open.
					CommonUtil.sendMessage(GameActivity.handler, 22, "0027"); 
				}
				if(v.getId() == R.id.btn_promotion_vip){
					CommonUtil.sendMessage(GameActivity.handler, 22, "0027"); 
				}
				if(v.getId() == R.id.btn_xufei_vip){
					CommonUtil.sendMessage(GameActivity.handler, 22, "0027"); 
				}
			}
		};
		btnPuTong = (RadioButton) view.findViewById(R.id.btn_putong_vip);
		btnZuanShi = (RadioButton) view.findViewById(R.id.btn_zuanshi_vip);
		btnClose = (Button) view.findViewById(R.id.btn_close_vip);
		btnKaiTongVip = (Button) view.findViewById(R.id.btn_kaitong_vip);
		btnPromotionVip = (Button) view.findViewById(R.id.btn_promotion_vip);
		btnXufeiVip = (Button) view.findViewById(R.id.btn_xufei_vip);
		
		
		btnPuTong.setOnClickListener(onClickHandler);
		btnZuanShi.setOnClickListener(onClickHandler);
		btnClose.setOnClickListener(onClickHandler);
		btnKaiTongVip.setOnClickListener(onClickHandler);
		btnPromotionVip.setOnClickListener(onClickHandler);
		btnXufeiVip.setOnClickListener(onClickHandler);
		
		btnPuTong.setChecked(true);//初始情况下 是普通会员选中
		btnZuanShi.setChecked(false);
		view.setBackgroundResource(R.drawable.vip_normal);	//设置背景 普通会员
		
		// Unlike the other dialogs here, the content view is set once, before any show(), and is
		// reused each time.
		dialog.getWindow().setContentView(view);
	}
	
	/**
	 * Each level branch sets checked state, clickability, background, button visibility and both
	 * texts. For example, level 1 with 12 days left checks the normal tab, shows only the upgrade
	 * button, sets the opened text and shows "12".
	 */
	public void updataDialog(VipInfo vipInfo){
		curVipFlag = vipInfo.getCbMemberOrder();
		preVipFlag = vipInfo.getCbMaxMemberOrder();
		leftDay = vipInfo.getWLeftDay();
		
		//初始化布局和按钮
		if (curVipFlag == 0) 		//当前是普通用户
		{
			// This test only prints a message when the highest level is above 1. The layout below
			// is applied either way.
			if(preVipFlag == 0 || preVipFlag == 1){
				
			}else{
				//error
				System.out.println("preVipFlag error!");
			}
			
			btnPuTong.setChecked(true); //默认普通会员
			// Makes the normal tab clickable again after a level-2 update turned it off.
			btnPuTong.setClickable(true);
			btnZuanShi.setChecked(false);
			view.setBackgroundResource(R.drawable.vip_normal);		//设置背景 普通会员
			
			btnKaiTongVip.setVisibility(View.VISIBLE);
			btnPromotionVip.setVisibility(View.GONE);
			btnXufeiVip.setVisibility(View.GONE);
			
			// txtViewDay is reset here, so days from an earlier member state are cleared.
			txtViewDay.setText("0");
			vipTextView.setText("未开通");	
		}else if(curVipFlag == 1){	//普通会员
			btnPuTong.setChecked(true); //普通会员
			btnPuTong.setClickable(true);
			btnZuanShi.setChecked(false);
			view.setBackgroundResource(R.drawable.vip_normal);		//设置背景 普通会员
			
			btnKaiTongVip.setVisibility(View.GONE);
			btnPromotionVip.setVisibility(View.VISIBLE);
			btnXufeiVip.setVisibility(View.GONE);
			
			vipTextView.setText("已开通");
			txtViewDay.setText(leftDay+"");	//显示剩余天数
			
		
		}else if(curVipFlag == 2){		//钻石会员
			btnPuTong.setChecked(false);
			btnZuanShi.setChecked(true);//钻石VIP
			// Diamond members can't switch to the normal tab. A later update that lowers the
			// flag makes that tab clickable again.
			btnPuTong.setClickable(false);
			view.setBackgroundResource(R.drawable.vip_no_normal);		//设置背景 钻石会员
			
			btnKaiTongVip.setVisibility(View.GONE);
			btnPromotionVip.setVisibility(View.GONE);
			btnXufeiVip.setVisibility(View.VISIBLE);
			
			vipTextView.setText("已开通");
			txtViewDay.setText(leftDay+"");	//显示剩余天数
		}
		else{
			System.out.println("VipInfoDialog.show---uh.getCbMasterOrder() error!");
		}
		
	
	}
	
	
	/**
	 * show() does not refresh any widgets, so updataDialog() must be called first for the dialog
	 * to reflect current data.
	 */
	public void show() {
		isShow = true;
		dialog.show();
	}
	
	/**
	 * True from show() until the dialog is dismissed by any means.
	 */
	public boolean getIsShow() {
		return isShow;
	}
}
