/*
 * Reacts to system package broadcasts for apps that Dao knows by content id. It reports installs
 * to the server's /cs/logAction endpoint on a background AsyncTask, updates the cached download
 * state, notifies other components through broadcasts and deletes the cached apk. A fresh install
 * also credits points or sends install_over, depending on Constant.CS_TYPE, and then launches the
 * app; a removal resets the cached entry. Helpers created for each broadcast are kept in fields so
 * that openApp and the task callbacks, which run later, use the same context, Dao and HttpHelp.
 */
package com.norririx.MoveStation_Android.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.Util.AppConstant;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.FileHelper;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.ResolveData;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 应用安装、替换、卸载的回调广播
 *
 */

public class InstallReceiver extends BroadcastReceiver {

    /**
     * Preferences file under PREFS_NAME, opened in private mode on every broadcast, together with
     * its editor ed.
     */
    private SharedPreferences sp;

    public static final String PREFS_NAME = "MyInfo";
    private SharedPreferences.Editor ed;

    private String cid = "";// 返回标识
    private String packageNameStr = "";
    /**
     * Price of the last installed file, added to the stored point total in the ADDED branch.
     */
    private int price;

    private Dao dao = null;

    private HttpHelp httpHelp = null;
    private DialogShow dialogshow = null;
    /**
     * Raw response of a /cs/logAction call, written in AsyncInstallApp.doInBackground and read in
     * its onPostExecute.
     */
    private String getinstallAppStr;

    private ResolveData resolveData;

    private Login login;
    private String getLoginStr;
    private String getTicketStr;
    private String errorMessageStr;
    /**
     * Set at the start of each onReceive; openApp and the task callbacks use it later for toasts
     * and for launching.
     */
    private Context context;
    private GetInfor getInfor;

