/*
 * Builds and shows the game-screen dialogs: system menu, round result, quick chat, settings,
 * banker queue and player info. Most actions are not done here; a list click or button press posts
 * a HandlerId message through CommonUtil.sendMessage to the handler given at construction. The
 * banker dialog instead writes apply and cancel packets straight to GameActivity.os. Rows and
 * figures are read from the shared GameActivity and DataCenter state. The static banker buttons,
 * banker TextViews and flagBtn are assigned by showBankerInfoDialog, so the static setters can
 * refresh an open banker dialog from elsewhere.
 */
package com.quasalor.bumper.mgr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.model.Banker;
import com.quasalor.bumper.model.Player;
import com.quasalor.bumper.struct.bumper.ApplyBanker;
import com.quasalor.bumper.struct.bumper.GameEnd;
import com.quasalor.bumper.struct.common.GfUserChat;
import com.quasalor.bumper.struct.common.TagUserScore;
import com.quasalor.bumper.struct.common.UserInfoHead;
import com.quasalor.bumper.util.BitmapUtil;
import com.quasalor.bumper.util.CommonUtil;
import com.quasalor.bumper.util.ConstantUtil;
import com.quasalor.bumper.util.DataCenter;
import com.quasalor.bumper.util.PackageDataEntireUtil;
import com.quasalor.bumper.util.UnitUtil;
import com.quasalor.bumper.view.BankerPrivDialog;
import com.quasalor.bumper.view.GameAnnouncementDialog;
import com.quasalor.bumper.view.GameRuleDialog;
import com.quasalor.bumper.view.GameView;
import com.quasalor.bumper.view.MyAdapter;
import com.quasalor.bumper.view.MyDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogControl {
	/**
	 * Receives every action message posted by the list and button listeners; the owner of this
	 * handler decides what each HandlerId does.
	 */
	private Handler handler;
	/**
	 * Banker button state kept across dialogs: 1 shows apply, 2 shows cancel, 3 shows step-down.
	 * Starts at 1 and is changed only by the banker dialog's click handler here or by any caller
	 * of the static setter.
	 */
	public static int flagBtn=1;
	
	public static int linkCount;
	/**
	 * Static so setBankerBtnAplayShow can reach the open banker dialog without an instance; null
	 * until showBankerInfoDialog first runs.
	 */
	public static Button aplayBtn ;
	public static Button cancelBtn ;
	public static Button downBtn ;
	private ListView listView;
	/**
	 * 玩家姓名
	 */
	private TextView playerName;
	/**
	 *  玩家性别
	 */
	private TextView playerSex;
	/**
	 * 玩家金币
	 */
	private TextView playerYb;
	/**
	 * 玩家级别
	 */
	private TextView playerLevel;
	/**
	 * 玩家胜率
	 */
	private TextView playerSuccessRate;
	/**
	 * 玩家个性签名
	 */
	private TextView playerQianMing;
	/**
	 * 庄家姓名
	 */
	public static TextView bankerInfoName;
	/**
	 * 庄家余额
	 */
	public static TextView bankerInfoMoney;
	/**
	 * 庄家赢利
	 */
	public static TextView bankerInfoWinOver;
	/**
	 * 庄家上庄数量
	 */
	public static TextView bankerInfoWinCount;
	
	/**
	 * Name of the player picked in the player-info list, used by the present button; null means
	 * nothing has been picked since the dialog opened.
	 */
	private String selectedPlayerName;
	
	public DialogControl(Handler handler){
		this.handler=handler;
	}
	
	/**
	 * 系统菜单
	 * @param context
	 * @return
	 */
	public MyDialog showMenuDialog(final Context context){
		// The casts to Activity require the caller to pass an Activity context, not an application
		// context.
		ListView settingListView = (ListView)((Activity)context).getLayoutInflater()
			.inflate(R.layout.menu_list_dialog, null);
		final String[] menuStrings=context.getResources().getStringArray(R.array.menu);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.menu_dialog_list,menuStrings);
		settingListView.setAdapter(adapter);
		settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are compared 1-based: the first array entry (position 0) opens the
				// announcement; positions past the sixth fall through all branches and do nothing.
				if(position+1==1){
					GameAnnouncementDialog.show(context);
				}else if(position+1==2){
					GameRuleDialog.show(context);
				}else if(position+1==3){
					BankerPrivDialog.show(context);
				}else if(position+1==4){
					GameActivity.vipInfoDialog.show();
				}else if(position+1==5){
					DownloadApkThread dlApkThread = new DownloadApkThread(context);
					dlApkThread.showDownloadDialog();
				}else if(position+1==6){
					CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.BACK_GAME_SALOON, null);
				}
			}
		});
		// The list is placed inside the menu layout at an offset derived from GameView.winWidth,
		// which must already be set by the game view.
		return MyDialog.showDialog(context, R.layout.menu_dialog,
		        GameView.winWidth/2+100,-70, null, settingListView);
	}
	
	/**
	 * 显示游戏结果
	 * @param context
	 * @param gameEnd
	 */
	public MyDialog showResultDialog(Context context,GameEnd gameEnd){
		// Display size feeds the bitmap cutter, which returns cut images keyed by drawable id; the
		// result image's list is picked below.
		int winWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		int winHeight=((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
		
		LinearLayout view=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.result_dialog_content, null);
		List<Bitmap> bitmaps=BitmapUtil.initCutBitmaps(context, winWidth, winHeight).get(R.drawable.result_image);
		ImageView result_image = (ImageView)view.findViewById(R.id.result_image);
		// Maps the table-card value to one of the cut images by (value-1)%8, e.g. 1 gives index 0,
		// 8 gives 7 and 9 wraps back to 0.
		result_image.setImageBitmap(bitmaps.get(
				(gameEnd.getCbTableCardArray()-1)%8));
		
		/**
		 * 庄得分
		 */
		TextView brankPoint = (TextView)view.findViewById(R.id.result_content_brank_point);
    	/**
    	 * 下注得分
    	 */
    	TextView playerChipPoint = (TextView)view.findViewById(R.id.result_content_player_chipin_point);
    	/**
    	 * 中奖得分
    	 */
    	TextView playerpripPoint = (TextView)view.findViewById(R.id.result_content_player_prizewin_point);
    	/**
    	 * 最终得分
    	 */
    	TextView playerPoint = (TextView)view.findViewById(R.id.result_content_player_point);
    	/**
    	 * 结果
    	 */
    	TextView resultTxt = (TextView)view.findViewById(R.id.result_txt);
    	resultTxt.setTextSize(30);
    	if(gameEnd!=null){
    		brankPoint.setText(CommonUtil.splitFigure(gameEnd.getlBankerScore()+""));
    		// A non-banker sees his own return and score; when the current player sits in the
    		// banker's chair the win/lose text follows the banker score instead.
    		if(GameActivity.currentPlayer.getwChairID()!=GameActivity.currentBanker
    				.getwChairID()){
    			playerpripPoint.setText(CommonUtil.
    		    		splitFigure(gameEnd.getlUserReturn()+""));
    			// The bet figure is derived as return minus net score, e.g. return 300 and score
    			// 100 show 200.
    			playerChipPoint.setText(CommonUtil.
    		    		splitFigure((gameEnd.getlUserReturn()-gameEnd.getlUserScore())+""));
    			playerPoint.setText(CommonUtil.
    		    		splitFigure(gameEnd.getlUserScore()+""));
    			// A score of exactly zero sets neither text nor colour, so the layout's default
    			// result text stays.
    			if(gameEnd.getlUserScore()>0){
    				resultTxt.setText(R.string.result_txt_win);
    				resultTxt.setTextColor(0xFFD70000);
    			}else if(gameEnd.getlUserScore()<0){
    				resultTxt.setText(R.string.result_txt_lose);
    				resultTxt.setTextColor(0xCDC5BF00);
    			}else{
    				gameEnd.getlUserScore();
    			}
    		}else{
	    		if(gameEnd.getlBankerScore()>0){
    				resultTxt.setText(R.string.result_txt_win);
    				resultTxt.setTextColor(0xFFD70000);
    			}else if(gameEnd.getlBankerScore()<0){
    				resultTxt.setText(R.string.result_txt_lose);
    				resultTxt.setTextColor(0xCDC5BF00);
    			}else{
    				gameEnd.getlUserScore();
    			}
    		}
    	}
		return MyDialog.showDialog(context, R.layout.result_dialog,0,0, null, view);
	}
	
	/**
	 * 快捷聊天
	 * @param context
	 * @return
	 */
	public MyDialog showGameCtDialog(final Context context){
		ListView settingListView = (ListView)((Activity)context).getLayoutInflater()
		.inflate(R.layout.list_view_dialog, null);
		final String[] ctStrings=context.getResources().getStringArray(R.array.ct);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.game_ct_text_view,ctStrings);
		settingListView.setAdapter(adapter);
		settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try{
				// Chat text is trimmed before sending, and the length field is its byte count in
				// the platform default charset, e.g. "hi" gives 2.
				String chatMsg=ctStrings[position].trim();	
				GfUserChat gfUserChat=new GfUserChat();
				gfUserChat.setwChatLength((short)chatMsg.getBytes().length);
				gfUserChat.setDwSendUserID(GameActivity.currentPlayer
						.getwUserId());
				gfUserChat.setSzChatMessage(chatMsg);
				// Any exception while building the chat struct is swallowed, so a failed pick
				// sends nothing and shows nothing.
				CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SEND_CT, gfUserChat);
			}catch(Exception e){
				
			}
			}
		});
		// Uses the longer showDialog form with a trailing true, positioned left of centre by twice
		// 90dp converted to pixels.
		return MyDialog.showDialog(context, R.layout.game_ct_dialog,
				GameView.winWidth/2-UnitUtil.convertDip2Px(context, 90)*2,-25, null, settingListView,
				null, null, true);
	}
	
	/**
	 * 系统设置
	 * @param context
	 * @return
	 */
	public MyDialog showGameSettingDialog(final Context context){
		ListView settingListView = (ListView)((Activity)context).getLayoutInflater()
			.inflate(R.layout.list_view_dialog, null);
		final String[] settingStrings=context.getResources().getStringArray(R.array.setting2);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.game_setting_text_view,settingStrings);
		settingListView.setAdapter(adapter);
		settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same 1-based mapping as the menu; each entry only posts a HandlerId, so the
				// handler's owner does the real work. Positions 1 and 5 post the same message.
				if(position+1==1){
					CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.BACK_GAME_SALOON, null);
				}else if(position+1==2){
					CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SETTING_GAME_MUSIC, null);
				}else if(position+1==3){
					CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.MODIFY_PASSWORD, null);
				}else if(position+1==4){
					CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.TRANSFER_LOG, null);
				}else if(position+1==5){
					CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.BACK_GAME_SALOON, null);
				}
			}
		});
		return MyDialog.showDialog(context, R.layout.game_setting_dialog,
				GameView.winWidth/2,35, null, settingListView
	           );
	}
	
	/**
	 * The static TextViews must be assigned before setBankerInfo runs, since it does nothing while
	 * they are null; the buttons likewise before setBankerBtnAplayShow.
	 */
	public MyDialog showBankerInfoDialog(final Context context){
		LinearLayout view=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.banker_info_dialog, null);
		bankerInfoName=(TextView)view.findViewById(R.id.banker_info_name);
		bankerInfoMoney=(TextView)view.findViewById(R.id.banker_info_money);
		bankerInfoWinOver=(TextView)view.findViewById(R.id.banker_info_winover);
		bankerInfoWinCount=(TextView)view.findViewById(R.id.banker_info_count);
		setBankerInfo(GameActivity.currentBanker);
		
		//加载列表
		listView=(ListView) view.findViewById(R.id.banker_info_list_view);
		// Rows come from the current banker queue; the same adapter is rebuilt after every button
		// click so the list reflects the latest DataCenter.bankers.
		listView.setAdapter(getAdapterBanker(context));
		
		View.OnClickListener onClickHandler=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.btn_aplay){
					// Applying needs a current player whose money reaches lApplyBankerCondition,
					// or 10000 when that condition is 0; e.g. with condition 0 a player holding
					// 9999 gets the toast and nothing is sent.
					if(GameActivity.currentPlayer==null||GameActivity.currentPlayer
							.getMoney()<
					(GameActivity.lApplyBankerCondition==0?10000:
						GameActivity.lApplyBankerCondition)){
					Toast.makeText(context, "需要5000万以上金币才可申请上庄", Toast.LENGTH_SHORT).show();
				}else{
					try{
					// The button state changes only after the packet write returns; an IOException
					// leaves flagBtn as it was and shows a failure toast.
					GameActivity.os.write(PackageDataEntireUtil.getApplyBanker());
						// If the player is already in the banker's chair the step-down button is
						// offered (3); otherwise the player is waiting in the queue and gets
						// cancel (2).
						if(GameActivity.currentBanker.getwChairID()
								==GameActivity.currentPlayer.getwChairID()){
							flagBtn=3;
						}else{
							flagBtn=2;
						}
						setBankerBtnAplayShow(flagBtn);
						
					}catch(IOException e){
						 Toast.makeText(context, "申请失败", Toast.LENGTH_SHORT).show();
					}
				}
				}
				// Cancel and step-down send the same cancel packet and both return the buttons to
				// state 1, but only while the game is in FREE_STATUS.
				if(v.getId()==R.id.banker_info_btn_cancel){
					//仅空闲状态可取消
					if(GameActivity.gameStatus==ConstantUtil.GameStatus.FREE_STATUS){
						try{
							GameActivity.os.write(PackageDataEntireUtil.getCancelBanker());
							flagBtn=1;
							setBankerBtnAplayShow(flagBtn);
						}catch(IOException e){
							 Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(context, "非空闲时间不能取消", Toast.LENGTH_SHORT).show();
					}
				}
				if(v.getId()==R.id.btn_down){
					//仅空闲状态可下庄
					if(GameActivity.gameStatus==ConstantUtil.GameStatus.FREE_STATUS){
						try{
							GameActivity.os.write(PackageDataEntireUtil.getCancelBanker());
							flagBtn=1;
							setBankerBtnAplayShow(flagBtn);
						}catch(IOException e){
							 Toast.makeText(context, "下庄失败", Toast.LENGTH_SHORT).show();
						}	
					}else{
						Toast.makeText(context, "非空闲时间不能下庄", Toast.LENGTH_SHORT).show();
					}
				}
					// Runs after any of the three buttons, including when a toast rejected the
					// action, so the list is refreshed on every click.
					listView.setAdapter(getAdapterBanker(context));
			}
		};
		aplayBtn = (Button)view.findViewById(R.id.btn_aplay);
		cancelBtn = (Button)view.findViewById(R.id.banker_info_btn_cancel);
		downBtn = (Button)view.findViewById(R.id.btn_down);
		aplayBtn.setOnClickListener(onClickHandler);
		cancelBtn.setOnClickListener(onClickHandler);
		downBtn.setOnClickListener(onClickHandler);
		// Restores the last flagBtn, so reopening the dialog shows the state from the previous
		// apply or cancel.
		setBankerBtnAplayShow(flagBtn);
		return MyDialog.showDialog(context, R.layout.player_info_dialog,0,0, null,view,
				null,null,null,true);
	}
	
	/**
	 * Does nothing until showBankerInfoDialog has assigned the buttons; the dialog then shows flagBtn.
	 * Values other than 1 to 3 change no visibility.
	 */
	public static void setBankerBtnAplayShow(final int flag){
			if(aplayBtn==null){
				return;
			}
			// The socket thread calls this too; the buttons change on the thread that owns them.
			if(Looper.myLooper()!=Looper.getMainLooper()){
				aplayBtn.post(new Runnable() {
					public void run() {
						setBankerBtnAplayShow(flag);
					}
				});
				return;
			}
			// 1 leaves only apply visible, 2 only cancel, 3 only step-down; exactly one of the
			// three buttons shows in each case.
			if(flag==1){
				aplayBtn.setVisibility(View.VISIBLE);
        		cancelBtn.setVisibility(View.GONE);
        		downBtn.setVisibility(View.GONE);
			}else if(flag==2){
				aplayBtn.setVisibility(View.GONE);
        		cancelBtn.setVisibility(View.VISIBLE);
        		downBtn.setVisibility(View.GONE);
			}else if(flag==3){
				aplayBtn.setVisibility(View.GONE);
        		cancelBtn.setVisibility(View.GONE);
        		downBtn.setVisibility(View.VISIBLE);
			}else{
				System.out.println("setBankerBtnAplayShow() is NULL!");
			}
	}
	/**
	 * Static so code that receives banker updates can refresh the open dialog; it checks name,
	 * money and count for null, and assumes the win figure is assigned with them as
	 * showBankerInfoDialog does.
	 */
	public static void setBankerInfo(Banker banker){
		if(bankerInfoName!=null&&bankerInfoMoney!=null&&
				bankerInfoWinCount!=null){
			if(banker!=null){
				// A null banker name is shown as an empty string rather than the text "null".
				bankerInfoName.setText(banker.getName()!=null?banker.getName():"");
				bankerInfoMoney.setText(CommonUtil.splitFigure(banker.getMoney()+""));
				bankerInfoWinOver.setText
				(CommonUtil.splitFigure(banker.getGrade()+""));
				bankerInfoWinCount.setText(CommonUtil.splitFigure(banker.
						getLinkCount()+""));
			}else{
				// With no banker, placeholder text is shown and every figure is formatted from
				// "0".
				bankerInfoName.setText("无人坐庄");
				bankerInfoMoney.setText(CommonUtil.splitFigure("0"));
				bankerInfoWinOver.setText(CommonUtil.splitFigure("0"));
				bankerInfoWinCount.setText(CommonUtil.splitFigure("0"));
			}
		}
	}
	
	/**
	 * 显示玩家信息
	 * @param context
	 * @return
	 */
	public MyDialog showPlayerInfoDialog(final Context context){
		 ImageView img=new ImageView(context);
		LinearLayout view=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.player_info, null);
		// Cleared so the present button cannot send a name picked in an earlier opening of this
		// dialog.
		selectedPlayerName=null;
		
		final Button presentBtn=(Button)view.findViewById(R.id.btn_player_info_present_yb);
		presentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectedPlayerName!=null){
					CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.TRANSFER_MONEY, selectedPlayerName);
				}
			}
		});
		// Hidden at first because the dialog opens on the current player's own info; a row click
		// decides which buttons show.
		presentBtn.setVisibility(View.GONE);
		final Button putBtn=(Button)view.findViewById(R.id.btn_player_info_put_money);
		putBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.PUT_MONEY, null);
			}
		});
		final Button adaptBtn=(Button)view.findViewById(R.id.btn_player_info_adopt_money);
		adaptBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.ADAPT_MONEY, null);
			}
		});
		
		playerName=(TextView)view.findViewById(R.id.player_info_player);
		playerSex=(TextView)view.findViewById(R.id.player_info_sex);
		playerYb=(TextView)view.findViewById(R.id.player_info_yellow_body);
		playerLevel=(TextView)view.findViewById(R.id.player_info_level);
		playerSuccessRate=(TextView)view.findViewById(R.id.player_info_success_rate);
		playerQianMing=(TextView)view.findViewById(R.id.player_info_ge_xing_qian_ming);
		
		ListView listView=(ListView) view.findViewById(R.id.player_info_list_view);
		listView.setAdapter(getAdapter(context));
		
		Player selectedPlayer=new Player();
		// userComes is keyed by the user id as a decimal string, so the int id is turned into a
		// string for lookup.
		UserInfoHead uh=DataCenter.userComes.get(GameActivity.currentPlayer.getwUserId()+"");
		selectedPlayer=setCommonPlayerInfo(selectedPlayer, uh);
		
		// Prefers the latest score record for this user and falls back to the score carried in the
		// entry record.
		if(DataCenter.userScores.containsKey(GameActivity.currentPlayer.getwUserId()+"")){
			TagUserScore tus=DataCenter.userScores.get(GameActivity.currentPlayer.getwUserId()+"").getUserScoreInfo();
			selectedPlayer=setSelectedPlayerInfo(selectedPlayer, tus);
		}else{//无最新分数时使用进入时的分数信息
			TagUserScore tus=uh.getUserScoreInfo();
			selectedPlayer=setSelectedPlayerInfo(selectedPlayer, tus);
		}
		// Fills the six TextViews bound just above; updatePlayerInfoBySelect depends on this
		// dialog having bound them first.
		updatePlayerInfoBySelect(selectedPlayer);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, 
					View view, int position,long id) {
					Player selectedPlayer=new Player();
				// Each row is the map built by getAdapter, whose userId value is parsed back to an
				// int to find the matching userComes entry.
				Map map=(Map) parent.getItemAtPosition(position);
				int userId=Integer.parseInt(map.get("userId")+"");
					for(Map.Entry<String, UserInfoHead> entry:
						DataCenter.userComes.entrySet()){
						// If no entry matches, the loop ends without a hit and the blank Player is
						// shown, with a null name stored for the present button.
						if(userId==Integer.parseInt(entry.getKey()))
						{	
							UserInfoHead currentUserInfoHead=entry.getValue();
							selectedPlayer=setCommonPlayerInfo(selectedPlayer, currentUserInfoHead);
							if(DataCenter.userScores.containsKey(userId+"")){
								TagUserScore tus=DataCenter.userScores.get(userId+"").getUserScoreInfo();
								selectedPlayer=setSelectedPlayerInfo(selectedPlayer, tus);
							}else{//无最新分数时使用进入时的分数信息
							TagUserScore tus=currentUserInfoHead.getUserScoreInfo();
							selectedPlayer=setSelectedPlayerInfo(selectedPlayer, tus);
							}
							break;
						}
					}
					// Another player's row offers only the present button; the player's own row
					// offers only the put and withdraw buttons.
					if(userId!=GameActivity.currentPlayer.getwUserId()){
						putBtn.setVisibility(View.GONE);
						adaptBtn.setVisibility(View.GONE);
						presentBtn.setVisibility(View.VISIBLE);
					}else{
						putBtn.setVisibility(View.VISIBLE);
						adaptBtn.setVisibility(View.VISIBLE);
						presentBtn.setVisibility(View.GONE);
					}
					selectedPlayerName=selectedPlayer.getName();
					updatePlayerInfoBySelect(selectedPlayer);
			}
		});
		return MyDialog.showDialog(context, R.layout.player_info_dialog,0,0, img,view,
				null,null,null,true);
	}
	
	/**
	 * Every line is a label plus a value; money is formatted with CommonUtil.splitFigure and the
	 * other values are shown as stored on the Player.
	 */
	public void updatePlayerInfoBySelect(Player player){
		playerName.setText("玩家："+player.getName());
		playerSex.setText("性别："+player.getPlayerSex());
		playerYb.setText("金币："+CommonUtil.splitFigure(player.getMoney()+""));
		playerLevel.setText("级别："+player.getPlayerLevel());
		playerSuccessRate.setText("胜率："+player.getPlayerSuccessRate());
		playerQianMing.setText("签名："+player.getQianMing());
	}
	
	/**
	 * Builds one row per queued applicant in DataCenter.bankers order, so the list follows the
	 * queue order.
	 */
	public SimpleAdapter getAdapterBanker(Context context){
	    	List<Map<String,Object>> dataList = new ArrayList<Map<String,Object>>();
	    	for(ApplyBanker applyBanker:DataCenter.bankers){
	    		System.out.println("applyBanker.getwApplyUser()"+(int)applyBanker.getwApplyUser());
	    		for(Map.Entry<String, UserInfoHead> entry:DataCenter.userComes.entrySet()){
	    			// An applicant matches an entry by chair ID, or, when the applicant holds the
	    			// current player's chair, by the entry keyed with the current user id.
	    			if(applyBanker.getwApplyUser()==entry.getValue().getwChairID()||
	    					(applyBanker.getwApplyUser()==GameActivity.currentPlayer.getwChairID()&&
	    					Integer.parseInt(entry.getKey())==GameActivity.currentPlayer.getwUserId())){
	    				Map<String,Object> map = new HashMap<String,Object>();
	    				map.put("userId", entry.getValue().getDwUserID());
	    				map.put("memberOrder",getMemberOrderId(entry.getValue().getCbMemberOrder()));
	    				map.put("name", entry.getValue().getSzName());
	    				dataList.add(map);
	    				// Stops at the first matching entry, so each applicant adds at most one
	    				// row; an applicant with no match adds none.
	    				break;
	    			}	
	    		}
	    	}
	    	// The row layout binds "memberOrder" to the image view and "name" to the text view;
	    	// "userId" is not shown and is only read back on click.
	    	MyAdapter adapter=new MyAdapter(context, dataList,
	                R.layout.player_info_lsit_view_text,new String[]{
	                    "memberOrder",// 图片路径
	                    "name" },
	            new int[]{
	                R.id.player_info_list_view_img,    		
	                R.id.player_info_list_view_text});
		return adapter;
	}
	
	public SimpleAdapter getAdapter(Context context){
    	/**
    	 * 用户自己排在最前，其余按会员等级从高到低排列
    	 */
    	List<Map<String,Object>> dataList2 = new ArrayList<Map<String,Object>>();
    	//本身
    	for(Map.Entry<String, UserInfoHead> entry:
			DataCenter.userComes.entrySet()){
			// The first loop adds only the current player's own entry, so that row is always first
			// when present; later loops skip it by the same key test.
			if(Integer.parseInt(entry.getKey())==
					GameActivity.currentPlayer.getwUserId())
			{	
    				Map<String,Object> map = new HashMap<String,Object>();
    				map.put("userId", entry.getValue().getDwUserID());
    				map.put("memberOrder",getMemberOrderId(entry.getValue().getCbMemberOrder()));
    				map.put("name", entry.getValue().getSzName());
    				dataList2.add(map);
				break;
			}
		}
    	//等级4及以上
    	for(Map.Entry<String, UserInfoHead> entry:
			DataCenter.userComes.entrySet()){
			// Each later pass takes one member level, from 4 and above down to 0; within a level,
			// rows follow the map's iteration order. Negative levels match no pass and are left
			// out.
			if(Integer.parseInt(entry.getKey())!=
					GameActivity.currentPlayer.getwUserId()&&(
					entry.getValue().getCbMemberOrder()>=4))
			{	
    				Map<String,Object> map = new HashMap<String,Object>();
    				map.put("userId", entry.getValue().getDwUserID());
    				map.put("memberOrder",getMemberOrderId(4));
    				map.put("name", entry.getValue().getSzName());
    				dataList2.add(map);
			}
		}
    	//等级3
    	for(Map.Entry<String, UserInfoHead> entry:
			DataCenter.userComes.entrySet()){
			if(Integer.parseInt(entry.getKey())!=
					GameActivity.currentPlayer.getwUserId()&&(
					entry.getValue().getCbMemberOrder()==3))
			{	
    				Map<String,Object> map = new HashMap<String,Object>();
    				map.put("userId", entry.getValue().getDwUserID());
    				map.put("memberOrder",getMemberOrderId(3));
    				map.put("name", entry.getValue().getSzName());
    				dataList2.add(map);
			}
		}
    	//等级2
    	for(Map.Entry<String, UserInfoHead> entry:
			DataCenter.userComes.entrySet()){
			if(Integer.parseInt(entry.getKey())!=
					GameActivity.currentPlayer.getwUserId()&&(
					entry.getValue().getCbMemberOrder()==2))
			{	
    				Map<String,Object> map = new HashMap<String,Object>();
    				map.put("userId", entry.getValue().getDwUserID());
    				map.put("memberOrder",getMemberOrderId(2));
    				map.put("name", entry.getValue().getSzName());
    				dataList2.add(map);
			}
		}
    	//等级1
    	for(Map.Entry<String, UserInfoHead> entry:
			DataCenter.userComes.entrySet()){
			if(Integer.parseInt(entry.getKey())!=
					GameActivity.currentPlayer.getwUserId()&&(
					entry.getValue().getCbMemberOrder()==1))
			{	
    				Map<String,Object> map = new HashMap<String,Object>();
    				map.put("userId", entry.getValue().getDwUserID());
    				map.put("memberOrder",getMemberOrderId(1));
    				map.put("name", entry.getValue().getSzName());
    				dataList2.add(map);
			}
		}
    	//等级0
    	for(Map.Entry<String, UserInfoHead> entry:
			DataCenter.userComes.entrySet()){
			if(Integer.parseInt(entry.getKey())!=
					GameActivity.currentPlayer.getwUserId()&&(
					entry.getValue().getCbMemberOrder()==0))
			{	
    				Map<String,Object> map = new HashMap<String,Object>();
    				map.put("userId", entry.getValue().getDwUserID());
    				map.put("memberOrder",getMemberOrderId(0));
    				map.put("name", entry.getValue().getSzName());
    				dataList2.add(map);
			}
		}
    	MyAdapter adapter=new MyAdapter(context, dataList2,
                R.layout.player_info_lsit_view_text,new String[]{
                    "memberOrder",// 图片路径
                    "name" },
            new int[]{
                R.id.player_info_list_view_img,    		
                R.id.player_info_list_view_text});
		return adapter;
	}
	
	private int getMemberOrderId(int memberOrder){
		return 0;
	} 
	
	/**
	 * Win rate is wins over all games, rounded to two decimals: 2 wins, 1 loss, 0 draws gives
	 * 66.666…, then 6667, shown as "66.67%".
	 */
	private Player setSelectedPlayerInfo(Player player,TagUserScore tus){
		player.setMoney(tus.getlGameGold());
       	int winCount=tus.getlWinCount();
       	int lostCount=tus.getlLostCount();
       	int lDrawCount=tus.getlDrawCount();
       	// Summed as long; with no games at all the division yields NaN, Math.round returns 0 and
       	// the text becomes "0.0%".
       	long allCount=winCount + lostCount+lDrawCount;
       	double successRate = (double)(winCount)/allCount*100;
       	long rate=Math.round(successRate * 100);
		player.setPlayerSuccessRate(rate/100.0+"%");
		return  player;
	}
	
	private Player setCommonPlayerInfo(Player player,UserInfoHead currentUserInfoHead){
		player.setName(currentUserInfoHead.getSzName());
		// Member levels 0 to 3 each get their own label and any level of 4 or more shares the top
		// label; a negative byte sets no level.
		byte memberOrder=currentUserInfoHead.getCbMemberOrder();
		if(memberOrder==0){
			player.setPlayerLevel("普通");
		}else if(memberOrder==1){
			player.setPlayerLevel("红钻");
		}else if(memberOrder==2){
			player.setPlayerLevel("蓝钻");
		}else if(memberOrder==3){
			player.setPlayerLevel("黄钻");
		}else if(memberOrder>=4){
			player.setPlayerLevel("紫钻");
		}
		byte gender=currentUserInfoHead.getCbGender();
		// Gender codes 0, 1 and 2 are mapped; any other code leaves the sex field as the Player
		// was built.
		if(gender==0){
			player.setPlayerSex("未知");
		}else if(gender==1){
			player.setPlayerSex("男");
		}else if(gender==2){
			player.setPlayerSex("女");
		}
       		// The signature is empty when either the describe block or its signature field is
       		// null, so the view never shows "null".
       		if(currentUserInfoHead.getTagDataDescribe()==null){
       			player.setQianMing("");
       		}else if(currentUserInfoHead.getTagDataDescribe().getDtpUnderWrite()==null){
       			player.setQianMing("");
       		}else{
       			player.setQianMing(currentUserInfoHead.getTagDataDescribe().getDtpUnderWrite());
       		}		
		return player;
	}
}
