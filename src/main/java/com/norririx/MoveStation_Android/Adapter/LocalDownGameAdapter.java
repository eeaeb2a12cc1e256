/*
 * Backs a GridView of download entries, binding each FileState to a row whose labels, progress and
 * visible widgets depend on the state code the Dao reports for its CID. Tapping a row can send a
 * pause or restart request to DownloadService, open the saved file, or launch the installed
 * package. The delete icon marks the entry with state -1 and broadcasts an action. Launching also
 * posts an action record in the background through AsyncOpenApp, and when the reply carries one
 * particular error code, AsyncOpenAppLogin fetches a ticket, saves it in shared preferences and
 * repeats the post; the two tasks share the request JSON, the response strings and lazily created
 * helpers through adapter fields. Callers replace data with setList and refresh with notifyData,
 * and both, like every getView call, report to the optional listener.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Activity.Download_GameFragment;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Logic.logAction;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadService;
import com.norririx.MoveStation_Android.Util.AppConstant;
import com.norririx.MoveStation_Android.Util.AppData;
import com.norririx.MoveStation_Android.Util.FileHelper;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.View.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

public class LocalDownGameAdapter extends BaseAdapter {

    /**
     * Backing data that getCount and getView index directly; setList puts an empty list in place
     * of null, while the constructor stores whatever it is given.
     */
    private List<FileState> list = null;
    private LayoutInflater inflater = null;
    private Dao dao = null;
    private Context context;
    /**
     * Row index whose taps the click handler ignores; it starts at -1, which matches no row, and
     * changes only through setPosition.
     */
    private int Position = -1;
    private FinalBitmap finalBitmap;
    private OnListViewDataChangeLinstener deleteListViewLinstener;
    private logAction logaction;
    /**
     * Request body for the action post, written on the UI thread by a tap and read later by
     * AsyncOpenApp, including the repeat that follows a login.
     */
    private JSONObject isObj;
    /**
     * Raw response strings passed from each task's background step to its onPostExecute, plus the
     * ticket parsed from the login reply.
     */
    private String getopenAppStr, getLoginStr, getTicketStr;
    private Login login;
    private ResolveData res;
    private ResolveData resolveData;
    private SharedPreferences sp;
    /**
     * Editor kept for the adapter's lifetime; AsyncOpenAppLogin writes the ticket through it.
     */
    private SharedPreferences.Editor ed;
    private static final String PREFS_NAME = "MyInfo";
    private AppData appData;
    private GridView mSwipeListView;

    /**
     * Prepares the inflater, preferences, image loader and application object once, so getView
     * only binds data. The cast of the application context requires the running application object
     * to be an AppData, otherwise it throws ClassCastException.
     */
    public LocalDownGameAdapter(Context context, List<FileState> list,
            Dao dao, GridView mSwipeListView) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
        this.dao = dao;
        this.context = context;
        resolveData = new ResolveData();
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        ed = sp.edit();
        finalBitmap = FinalBitmap.create(context);
        finalBitmap.configLoadingImage(R.drawable.game_image);
        finalBitmap.configLoadfailImage(R.drawable.game_image);
        appData = (AppData) context.getApplicationContext();
        this.mSwipeListView = mSwipeListView;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the id, so an id follows the slot rather than the item when the list
     * changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call rebinds every text and visibility from the item and its Dao state, because a
     * recycled view still carries the values of the item it showed before.
     */
    public View getView(final int position, View convertView,
            final ViewGroup parent) {
        final ViewHolder holder;
        // 下载管理listView处理
        if (convertView == null) {
            // 获得容器
            convertView = inflater.inflate(
                    R.layout.download_game_list_item_layout, parent, false);

            holder = new ViewHolder();

            holder.mFrontRelativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.front);
            holder.imageTextLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.image_text);

            holder.delectLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.game_on_bg);
            holder.delectImageView = (ImageView) convertView
                    .findViewById(R.id.delectGameImageView);
            // The static tabFlag is read only when a row is first inflated; a reused row keeps the
            // delete-icon visibility chosen at that time.
            if (Download_GameFragment.tabFlag) {
                holder.delectImageView.setVisibility(View.VISIBLE);
            } else {
                holder.delectImageView.setVisibility(View.GONE);
            }
            // 初始化各组件
            holder.resourcesImage = (ImageView) convertView
                    .findViewById(R.id.download_List_Item_Image);
            holder.tittleText = (TextView) convertView
                    .findViewById(R.id.download_List_Item_TittleText);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.download_List_Item_ContentText);
            holder.downLoadProgress = (ProgressBar) convertView
                    .findViewById(R.id.download_List_Item_Progress);
            holder.downLoadProgressText = (TextView) convertView
                    .findViewById(R.id.download_List_Item_ProgressText);
            holder.fileSizeText = (TextView) convertView
                    .findViewById(R.id.download_List_Item_FileSizeText);
            holder.downLoadStatusImage = (ImageView) convertView
                    .findViewById(R.id.download_List_Item_Download_status_Image);
            holder.downLoadStatusText = (TextView) convertView
                    .findViewById(R.id.download_List_Item_Download_status_Text);
            holder.currentSizeText = (TextView) convertView
                    .findViewById(R.id.download_List_Item_CurrentSizeText);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.download_List_Item_TimeText);
            holder.PriceText = (TextView) convertView
                    .findViewById(R.id.download_List_Item_PriceText);
            holder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.download_List_Item_RatingBar);
            holder.RatingText = (TextView) convertView
                    .findViewById(R.id.download_List_Item_RatingText);
            holder.SizeText = (TextView) convertView
                    .findViewById(R.id.download_List_Item_SizeText);

            // Keeping the holder on the view lets later calls with a recycled view skip all the
            // findViewById lookups.
            convertView.setTag(holder);

            // Sizes and margins are applied once per inflated view, and reused rows keep them
            // without repeating the work.
            new SetLayoutMargin()
                    .setWidth(holder.mFrontRelativeLayout, 128)
                    .setWidth(holder.imageTextLinearLayout, 96)
                    .setRelativeLayoutMargin(holder.imageTextLinearLayout, 10,
                            10, 0, 0)

                    .setRelativeLayout(holder.delectLinearLayout, 96, 96, 10,
                            10, 0, 0)
                    .setRelativeLayout(holder.delectImageView, 30, 30, 0, 4, 13,
                            0);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item is captured as final so the listeners below act on it when they run later; they
        // are reassigned on every bind, so a recycled view never acts on its earlier item.
        final FileState fileState = list.get(position);
        holder.delectImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Only the Dao entry changes to state -1; the list held here is untouched, so
                // whatever receives the broadcast decides how the grid updates.
                dao.updateFileState(fileState.getCID(), -1);
                // 发送广播，是否显示删除按钮
                Intent showDeIntent = new Intent();
                showDeIntent.setAction("com.norririx.MoveStation_Android.showDeBtn");
                context.sendBroadcast(showDeIntent);

            }
        });

        String url;
        // A thumbnail path without an http or https scheme is treated as relative and prefixed
        // with a fixed host, while full URLs pass through unchanged. contains matches anywhere in
        // the string, not only at the start.
        if (!fileState.getThUrl().contains("http://")
                && !fileState.getThUrl().contains("https://")) {

            url = "http://www.appstore.example" + fileState.getThUrl();
        } else {
            url = fileState.getThUrl();
        }
        finalBitmap.display(holder.resourcesImage, url);

        holder.contentText.setText(fileState.getContent());
        holder.fileSizeText.setText(fileState.getFileSize());

        int Persent;
        // Only the "KB" and "M" suffixes are handled, and both give a number of megabytes. So
        // "20M" gives 20, and "800KB" gives 800/1024. Any other unit, or
        // an empty string, makes Float.valueOf throw NumberFormatException. Example: "20M" at 45
        // percent gives 0.45, and the label reads "9M/".
        float allsize = FileHelper.sizeInMegabytes(fileState.getFileSize());
        // Dividing by 100.0 keeps the fraction; integer division by 100 would turn 45 into 0 and
        // show 0M.
        double persent = fileState.getPercent() / 100.0;
        holder.currentSizeText.setText((int) (allsize * persent) + "M" + "/");

        Log.i("KB", "allsize=" + allsize + ",persent=" + persent
                + ",fileState.getPercent()=" + fileState.getPercent());

        // A stored percent of 0 is replaced by a figure from the on-disk file. The name is built
        // with ".mp4" for type 3 and ".apk" otherwise. Example: 5M on disk against 20M total
        // gives 25.
        if (fileState.getPercent() == 0) {
            float currentsize = FileHelper.sizeInMegabytes(FileHelper.setFileSize(
                    FileHelper.returnFileLength(fileState.getName()
                            + (fileState.getType() == 3 ? ".mp4" : ".apk"),
                            AppConstant.NetworkConstant.savePath)));

            // The zero check keeps the float division below from producing Infinity or NaN when
            // the size string yields 0.
            if (allsize == 0) {
                Persent = 0;
            } else {
                // The cast truncates: 5.9M on disk against 20M total gives 29.5, shown as 29.
                Persent = (int) ((currentsize * 100) / allsize);
            }

            Log.i("KB", "currentsize=" + currentsize + ",allsize=" + allsize
                    + ",Persent" + Persent);
        } else {
            Persent = fileState.getPercent();
        }

        // 设置进度条
        holder.downLoadProgress.setProgress(Persent);

        // 设置已下载比
        holder.downLoadProgressText.setText(Persent + "%");

        // States 1 and 3 get the finished layout with the item name as title and no percent text
        // or delete panel; every other state shows the delete panel.
        if (dao.selectState(fileState.getCID()) == 1
                || dao.selectState(fileState.getCID()) == 3) {

            // 隐藏进度比例
            holder.downLoadProgressText.setVisibility(View.GONE);

            // 隐藏删除按钮
            holder.delectLinearLayout.setVisibility(View.GONE);
            holder.tittleText.setText(fileState.getName());
        } else {
            holder.delectLinearLayout.setVisibility(View.VISIBLE);
        }
        // Both branches of this second state test set all eight progress and detail views, so a
        // recycled row never shows a mix of the two layouts.
        if (dao.selectState(fileState.getCID()) == 1
                || dao.selectState(fileState.getCID()) == 3) {
            // 隐藏进度条和文件大小
            holder.downLoadProgress.setVisibility(View.GONE);
            holder.fileSizeText.setVisibility(View.GONE);

            holder.downLoadProgress.setVisibility(View.GONE);

            // 隐藏已下载比
            holder.downLoadProgressText.setVisibility(View.GONE);

            // 隐藏当前下载大小
            holder.currentSizeText.setVisibility(View.GONE);

            // 游戏积分
            holder.PriceText.setVisibility(View.VISIBLE);

            // 评分星级
            holder.ratingBar.setVisibility(View.VISIBLE);

            // 综合评分
            holder.RatingText.setVisibility(View.VISIBLE);

            // 文件大小
            holder.SizeText.setVisibility(View.VISIBLE);

            holder.PriceText.setText("积分:" + fileState.getPrice());
            // The star bar gets half the rate while the text shows the rate itself, so a rate of 8
            // shows 4 stars next to the figure 8.
            holder.ratingBar.setRating(fileState.getRate() / 2);
            holder.RatingText.setText((float) fileState.getRate() + "分");
            holder.SizeText.setText(fileState.getFileSize());
        } else {
            // 显示进度条和文件大小
            holder.downLoadProgress.setVisibility(View.VISIBLE);
            holder.fileSizeText.setVisibility(View.VISIBLE);

            holder.downLoadProgress.setVisibility(View.VISIBLE);

            // 显示已下载比
            holder.downLoadProgressText.setVisibility(View.VISIBLE);

            // 显示当前下载大小
            holder.currentSizeText.setVisibility(View.VISIBLE);

            // 隐藏游戏积分
            holder.PriceText.setVisibility(View.GONE);

            // 隐藏评分星级
            holder.ratingBar.setVisibility(View.GONE);

            // 隐藏综合评分
            holder.RatingText.setVisibility(View.GONE);

            // 隐藏文件大小
            holder.SizeText.setVisibility(View.GONE);
        }
        // For states 0, 2 and 4 the title becomes the item name once the percent reaches 100, and
        // a state-specific label otherwise; states 1 and 3 already set the name above.
        if (dao.selectState(fileState.getCID()) == 0) {
            if (Persent == 100) {
                holder.tittleText.setText(fileState.getName());
            } else {
                holder.tittleText.setText("下载中");
            }
        }
        // 设置打开图片
        if (dao.selectState(fileState.getCID()) == 1
                || dao.selectState(fileState.getCID()) == 3) {
            // Type 2 items show an install label in state 1 and an open label in state 3, and type
            // 3 items show a play label in either; other types leave the label text as it was.
            holder.downLoadStatusImage.setImageResource(R.drawable.open_old);

            if (fileState.getType() == 2) {
                if (dao.selectState(fileState.getCID()) == 1) {
                    holder.downLoadStatusText.setText("安装");
                } else if (dao.selectState(fileState.getCID()) == 3) {
                    holder.downLoadStatusText.setText("打开");
                }

            } else if (fileState.getType() == 3) {
                holder.downLoadStatusText.setText("播放");
            }
        } else {
            // A recycled row from a finished item loses its open or install status.
            holder.downLoadStatusImage.setImageDrawable(null);
            holder.downLoadStatusText.setText("");
        }

        if (dao.selectState(fileState.getCID()) == 2) {
            if (Persent == 100) {
                holder.tittleText.setText(fileState.getName());
            } else {
                holder.tittleText.setText("继续");
            }

        }
        if (dao.selectState(fileState.getCID()) == 4) {
            if (Persent == 100) {
                holder.tittleText.setText(fileState.getName());
            } else {
                holder.tittleText.setText("排队中");
            }
        }
        // Taps do nothing while tabFlag is set or when this row's position equals the one given to
        // setPosition. Otherwise the Dao state, read at tap time rather than bind time, picks the
        // action.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!Download_GameFragment.tabFlag && Position != position) {
                    // 判断下载状态
                    if (dao.selectState(fileState.getCID()) == 0) {
                        // 暂停下载
                        // 获得intent
                        Intent intent = new Intent();
                        // 设定目标
                        intent.setClass(context, DownloadService.class);
                        // 设置文件信息
                        intent.putExtra("fileState", fileState);
                        // 设置标志位
                        intent.putExtra("flag", "pauseDownload");
                        // 启动Service
                        context.startService(intent);

                        // Only this holder's title changes at once; this method does not change
                        // the Dao state itself, so the next bind shows whatever state the Dao then
                        // holds.
                        holder.tittleText.setText("继续");
                    } else if (dao.selectState(fileState.getCID()) == 4) {
                        // 暂停下载
                        // 获得intent
                        Intent intent = new Intent();
                        // 设定目标
                        intent.setClass(context, DownloadService.class);
                        // 设置文件信息
                        intent.putExtra("fileState", fileState);
                        // 设置标志位
                        intent.putExtra("flag", "pauseDownload");
                        // 启动Service
                        context.startService(intent);

                        holder.tittleText.setText("继续");
                    } else if (dao.selectState(fileState.getCID()) == 2) {
                        // 重新下载
                        // 获得intent
                        Intent intent = new Intent();
                        // 设定目标
                        intent.setClass(context, DownloadService.class);
                        // 设置文件信息
                        intent.putExtra("fileState", fileState);
                        // 设置标志位
                        intent.putExtra("flag", "restartDownload");
                        // 启动Service
                        context.startService(intent);

                        // The title depends on whether the Dao query with arguments (0, 0, 0)
                        // returns any entries: none gives the downloading label, otherwise the
                        // queued label.
                        if (dao.NewgetFileState(0, 0, 0).size() == 0) {
                            holder.tittleText.setText("下载中");
                        } else {
                            holder.tittleText.setText("排队中");
                        }

                    } else if (dao.selectState(fileState.getCID()) == 1) {

                        // The saved file is found by item name plus an extension from its type,
                        // .apk for type 2 and .mp4 for type 3; other types do nothing on tap.
                        if (fileState.getType() == 2) {
                            FileHelper.openFile(context,
                                    AppConstant.NetworkConstant.savePath,
                                    fileState.getName() + ".apk",
                                    fileState.getType());

                        } else if (fileState.getType() == 3) {
                            FileHelper.openFile(context,
                                    AppConstant.NetworkConstant.savePath,
                                    fileState.getName() + ".mp4",
                                    fileState.getType());
                        }

                    } else if (dao.selectState(fileState.getCID()) == 3) {

                        try {

                            Log.i("getopenAppStr", "打开Games");
                            // The helper is created before the task starts, because AsyncOpenApp
                            // reads logaction in both its background and its result step.
                            if (logaction == null) {
                                logaction = new logAction(context);
                            }

                            // JSON
                            isObj = new JSONObject();
                            isObj.put("id", fileState.getCID());
                            isObj.put("type", fileState.getType());
                            isObj.put("action", "2");
                            // The post runs in the background and the launch below does not wait
                            // for it; its outcome only decides a failure toast or a login and
                            // repeat.
                            new AsyncOpenApp().execute(0);

                            // getLaunchIntentForPackage returns null when the package has no
                            // launch intent; anything thrown in this block, including a
                            // JSONException from the puts above, ends in the failure toast.
                            String packageNameStr = dao
                                    .selectPNByCID(fileState.getCID());
                            Intent sa = new Intent();
                            sa = context.getPackageManager()
                                    .getLaunchIntentForPackage(packageNameStr);

                            context.startActivity(sa);
                        } catch (Exception e) {
                            Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                }
            }
        });

        if (deleteListViewLinstener != null) {
            deleteListViewLinstener.listViewDataChange(3);
        }

        return convertView;
    }

    /**
     * The background step posts isObj through logaction and returns its status; onPostExecute runs
     * on the UI thread, so toasts and the follow-up task start there.
     */
    private class AsyncOpenApp extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            // Without a request body nothing is posted, yet logaction's stored status is still
            // returned and decides the outcome.
            if (isObj != null) {

                getopenAppStr = logaction.returnAction(isObj);
                Log.i("getopenAppStr", getopenAppStr);
            }
            return logaction.returnStatus();
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (result == 200) {
                int getErrorCode = resolveData.returnErrorCode(getopenAppStr);

                // A nonzero code other than 10003 is ignored without a message; 10003 starts a
                // login followed by a repeat of this post.
                if (getErrorCode != 0) {

                    if (getErrorCode == 10003) {
                        if (login == null) {
                            login = new Login(context);
                        }
                        new AsyncOpenAppLogin().execute(0);
                    }
                }
            } else {
                Toast.makeText(context, R.string.get_data_fail,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches a ticket through login in the background. On status 200 with error code 0 it stores
     * the ticket in the preferences and reruns AsyncOpenApp with the same isObj; any nonzero code
     * ends the chain silently.
     */
    private class AsyncOpenAppLogin extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {

            {
                getLoginStr = login.returnTicket();
            }
            return login.returnStatus();
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (result == 200) {
                int getErrorCode = resolveData.returnErrorCode(getLoginStr);

                if (getErrorCode == 0) {
                    getTicketStr = resolveData.returnTicket(getLoginStr);
                    ed.putString("ticket", getTicketStr);
                    // commit writes the ticket synchronously, before the repeated post is started
                    // on the next line.
                    ed.commit();
                    new AsyncOpenApp().execute(0);
                }
            } else {
                Toast.makeText(context, R.string.get_data_fail,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The listener is told first, then the adapter, which makes the grid rebind visible rows; each
     * of those getView calls notifies the listener once more.
     */
    public void notifyData() {
        if (deleteListViewLinstener != null) {
            deleteListViewLinstener.listViewDataChange(3);
        }

        notifyDataSetChanged();
    }

    /**
     * 视图绑定
     */
    class ViewHolder {

        /**
         * Row widgets looked up once at inflation and reused on every later bind of a recycled
         * view.
         */
        private RelativeLayout mFrontRelativeLayout; // 外
        private LinearLayout imageTextLinearLayout; // 里
        // 更多
        public LinearLayout delectLinearLayout;
        public ImageView delectImageView;

        // 视图
        public ImageView resourcesImage;
        public TextView tittleText;
        public TextView contentText;
        public ProgressBar downLoadProgress;
        public TextView downLoadProgressText;
        public TextView fileSizeText;
        public ImageView downLoadStatusImage;
        public TextView downLoadStatusText;
        public TextView currentSizeText;
        public TextView timeText;

        public TextView PriceText;
        public RatingBar ratingBar;
        public TextView RatingText;
        public TextView SizeText;

        private RoundProgressBar mRoundProgressBar1;

    }

    /**
     * Returns the list this adapter reads, not a copy; changes made through it show after the next
     * notifyData.
     */
    public List<FileState> getList() {
        return list;
    }

    /**
     * Swaps the data and tells the listener but does not call notifyDataSetChanged, so the grid
     * keeps its old rows until notifyData or another refresh runs.
     */
    public void setList(List<FileState> list) {

        if (list == null) {
            this.list = new ArrayList<FileState>();
        } else {
            this.list = list;
        }

        if (deleteListViewLinstener != null) {
            deleteListViewLinstener.listViewDataChange(3);
        }

    }

    /**
     * With -1 or any index outside the list, no row has its taps ignored.
     */
    public void setPosition(int position) {

        this.Position = position;

    }

    /**
     * 设置监听器
     * 
     * @param deleteListViewLinstener
     */
    public void setOnListViewDataChangeLinstener(
            OnListViewDataChangeLinstener deleteListViewLinstener) {
        // getView, setList and notifyData pass the value 3 to this listener; storing null turns
        // those calls off.
        this.deleteListViewLinstener = deleteListViewLinstener;

    }
}