    @Override
    public void onReceive(Context con, Intent intent) {

        // Every helper is rebuilt for each broadcast, so nothing from an earlier broadcast is
        // reused.
        context = con;
        httpHelp = new HttpHelp(context);
        dao = new Dao(context);
        getInfor = new GetInfor(context);
        // The intent data is a package: URI, so the scheme-specific part is the bare package name,
        // e.g. package:com.example.game gives com.example.game.
        String packageName = intent.getData().getSchemeSpecificPart();
        Log.e("IR", "ADDED  packageName=" + packageName + ",cid=" + cid);
        resolveData = new ResolveData();
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        ed = sp.edit();
        // These literals are the values of Intent.ACTION_PACKAGE_ADDED, ACTION_PACKAGE_REPLACED
        // and ACTION_PACKAGE_REMOVED.
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            packageName = intent.getData().getSchemeSpecificPart();
            String cid = dao.selectCIDByPN(packageName);// 字符串
            Log.e("IR", "ADDED  packageName=" + packageName + ",cid=" + cid);
            // Only packages that Dao maps to a content id are handled; an empty id skips all
            // bookkeeping, including the apk cleanup.
            if (cid.length() != 0) {

                // fileHasDownLoad is checked before updataDownLoaded marks the id, so a repeated
                // ADDED for the same id skips the server report and the points, but still sets
                // state 3, broadcasts, deletes the apk and opens the app.
                if (!dao.fileHasDownLoad(cid)) {
                    // Only types 2 and 4 are reported with action 8; other types are not reported
                    // but still reach the points credit or the install_over broadcast below.
                    if (dao.getFileState(cid).getType() == 2) {
                        try {
                            JSONObject objs = new JSONObject();
                            objs.put("id", cid);
                            objs.put("type", "2");
                            objs.put("action", "8");
                            new AsyncInstallApp().execute(objs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (dao.getFileState(cid).getType() == 4) {
                        try {
                            JSONObject objs = new JSONObject();
                            objs.put("id", cid);
                            objs.put("type", "4");
                            objs.put("action", "8");
                            new AsyncInstallApp().execute(objs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // When CS_TYPE equals INTERNET_TYPE, the file's price is added to the stored
                    // total, e.g. 120 points and a price of 30 store 150. Otherwise no points
                    // change, and install_over carries the cid and getVideoTime() as
                    // isAutoInstall.
                    if (Constant.CS_TYPE == Constant.INTERNET_TYPE) {

                        int i = getInfor.returnTotTotalPoints();
                        price = dao.getFileState(cid).getPrice();
                        i = i + price;
                        getInfor.setTotTotalPoints(i);

                    } else {
                        Intent intentadd = new Intent();
                        intentadd.setAction("install_over");
                        intentadd.putExtra("isAutoInstall", dao.getFileState(cid).getVideoTime());
                        intentadd.putExtra("cid", cid);

                        con.sendBroadcast(intentadd);
                    }

                }

                //更改本地缓存的状态
                dao.updateFileState(cid, 3);
                dao.updataDownLoaded(cid);// 成功之后改变状态

                // Sent on every handled ADDED, repeats included, and always carries the cid.
                Intent intentadd = new Intent();
                intentadd.setAction("install_over_success");
                intentadd.putExtra("cid", cid);
                con.sendBroadcast(intentadd);

                // 安装之后删除本地缓存的安装包apk
                FileHelper.deleteFile(AppConstant.NetworkConstant.savePath, dao.getFileState(cid).getName() + ".apk");
                // Runs after the state is set to 3, and re-reads the FileState from dao. An update
                // is not opened.
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    openApp(dao.getFileState(cid));
                }
            }

        } else if (intent.getAction().equals(
                "android.intent.action.PACKAGE_REPLACED")) {
            packageName = intent.getData().getSchemeSpecificPart();
            String cid = dao.selectCIDByPN(packageName);// 字符串
            Log.e("IR", "REPLACED  packageName=" + packageName + ",cid=" + cid);

            // 更新自身时创建更新标志文件
            if (packageName.equals("com.norririx.MoveStation_Android")) {
                // The path is external storage/localDown/MoblieStation_Update.text; createNewFile
                // does not create localDown, so a missing directory ends in an IOException that is
                // only printed.
                File file = new File(
                        Environment.getExternalStorageDirectory()
                                .getAbsolutePath()
                                + File.separator
                                + "localDown"
                                + File.separator + "MoblieStation_Update.text");

                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Same reporting and state change as ADDED, but with no points, no extras on
            // install_over and no launch.
            if (cid.length() != 0) {

                if (!dao.fileHasDownLoad(cid)) {
                    if (dao.getFileState(cid).getType() == 2) {
                        try {
                            JSONObject objs = new JSONObject();
                            objs.put("id", cid);
                            objs.put("type", "2");
                            objs.put("action", "8");
                            new AsyncInstallApp().execute(objs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (dao.getFileState(cid).getType() == 4) {
                        try {
                            JSONObject objs = new JSONObject();
                            objs.put("id", cid);
                            objs.put("type", "4");
                            objs.put("action", "8");
                            new AsyncInstallApp().execute(objs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                dao.updateFileState(cid, 3);
                dao.updataDownLoaded(cid);// 成功之后改变状态

                // Unlike the ADDED branch, this install_over carries no cid and no isAutoInstall.
                con.sendBroadcast(new Intent().setAction("install_over"));
                // 安装之后删除本地缓存的安装包apk
                FileHelper.deleteFile(AppConstant.NetworkConstant.savePath, dao.getFileState(cid).getName() + ".apk");
            }

        } else if (intent.getAction().equals(
                "android.intent.action.PACKAGE_REMOVED")) {
            packageName = intent.getData().getSchemeSpecificPart();
            // This branch has no empty-id check: the three resets below run with whatever id
            // selectCIDByPN returns.
            String cid = dao.selectCIDByPN(packageName);// 字符串
            Log.e("IR", "REMOVED  packageName=" + packageName + ",cid=" + cid);
            // Resets the entry's state, size and progress, then notifies listeners through
            // install_over.
            dao.updateFileState(cid, -1);
            dao.updateFileSize(cid, "0M");
            dao.updatePercent(cid, 0);
            con.sendBroadcast(new Intent().setAction("install_over"));

        }

    }

    /**
     * 打开应用
     */
    private void openApp(FileState mFileState) {
        JSONObject isOpenObj = new JSONObject();
        try {

            // The action-2 report starts in the background and updateIsGivePoint(1) runs at once,
            // without waiting for the server's answer.
            JSONObject isMainObj = new JSONObject();
            isMainObj.put("id", mFileState.getCID());
            // Here type goes in as the number from getType(), while the install reports put it in
            // as text.
            isMainObj.put("type", mFileState.getType());
            isMainObj.put("action", "2");
            new AsyncInstallApp().execute(isMainObj);
            dao.updateIsGivePoint(1, mFileState.getCID());

            // The package name is read back from Dao by id instead of being taken from the
            // broadcast.
            String packageName = dao.selectPNByCID(mFileState.getCID());
            Intent intent = new Intent();
            // Any exception in this block, whether from the lookup or the launch, ends in the 打开失败
            // toast instead of leaving onReceive.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 向服务器上报安装行为
    private class AsyncInstallApp extends AsyncTask<Object, Integer, Integer> {

        @Override
        protected Integer doInBackground(Object... params) {
            // params[0] must be a JSONObject; the ones built above carry id, type and action.
            JSONObject json = (JSONObject) params[0];
            // The response body goes into the shared field, and only the status code passes
            // through the task result to onPostExecute.
            getinstallAppStr = httpHelp.getPostResultsNoOsType(
                    "/cs/logAction", json);

            // The status is read from the same HttpHelp right after the post, so it belongs to
            // this call.
            return httpHelp.returnStatus();
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Any status other than 200 shows the network-error toast.
            if (result == 200) {
                if (resolveData.returnErrorCode(getinstallAppStr) != 0) {
                }

            } else {
                Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private class AsyncInstallAppLogin extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            getLoginStr = login.returnTicket();

            return login.returnStatus();
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (result == 200) {

                if (resolveData.returnErrorCode(getLoginStr) == 0) {
                    getTicketStr = resolveData.returnTicket(getLoginStr);

                    ed.putString("ticket", getTicketStr);
                    ed.commit();

                }

            } else {
                Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
