/*
 * Runs a background worker that drains four static task queues, builds chip and countdown bitmaps
 * off the main thread, and hands the results to the UI through a Handler. Producers call the
 * static add methods from any thread; onCreate starts the worker, which on each pass takes at most
 * one task from tasks, timeTasks, myJettonTasks and jettonTasks in that order. doTask updates
 * per-area totals and cached bitmaps, then packs the result into a Message keyed by task ID, which
 * handleMessage forwards to the registered IBaseView or IActivity on the main thread.
 */
package com.quasalor.bumper.activity;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.quasalor.bumper.model.Task;
import com.quasalor.bumper.struct.bumper.PlaceJettonFail;
import com.quasalor.bumper.struct.bumper.PlaceJettonServer;
import com.quasalor.bumper.util.BitmapUtil;
import com.quasalor.bumper.util.CommonUtil;
import com.quasalor.bumper.util.ConstantUtil;
import com.quasalor.bumper.util.PlaceJettonUtil;
import com.quasalor.bumper.view.IBaseView;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.List;
import java.util.Queue;

public class BumperService extends Service implements Runnable, Handler.Callback{

    /**
     * Static concurrent queues let callers enqueue without a service reference while the worker
     * thread polls them.
     */
    private static Queue<Task> tasks = new ConcurrentLinkedQueue<Task>();
    private static Queue<Task> timeTasks = new ConcurrentLinkedQueue<Task>();
    private static Queue<Task> jettonTasks = new ConcurrentLinkedQueue<Task>();
    private static Queue<Task> myJettonTasks = new ConcurrentLinkedQueue<Task>();
    /**
     * Volatile so the false written by onDestroy is seen by the worker loop, which then stops
     * after its current pass.
     */
    private volatile boolean isRun;
    private Bitmap caledAllBitmap; 			//计算所有筹码的bitmap
    private Bitmap caledMyBitmap; 		    //计算我所有筹码的bitmap
    private Bitmap comboJettonBitmap; 		//集合所有筹码的bitmap
    private Bitmap myJettonBitmap; 		    //集合我所有筹码的bitmap
    private Handler handler;
    private static IBaseView baseView = null;
    private static IActivity iActivity = null;
    private static List<Bitmap> timeNumBitmaps = null;
    /**
     * Per-area running totals for all players and for the current player, indexed area - 1 for
     * areas 1 to 8.
     */
    private static long[] locationAllValue = new long[8];
    private static long[] locationPlayerValue = new long[8];
    public static boolean[] mReachPlaceLimit = new boolean[8];        //下注是否已达上限
    /**
     * Set by CHANGE_TIME outside free status, by PLACE_JETTON_MYSELF and by a rolled-back failure;
     * the next PLACE_JETTON_SERVER recalculates the all-players value bitmap once and clears it.
     */
    private boolean isCalValue;                                     //是否需要重新计算值

    @Override
    public void onCreate(){

        isRun = true;
        // Created here so handleMessage runs on the thread calling onCreate, which for a Service
        // is the main thread, where views can be touched.
        handler = new Handler(this);
        new Thread(this).start();
    }

    @Override
    public void onDestroy(){
        isRun = false;
    }

    /**
     * Adds to, not replaces, the stored total; area is 1-based, so area 3 updates index 2, and 0
     * or above 8 throws ArrayIndexOutOfBoundsException.
     */
    public static void setLocationAllValue(long locationValue, int area){
        locationAllValue[area - 1] += locationValue;
    }

    /**
     * Same 1-based accumulation for the current player; a negative value subtracts, as the
     * failed-bet branch does.
     */
    public static void setLocationPlayerValue(long locationPlayerValue, int area){
        BumperService.locationPlayerValue[area - 1] += locationPlayerValue;
    }

    public static long getLocationPlayerValue(int area){
        return locationPlayerValue[area - 1];
    }

    public static void addTask(Task task){
        tasks.add(task);
    }

    public static void addTimeTask(Task task){
        timeTasks.add(task);
    }

    public static void addJettonTask(Task task){
        jettonTasks.add(task);
    }

    public static void addMyJettonTask(Task task){
        myJettonTasks.add(task);
    }

    /**
     * Must be set before UI messages arrive, since handleMessage calls baseView without a null
     * check.
     */
    public static void setBaseView(IBaseView baseView){
        BumperService.baseView = baseView;
    }

    public static void setIActivity(IActivity iActivity){
        BumperService.iActivity = iActivity;
    }

