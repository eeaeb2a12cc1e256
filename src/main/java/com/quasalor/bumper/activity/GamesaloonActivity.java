/*
 * Shows the bumper-car game lobby: the player picks a tier image, a listed room button or quick
 * start. Each of these paths resolves a TagGameServer from the shared DataCenter.bumpercarRooms
 * list and passes its address and port to gotoGameView. gotoGameView adds the MD5-hashed stored
 * password and launches GameActivity for a result. onActivityResult turns login or sit-down
 * failures reported back by that activity into an error dialog. A settings menu opens the rules,
 * returns to login, edits sound options saved through FileSettingUtil, or asks to exit; the back
 * key opens the same exit dialog.
 */
package com.quasalor.bumper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalor.bumper.activity.R;
import com.quasalor.bumper.struct.common.TagGameServer;
import com.quasalor.bumper.util.DataCenter;
import com.quasalor.bumper.util.FileSettingUtil;
import com.quasalor.bumper.util.MD5;
import com.quasalor.bumper.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GamesaloonActivity extends Activity implements View.OnClickListener{
	
	private Button btn;
	private LinearLayout gameSaloonBtnParent;
	private int winWidth;
	private TextView loginPlayerName;
	private TextView loginPlayerMoney;
	private MyDialog gameSettingDialog;
	private MyDialog loginErrorDialog;
	private MyDialog exitDialog;
	private ImageView img;
	private CheckBox bgMusic; 
	private CheckBox gameSound;
	private int screen1i;
	
	/**
	 * Maps a server ID to the button that joins it; onClick matches the clicked view against these
	 * values and looks the ID up in DataCenter.bumpercarRooms.
	 */
	private Map<Integer, Button> roomBtns = new HashMap<Integer, Button>();
	/**
	 * Snapshot of the room list taken by speedBegin, so the random pick indexes a copy rather than
	 * the shared list.
	 */
	private List<TagGameServer> quickStartRooms = new ArrayList<TagGameServer>();
	
	/**
	 * Result codes a launched GameActivity may return; onActivityResult reads the message extra
	 * that matches the code. The request code and result code both equal 3 but are compared as
	 * separate arguments.
	 */
	public static final int SIT_DOWN_ROOM_FAIL_RESULT_CODE = 4;
	public static final int LOGIN_ROOM_FAIL_RESULT_CODE = 3;
	public static final int LOGIN_ROOM_REQUEST_CODE = 3;
	/**
	 * Extra key for the three-element String array built in gotoGameView: address, port text and
	 * hashed password.
	 */
	public static final String SEND_GAME_ACTIVITY_DATA_KEY = "SGADK";
	public static final String LOGIN_ROOM_FAILED_MSG = "LRFMSG";
	public static final String SITE_FAILED_MSG = "SFMSG";
	public static final String GAME_ROOM_FAILED_MSG = "GRFMSG";
	public static final int GAME_ROOM_FAIL_RESULT_CODE = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_saloon);
		// Screen width in pixels, later halved to size the settings dialog.
		winWidth = getWindowManager().getDefaultDisplay().getWidth();
		initLoginRoomBtn();
		
		 // Loads the saved sound flags into FileSettingUtil.soundUtil, which the sound checkboxes
		 // in gameSetting read and update.
		 FileSettingUtil.resumeSoundSetting(this);
	}
	
	public void initLoginRoomBtn(){
		loginPlayerName = (TextView)findViewById(R.id.login_palyer_name);
		loginPlayerMoney = (TextView)findViewById(R.id.login_palyer_money);
		ImageView chujiRoom = (ImageView)findViewById(R.id.chuji_room);
		ImageView zhongjiRoom = (ImageView)findViewById(R.id.zhongji_room);
		ImageView gaojiRoom = (ImageView)findViewById(R.id.gaoji_room);
		// One listener serves all three tier images and tells them apart by view ID; the handlers
		// read fixed list positions up to index 4, and a null room launches nothing.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("click");
				TagGameServer room = null;
				// fall back to the next room once the first one has 99 players online
				if(v.getId() == R.id.chuji_room){
					System.out.println("click");
					if(DataCenter.bumpercarRooms.get(0).getDwOnLineCount() < 99){
						room = DataCenter.bumpercarRooms.get(0);
					}else{
						room = DataCenter.bumpercarRooms.get(1);
					}
				}else if(v.getId() == R.id.zhongji_room){
					if(DataCenter.bumpercarRooms.get(2).getDwOnLineCount() < 99){
						room = DataCenter.bumpercarRooms.get(2);
					}else{
						room = DataCenter.bumpercarRooms.get(3);
					}
				}else if(v.getId() == R.id.gaoji_room){
					// The top tier has a single room at index 4 with no overflow choice.
					room = DataCenter.bumpercarRooms.get(4);
				}else {
					System.out.println("search room error!");
				}
				//进房间
				if(room != null){
					short port = room.getwServerPort();
					String addr = room.getDwServerAddr();
					// Empty array; gotoGameView fills all three slots.
					String[] addrAndPortStrs = new String[3];
					gotoGameView(addrAndPortStrs, addr, port);
				}
			}
		};
		chujiRoom.setOnClickListener(listener);
		zhongjiRoom.setOnClickListener(listener);
		gaojiRoom.setOnClickListener(listener);
	}
	
	@Override
	public void onClick(View v) {
		// Confirming exit closes any open settings dialog first, then ends the activity and the
		// whole process.
		if( v==MyDialog.getButton(exitDialog, R.string.sure)){
			if(gameSettingDialog != null && gameSettingDialog.isShow()){
				MyDialog.dismess(gameSettingDialog);
			}
			MyDialog.dismess(exitDialog);
			finish();
			System.exit(0);
		}else if(v==MyDialog.getButton(loginErrorDialog,R.string.sure)){
			MyDialog.dismess(loginErrorDialog);
		}
		// Also reached after the error dialog is dismissed, so the same click is still tested
		// against the room buttons.
		if(roomBtns != null && roomBtns.size()>0){
			Iterator<Map.Entry<Integer, Button>> iterator = roomBtns.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<Integer, Button> entry = iterator.next();
				Integer serverId = entry.getKey();
				if(v == entry.getValue()){
					String[] addrAndPortStrs = new String[3];
					// These initial values stay as set when no room in the list has this server
					// ID, and are then sent as they are.
					short port = 1000;
					String addr = "";
					for (TagGameServer room : DataCenter.bumpercarRooms) {
						if(room.getwServerID() == serverId.intValue()){
							port = room.getwServerPort();
							addr = room.getDwServerAddr();
							break;
						}
					}
					gotoGameView(addrAndPortStrs, addr, port);
					return;
				}
			}
		}
	}

	/**
	 * Fills the caller's array in place: [0] address, [1] port as signed decimal text, [2] MD5 of
	 * the password stored under user_pass_word. Request code 3 lets onActivityResult recognise the
	 * reply.
	 */
	public void gotoGameView(String[] addrAndPortStrs, String addr, short port) {
		addrAndPortStrs[0] = addr;
		addrAndPortStrs[1] = port+"";
		String password = (String)DataCenter.getDataByKey("user_pass_word");
		addrAndPortStrs[2] = MD5.encode(password);
		Intent loginGameIntent = new Intent(this, GameActivity.class);
		loginGameIntent.putExtra(SEND_GAME_ACTIVITY_DATA_KEY, addrAndPortStrs);
		startActivityForResult(loginGameIntent, LOGIN_ROOM_REQUEST_CODE);
	}

	public void back(View v){
		// Empties the shared room list before leaving the lobby.
		DataCenter.bumpercarRooms.clear();
		finish();
	}
	public void speedBegin(View v){
		// Example: with five rooms and Math.random() returning 0.73, 0.73*5 = 3.65 truncates to
		// index 3. The index stays below the size because Math.random() is below 1.
		quickStartRooms = new ArrayList<TagGameServer>(DataCenter.bumpercarRooms);
		if(quickStartRooms != null && quickStartRooms.size() > 0){
			String[] addrAndPortStrs = new String[3];
			int randomIndex = (int)(Math.random()*quickStartRooms.size());
			TagGameServer randomRoom = quickStartRooms.get(randomIndex);
			short port = randomRoom.getwServerPort();
			String addr = randomRoom.getDwServerAddr();
			gotoGameView(addrAndPortStrs, addr, port);	
		}else{
			// Shown when the room list is empty.
			Toast.makeText(this, "没有房间", Toast.LENGTH_LONG).show();
		}
	}
	public void gameSetting(View v){
		ListView settingListView = (ListView)getLayoutInflater().inflate(R.layout.list_view_dialog, null);
		String[] sexStrings = getResources().getStringArray(R.array.setting);
		ArrayAdapter<String> sexAdapter=new ArrayAdapter<String>(this, R.layout.game_setting_text_view, sexStrings);
		settingListView.setAdapter(sexAdapter);
		// The dialog is half the screen wide, e.g. 640 on a 1280-pixel display.
		gameSettingDialog = MyDialog.showDialog(this, R.layout.game_setting_dialog,winWidth / 2, 35, null, settingListView);
		settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow the order of R.array.setting: 0 opens the rules, 1 goes back to
				// LoginActivity and clears the room list, 2 shows the sound options, 4 asks to
				// exit.
				if(position == 0){
					Intent intent = new Intent(GamesaloonActivity.this, GameRuleActivity.class);
					startActivity(intent);
					MyDialog.dismess(gameSettingDialog);
				}else if(position == 1){
					MyDialog.dismess(gameSettingDialog);
					Intent intent = new Intent(GamesaloonActivity.this, LoginActivity.class);
					DataCenter.bumpercarRooms.clear();
					startActivity(intent);
					finish();
				}else if(position ==2){
					img=new ImageView(GamesaloonActivity.this);
					LinearLayout settingView = (LinearLayout)LayoutInflater.from(GamesaloonActivity.this).inflate(R.layout.setting_sound, null);
					bgMusic = (CheckBox)settingView.findViewById(R.id.background_sound);
					bgMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
							FileSettingUtil.soundUtil.setOpenBgMusic(isChecked);
							FileSettingUtil.saveSoundSetting(GamesaloonActivity.this);
						}
					});
					gameSound = (CheckBox)settingView.findViewById(R.id.game_sound);
					gameSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
							FileSettingUtil.soundUtil.setOpenGameSound(isChecked);
							FileSettingUtil.saveSoundSetting(GamesaloonActivity.this);
						}
					});
					// The listeners are attached before the saved values are applied, so
					// setChecked fires them when the state changes and saves the same values
					// again.
					bgMusic.setChecked(FileSettingUtil.soundUtil.isOpenBgMusic());
					gameSound.setChecked(FileSettingUtil.soundUtil.isOpenGameSound());
					MyDialog.showDialog(GamesaloonActivity.this, R.layout.dialog, 0, 0, img, settingView);
				}else if(position == 4){
					showExitDialog(R.string.msg);
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Back is consumed to show the exit dialog; other keys get the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			showExitDialog(R.string.msg);
			flag=true;
		}
		return flag?flag:super.onKeyDown(keyCode, event);
	}
	
	 public void showExitDialog(int  msgId){
	    	 // Kept in a field so onClick can compare the clicked view with this dialog's confirm
	    	 // button.
	    	 exitDialog = MyDialog.showDialog(this, R.layout.dialog,0,0, null, msgId,R.string.sure,R.string.cancel);
	 }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both failure branches show the returned message in a dialog with sure and cancel
		// buttons, stored in loginErrorDialog so that onClick can dismiss it. Only a login failure
		// adds the failure image, and a missing message shows nothing.
		if(requestCode == LOGIN_ROOM_REQUEST_CODE && resultCode == LOGIN_ROOM_FAIL_RESULT_CODE){
			String failMsg = data.getStringExtra(LOGIN_ROOM_FAILED_MSG);
			if (failMsg != null) {
				img = new ImageView(this);
				img.setBackgroundResource(R.drawable.login_fail);
				loginErrorDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0, img, failMsg, R.string.sure, R.string.cancel);
			}
		}else if(requestCode == LOGIN_ROOM_REQUEST_CODE && resultCode == SIT_DOWN_ROOM_FAIL_RESULT_CODE){
			String failMsg = data.getStringExtra(SITE_FAILED_MSG);
			if (failMsg != null) {
				img = new ImageView(this);
				loginErrorDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0, img, failMsg, R.string.sure, R.string.cancel);
			}
		}
	}
}