    /**
     * Must be set before any CHANGE_TIME task runs, since doTask draws the countdown digits from
     * this list.
     */
    public static void setTimeNumBitmaps(List<Bitmap> timeNumBitmaps){
        BumperService.timeNumBitmaps = timeNumBitmaps;
    }

    @Override
    public void run(){

        // One task per queue per pass keeps a long queue from starving the others; the loop does
        // not sleep between passes.
        while(isRun){
            if(!BumperService.tasks.isEmpty() && BumperService.tasks.size() != 0){
                Task task = BumperService.tasks.poll();
                doTask(task);
            }
            if(!BumperService.timeTasks.isEmpty() && BumperService.timeTasks.size() != 0){
                Task task = BumperService.timeTasks.poll();
                doTask(task);
            }
            if(!BumperService.myJettonTasks.isEmpty() && BumperService.myJettonTasks.size() != 0){
                Task task = BumperService.myJettonTasks.poll();
                doTask(task);
            }
            if(!BumperService.jettonTasks.isEmpty() && BumperService.jettonTasks.size() != 0){
                Task task = BumperService.jettonTasks.poll();
                doTask(task);
            }
        }
    }

    /**
     * Runs on the worker thread: updates shared state for the task, then sends a message, except
     * when a failure belongs to another player or there is no current player.
     */
    private void doTask(Task task){

        Message msg = new Message();
        msg.what = task.getTaskID();
        if(task.getTaskID() == ConstantUtil.TaskId.NOTIFY_CURRENT_FREE_STATUS){
            comboJettonBitmap = null;
            myJettonBitmap = null;
            caledAllBitmap = null;
            caledMyBitmap = null;
            // Totals get fresh arrays, while limit flags are cleared in place so holders of the
            // public array see the reset; handleMessage has no case for this ID, so nothing
            // reaches a view.
            locationAllValue = new long[8];
            locationPlayerValue = new long[8];
            for(int i = 0; i < 8; i++){
                mReachPlaceLimit[i] = false;
            }
        }else if(task.getTaskID() == ConstantUtil.TaskId.CHANGE_TIME){
            int currentTime = (Integer)task.getTaskParams();
            // The seconds value becomes digit images, e.g. 15 becomes the string "15" drawn from
            // timeNumBitmaps.
            msg.obj = BitmapUtil.getRealNumberBitmap(currentTime + "", timeNumBitmaps);
            if(GameActivity.gameStatus != ConstantUtil.GameStatus.FREE_STATUS){
                isCalValue = true;
            }
        }else if(task.getTaskID() == ConstantUtil.TaskId.PLACE_JETTON_SERVER){
            PlaceJettonServer jetton = (PlaceJettonServer)task.getTaskParams();
            // A null result keeps the previous combined bitmap, so a failed draw does not blank
            // the chips already shown.
            Bitmap tempBitmap = PlaceJettonUtil.getPlaceJetton(jetton,comboJettonBitmap);
            if(tempBitmap != null){
                comboJettonBitmap = tempBitmap;
            }
            if(isCalValue){
                // The totals come from setLocationAllValue; recalculating only when flagged limits
                // this work to once per flag rather than once per chip.
                caledAllBitmap = PlaceJettonUtil.calAllJettonValue(locationAllValue);
                isCalValue = false;
            }
        }else if(task.getTaskID() == ConstantUtil.TaskId.PLACE_JETTON_FAIL){            //放置筹码失败
            PlaceJettonFail place = (PlaceJettonFail)task.getTaskParams();
            System.out.println("PlaceFail chair=" + (int) place.getwChairID() + " area=" + (int) place.getCbJettonArea()
                    + "score=" + place.getlJettonScore() + " curr="
                    + (GameActivity.currentPlayer != null ? String.valueOf((int) GameActivity.currentPlayer.getwChairID()) : "null"));
            // Failures for other chairs, or with no current player, return before any message is
            // sent.
            if(GameActivity.currentPlayer == null || place.getwChairID() != GameActivity.currentPlayer.getwChairID())return;
            // Maps the server area to the 1-based local area; results of 0 or less are ignored but
            // a message still goes out.
            int realCbJettonArea = CommonUtil.reverseSwitchIndex(place.getCbJettonArea());
            if(realCbJettonArea > 0){
                // Only a failed amount below the recorded total is rolled back: with 500 recorded
                // and 100 failed, the area drops to 400 and is marked at its limit; a failure of
                // 500 or more changes nothing but still sends the current value bitmap.
                if(place.getlJettonScore() < getLocationPlayerValue(realCbJettonArea)){
                    setLocationPlayerValue(0 - place.getlJettonScore(),realCbJettonArea);
                    caledMyBitmap = PlaceJettonUtil.calMyJettonValue(locationPlayerValue);
                    isCalValue = true;
                    mReachPlaceLimit[realCbJettonArea - 1] = true;                //已达上限不能再下注
                }
            }
        }else if(task.getTaskID() == ConstantUtil.TaskId.TOTAL_PLACE_JETTON){
            long[] lAllJettonScore = (long[])task.getTaskParams();
            // Rebuilds the chip image from the full per-area score array instead of adding to the
            // cached one.
            comboJettonBitmap = PlaceJettonUtil.getPlaceJettonByCj(lAllJettonScore);
            caledAllBitmap = PlaceJettonUtil.calAllJettonValue(locationAllValue);
        }else if(task.getTaskID() == ConstantUtil.TaskId.PLACE_JETTON_MYSELF){	  //放置我自己最新下注的筹码
            PlaceJettonServer jetton = (PlaceJettonServer) task.getTaskParams();
            Bitmap tempBitmap = PlaceJettonUtil.getPlaceJettonMySelf(jetton, myJettonBitmap);
            if(tempBitmap != null){
                myJettonBitmap = tempBitmap;
            }
            // The value bitmap is rebuilt from locationPlayerValue as it stands; this branch does
            // not add the new chip's amount to it.
            caledMyBitmap = PlaceJettonUtil.calMyJettonValue(locationPlayerValue);
            isCalValue = true;
        }else if(task.getTaskID() == ConstantUtil.TaskId.PLAY_SOUND){      //切换玩家
            msg.obj = (Long)task.getTaskParams();
        }

        // Bitmaps are packed after the branch so each message carries the cached images;
        // caledAllBitmap may still be null if no recalculation has run since the last reset.
        if(msg.what == ConstantUtil.TaskId.PLACE_JETTON_SERVER || msg.what == ConstantUtil.TaskId.TOTAL_PLACE_JETTON){
            msg.obj = new Bitmap[]{comboJettonBitmap, caledAllBitmap};
        }else if(msg.what == ConstantUtil.TaskId.PLACE_JETTON_MYSELF){
            msg.obj = new Bitmap[]{myJettonBitmap, caledMyBitmap};
        }else if(msg.what == ConstantUtil.TaskId.PLACE_JETTON_FAIL){
            msg.obj = new Bitmap[]{caledMyBitmap};
        }

        // Hands the result to the main thread; IDs with no branch above, such as
        // SHOW_RESULT_DIALOG, go out with only what set.
        handler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg){
        // Every branch dereferences baseView or iActivity without checks, and unmatched IDs are
        // dropped.
        if(msg.what == ConstantUtil.TaskId.CHANGE_TIME){
            baseView.refreshUi(ConstantUtil.TaskId.CHANGE_TIME, msg.obj);
        }else if(msg.what == ConstantUtil.TaskId.PLACE_JETTON_SERVER){
            Bitmap[] bitmaps = (Bitmap[])msg.obj;
            if(null != bitmaps[0]){
                baseView.refreshUi(ConstantUtil.TaskId.PLACE_JETTON_SERVER, bitmaps);
            }
        }else if(msg.what == ConstantUtil.TaskId.PLACE_JETTON_FAIL){
            baseView.refreshUi(ConstantUtil.TaskId.PLACE_JETTON_FAIL, msg.obj);
        }else if(msg.what == ConstantUtil.TaskId.TOTAL_PLACE_JETTON){         //重新刷新筹码
            // Total rebuilds are reported as PLACE_JETTON_SERVER so the view draws them the same
            // way, but without the null check applied above.
            baseView.refreshUi(ConstantUtil.TaskId.PLACE_JETTON_SERVER, msg.obj);
        }else if(msg.what == ConstantUtil.TaskId.PLACE_JETTON_MYSELF){         //放置我的最新筹码
            baseView.refreshUi(ConstantUtil.TaskId.PLACE_JETTON_MYSELF, msg.obj);
        }else if(msg.what == ConstantUtil.TaskId.SHOW_RESULT_DIALOG){
            iActivity.refurbish(ConstantUtil.TaskId.SHOW_RESULT_DIALOG, null);
        }else if(msg.what == ConstantUtil.TaskId.PLAY_SOUND){
            baseView.refreshUi(ConstantUtil.TaskId.PLAY_SOUND, msg.obj);
        }

        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }

    @Override
    public IBinder onBind(Intent intent){
        return null;
    }
}
