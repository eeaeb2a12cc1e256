/*
 * Binds a list of FileState records to grid rows that show either download progress or, for
 * finished items, price, rating and an open, install or play action. getView reads each record's
 * state from the Dao on every bind, and that state decides which views show, what the title says
 * and what a tap does. A tap can pause or restart a download through DownloadService, open the
 * saved .apk or .mp4 file, or launch an installed package. Launching a package also starts
 * AsyncOpenApp to report the action to the server; on error code 10003, AsyncOpenAppLogin stores a
 * new ticket in the MyInfo preferences and runs AsyncOpenApp again. The edit-mode flag on
 * Download_AppFragment is read on each bind and each tap, so rows either show a delete icon or
 * react to taps.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import com.norririx.MoveStation_Android.Activity.Download_AppFragment;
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

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

/**
 * Rows are recycled through ViewHolder, so every bind must reset each view it may have changed for
 * an earlier record.
 */
public class LocalDownAppAdapter extends BaseAdapter {
    private static final String PREFS_NAME = "MyInfo";
    /**
     * Backing records, shared with the caller; setList never stores null, while the constructor
     * stores whatever it is given.
     */
    private List<FileState> list = null;
    private LayoutInflater inflater = null;
    private Dao dao = null;
    /**
     * Row index whose taps the click handler ignores; the default -1 matches no row, so every row
     * reacts until setPosition is called.
     */
    private int Position = -1;
    private Context context;
    private ResolveData resolveData;
    private SharedPreferences sp;
    /**
     * Kept open so AsyncOpenAppLogin can write a new ticket without fetching the preferences
     * again.
     */
    private SharedPreferences.Editor ed;
    private FinalBitmap finalBitmap;
    private AppData appData;
    private OnListViewDataChangeLinstener deleteListViewLinstener;
    private GridView mSwipeListView;
    /**
     * Log payload built on the main thread when an installed app is opened and read later by
     * AsyncOpenApp in the background; it stays set, so a retry after login resends the same
     * payload.
     */
    private JSONObject isObj = null;
    /**
     * Created on the first open tap; AsyncOpenApp dereferences it, so it must exist before that
     * task runs.
     */
    private logAction logaction = null;
    /**
     * Reply to the last log request, written in doInBackground and parsed in onPostExecute;
     * AsyncTask orders these so the read sees the write.
     */
    private String getopenAppStr;
    private Login login;
    /**
     * Reply to the last login request, passed to ResolveData for its error code and ticket.
     */
    private String getLoginStr;
    private String getTicketStr;
    private ResolveData res;

    public LocalDownAppAdapter(Context context, List<FileState> list, Dao dao, GridView mSwipeListView) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
        this.dao = dao;
        this.context = context;
        this.resolveData = new ResolveData();
        this.sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.ed = sp.edit();
        // Loading and failure use the same game image, so a row shows it until the thumbnail
        // arrives or for good if loading fails.
        this.finalBitmap = FinalBitmap.create(context);
        this.finalBitmap.configLoadingImage(R.drawable.game_image);
        this.finalBitmap.configLoadfailImage(R.drawable.game_image);
        // The cast requires the application object to be an AppData, otherwise construction throws
        // ClassCastException.
        appData = (AppData) context.getApplicationContext();
        this.mSwipeListView = mSwipeListView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes and do not identify a record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up and sized only when a row is first inflated; recycled rows reuse the
        // holder stored as the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.download_app_list_item_layout, parent, false);
            holder = new ViewHolder();

            holder.mFrontRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.front);
            holder.imageTextLinearLayout = (LinearLayout) convertView.findViewById(R.id.image_text);

            holder.delectLinearLayout = (LinearLayout) convertView.findViewById(R.id.game_on_bg);
            holder.delectImageView = (ImageView) convertView.findViewById(R.id.delectImageView);
            if (Download_AppFragment.tabFlag) {
                holder.delectImageView.setVisibility(View.VISIBLE);
            } else {
                holder.delectImageView.setVisibility(View.GONE);
            }
            holder.resourcesImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Image);
            holder.tittleText = (TextView) convertView.findViewById(R.id.download_List_Item_TittleText);
            holder.contentText = (TextView) convertView.findViewById(R.id.download_List_Item_ContentText);

            holder.downLoadProgress = (ProgressBar) convertView.findViewById(R.id.download_List_Item_Progress);
            holder.downLoadProgressText = (TextView) convertView.findViewById(R.id.download_List_Item_ProgressText);
            holder.fileSizeText = (TextView) convertView.findViewById(R.id.download_List_Item_FileSizeText);
            holder.downLoadStatusImage = (ImageView) convertView.findViewById(R.id.download_List_Item_Download_status_Image);
            holder.downLoadStatusText = (TextView) convertView.findViewById(R.id.download_List_Item_Download_status_Text);
            holder.currentSizeText = (TextView) convertView.findViewById(R.id.download_List_Item_CurrentSizeText);
            holder.PriceText = (TextView) convertView.findViewById(R.id.download_List_Item_PriceText);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.download_List_Item_RatingBar);
            holder.RatingText = (TextView) convertView.findViewById(R.id.download_List_Item_RatingText);
            holder.SizeText = (TextView) convertView.findViewById(R.id.download_List_Item_SizeText);

            convertView.setTag(holder);
            // Sizes and margins are applied once per inflated row, since recycled views keep them.
            new SetLayoutMargin()
                    .setWidth(holder.mFrontRelativeLayout, 128)
                    .setWidth(holder.imageTextLinearLayout, 96)
                    .setRelativeLayoutMargin(holder.imageTextLinearLayout, 10, 10, 0, 0)
                    .setRelativeLayout(holder.delectLinearLayout, 96, 96, 10, 10, 0, 0)
                    .setRelativeLayout(holder.delectImageView, 30, 30, 0, 4, 13, 0);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FileState fileState = list.get(position);
        // Set again on every bind because a recycled row keeps the visibility from the mode it was
        // created in.
        if (Download_AppFragment.tabFlag) {
            holder.delectImageView.setVisibility(View.VISIBLE);
        } else {
            holder.delectImageView.setVisibility(View.GONE);
        }

        holder.delectImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the delete icon only writes state -1 for this CID and broadcasts the
                // showDeBtn action; this adapter does not remove the row itself.
                dao.updateFileState(fileState.getCID(), -1);
                Intent showDeIntent = new Intent();
                showDeIntent.setAction("com.norririx.MoveStation_Android.showDeBtn");
                context.sendBroadcast(showDeIntent);
            }
        });


        if (!fileState.getThUrl().contains("http://")
                && !fileState.getThUrl().contains("https://")) {
            fileState.setThUrl("http://www.appstore.example" + fileState.getThUrl());
        } else {
            fileState.setThUrl(fileState.getThUrl());
        }

        finalBitmap.display(holder.resourcesImage, fileState.getThUrl());
        holder.tittleText.setText(fileState.getName());
        holder.contentText.setText(fileState.getContent());

        holder.fileSizeText.setText(fileState.getFileSize());
        // The size text is parsed as megabytes, so "12.5M" becomes 12.5 and "512KB" 0.5. Any other
        // text left over, or an empty string, makes Float.valueOf throw.
        final float allsize = FileHelper.sizeInMegabytes(fileState.getFileSize());
        // The stored percent becomes a fraction of the total: 12.5 MB at 40% gives 12.5 * 0.4 =
        // 5.0, shown as "5M/" after truncation to int.
        double persent = fileState.getPercent() / 100.0d;
        holder.currentSizeText.setText((int) (allsize * persent) + "M" + "/");
        Log.e("KB", "allsize=" + allsize + ",persent=" + persent + ",fileState.getPercent()=" + fileState.getPercent());
        int Persent;
        if (fileState.getPercent() == 0) {
            // No stored percentage: derive it from the size of the partially downloaded file
            String filePath = AppConstant.NetworkConstant.savePath;
            // The partial file is looked up as the record's name plus ".apk" in savePath; for
            // example 3 MB on disk of a 12 MB total gives 3 * 100 / 12 = 25.
            float currentsize = FileHelper.sizeInMegabytes(FileHelper.setFileSize(FileHelper.returnFileLength(fileState.getName() + ".apk", filePath)));
            // A zero total would divide by zero, so it yields 0%.
            if (allsize == 0) {
                Persent = 0;
            } else {
                Persent = (int) (currentsize * 100 / allsize);
            }
        } else {
            Persent = fileState.getPercent();
        }
        // Each state check asks the Dao again rather than reusing one result; states 1 and 3 get
        // the finished layout with price and rating, every other state the progress layout.
        if (dao.selectState(fileState.getCID()) == 1 || dao.selectState(fileState.getCID()) == 3) {
            holder.delectLinearLayout.setVisibility(View.GONE);
            holder.downLoadProgressText.setVisibility(View.GONE);
            holder.tittleText.setText(fileState.getName());
        } else {
            holder.delectLinearLayout.setVisibility(View.VISIBLE);
        }
        // Both branches set every view they touch to visible or gone, so a recycled row never
        // keeps the layout of its previous record.
        if (dao.selectState(fileState.getCID()) == 1 || dao.selectState(fileState.getCID()) == 3) {
            holder.downLoadProgress.setVisibility(View.GONE);
            holder.fileSizeText.setVisibility(View.GONE);
            holder.downLoadProgress.setVisibility(View.GONE);
            holder.downLoadProgressText.setVisibility(View.GONE);
            holder.currentSizeText.setVisibility(View.GONE);

            holder.PriceText.setVisibility(View.VISIBLE);
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.RatingText.setVisibility(View.VISIBLE);
            holder.SizeText.setVisibility(View.VISIBLE);
            holder.PriceText.setText("积分:" + fileState.getPrice());
            // The rating bar receives half of getRate(), while the text shows the full value
            // followed by 分.
            holder.ratingBar.setRating(fileState.getRate() / 2);
            holder.RatingText.setText((float) fileState.getRate() + "分");
            holder.SizeText.setText(fileState.getFileSize());
        } else {
            holder.downLoadProgress.setVisibility(View.VISIBLE);
            holder.fileSizeText.setVisibility(View.VISIBLE);
            holder.downLoadProgress.setVisibility(View.VISIBLE);
            holder.downLoadProgressText.setVisibility(View.VISIBLE);
            holder.currentSizeText.setVisibility(View.VISIBLE);

            holder.PriceText.setVisibility(View.GONE);
            holder.ratingBar.setVisibility(View.GONE);
            holder.RatingText.setVisibility(View.GONE);
            holder.SizeText.setVisibility(View.GONE);
        }
        // Persent is applied to the bar and label in every state, even when the finished layout
        // hides them.
        holder.downLoadProgress.setProgress(Persent);
        holder.downLoadProgressText.setText(Persent + "%");
        // Title rules run in order and later ones overwrite earlier ones: for states 0, 2 and 4
        // the name appears only at 100%, otherwise a status word replaces it; states 1 and 3 keep
        // the name set above.
        if (dao.selectState(fileState.getCID()) == 0) {
            if (Persent == 100) {
                holder.tittleText.setText(fileState.getName());
            } else {
                holder.tittleText.setText("下载中");
            }
        }
        // States 1 and 3 show the open icon; type 4 labels it 安装 in state 1 or 打开 in state 3, and
        // type 3 labels it 播放.
        if (dao.selectState(fileState.getCID()) == 1 || dao.selectState(fileState.getCID()) == 3) {
            holder.downLoadStatusImage.setImageResource(R.drawable.open_old);
            if (fileState.getType() == 4) {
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

        // A final copy of the holder lets the click listener change this row's title at once; the
        // next bind recomputes it from the Dao.
        final ViewHolder cHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps do nothing in edit mode or on the row that matches Position.
                if (!Download_AppFragment.tabFlag) {// 是否是编辑状态
                    if (Position != position) {
                        // States 0 and 4 both send pauseDownload with the record, and the title
                        // shows 继续 straight away.
                        if (dao.selectState(fileState.getCID()) == 0) {
                            Intent intent = new Intent();
                            intent.setClass(context, DownloadService.class);
                            intent.putExtra("fileState", fileState);
                            intent.putExtra("flag", "pauseDownload");
                            context.startService(intent);
                            cHolder.tittleText.setText("继续");
                        } else if (dao.selectState(fileState.getCID()) == 4) {
                            Intent intent = new Intent();
                            intent.setClass(context, DownloadService.class);
                            intent.putExtra("fileState", fileState);
                            intent.putExtra("flag", "pauseDownload");
                            context.startService(intent);
                            cHolder.tittleText.setText("继续");
                        } else if (dao.selectState(fileState.getCID()) == 2) {
                            Intent intent = new Intent();
                            intent.setClass(context, DownloadService.class);
                            intent.putExtra("fileState", fileState);
                            intent.putExtra("flag", "restartDownload");
                            context.startService(intent);
                            if (dao.NewgetFileState(0, 0, 0).size() == 0) {
                                cHolder.tittleText.setText("下载中");
                            } else {
                                cHolder.tittleText.setText("排队中");
                            }

                        } else if (dao.selectState(fileState.getCID()) == 1) {

                            // State 1 opens the saved file in savePath, named after the record
                            // with .apk for type 4 or .mp4 for type 3; other types do nothing.
                            if (fileState.getType() == 4) {
                                FileHelper.openFile(context, AppConstant.NetworkConstant.savePath, fileState.getName() + ".apk", fileState.getType());

                            } else if (fileState.getType() == 3) {
                                FileHelper.openFile(context, AppConstant.NetworkConstant.savePath, fileState.getName() + ".mp4", fileState.getType());
                            }
                        } else if (dao.selectState(fileState.getCID()) == 3) {
                            // State 3 reports the open and launches the package the Dao holds for
                            // this CID; any exception on this path, from building the JSON to
                            // starting the activity, shows the 打开失败 toast.
                            try {
                                Log.i("getopenAppStr", "打开APP");
                                if (null == logaction) {
                                    logaction = new logAction(context);
                                }
                                // A new payload replaces any earlier one before the task starts,
                                // so the background read sees this tap's id, type and action 2.
                                isObj = new JSONObject();
                                isObj.put("id", fileState.getCID());
                                isObj.put("type", fileState.getType());
                                isObj.put("action", "2");

                                // The log task runs alongside the launch, so the app is started
                                // without waiting for the server's reply.
                                new AsyncOpenApp().execute(0);
                                String packageNameStr = dao.selectPNByCID(fileState.getCID());
                                Intent it = new Intent();
                                PackageManager packageManager = context.getPackageManager();
                                // getLaunchIntentForPackage replaces the empty Intent created
                                // above.
                                it = packageManager.getLaunchIntentForPackage(packageNameStr);
                                context.startActivity(it);
                            } catch (Exception e) {
                                Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 通知适配器数据改变 *
     */
    public void notifyData() {
        // The listener hears code 3 before the adapter redraws its rows.
        if (null != deleteListViewLinstener) {
            deleteListViewLinstener.listViewDataChange(3);
        }
        notifyDataSetChanged();
    }

    public List<FileState> getList() {
        return list;
    }

    /**
     * A null list becomes an empty one so getCount never dereferences null; the listener is told
     * with code 3, but rows are not redrawn until notifyData or notifyDataSetChanged runs.
     */
    public void setList(List<FileState> list) {
        if (null == list) {
            this.list = new ArrayList<FileState>();
        } else {
            this.list = list;
        }
        if (null != deleteListViewLinstener) {
            deleteListViewLinstener.listViewDataChange(3);
        }
    }

    /**
     * Marks one row whose taps the click handler skips; -1 or any index outside the list skips
     * none.
     */
    public void setPosition(int position) {
        this.Position = position;
    }

    /**
     * Holds one row's views after a single findViewById pass; getView keeps it as the row's tag.
     */
    class ViewHolder {
        private RelativeLayout mFrontRelativeLayout;
        private LinearLayout imageTextLinearLayout;

        public LinearLayout delectLinearLayout;
        public ImageView delectImageView;

        public ImageView resourcesImage;
        public TextView tittleText;
        public TextView contentText;

        public ProgressBar downLoadProgress;
        public TextView downLoadProgressText;
        public TextView fileSizeText;
        public ImageView downLoadStatusImage;
        public TextView currentSizeText;
        public TextView downLoadStatusText;

        public TextView PriceText;
        public RatingBar ratingBar;
        public TextView RatingText;
        public TextView SizeText;
    }

    /**
     * The listener receives code 3 from both notifyData and setList.
     */
    public void setOnListViewDataChangeLinstener(OnListViewDataChangeLinstener deleteListViewLinstener) {
        this.deleteListViewLinstener = deleteListViewLinstener;
    }

    /**
     * 与服务器交互，进行日志操作
     */
    private class AsyncOpenApp extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            // Without a payload no request is made, but the status is still read from logaction
            // and getopenAppStr keeps its previous value.
            if (isObj != null) {
                getopenAppStr = logaction.returnAction(isObj);
                Log.i("getopenAppStr", getopenAppStr);
            }
            Integer status = logaction.returnStatus();
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only status 200 parses the reply: error code 10003 starts a login and a retry, any
            // other nonzero code is ignored, and any other status shows a network error toast.
            if (result == 200) {
                int errorCode = resolveData.returnErrorCode(getopenAppStr);
                if (errorCode != 0) {
                    switch (errorCode) {
                        case 10003: {
                            // One Login is created and reused for later retries.
                            if (null == login) {
                                login = new Login(context);
                            }
                            new AsyncOpenAppLogin().execute(0);
                            break;
                        }
                    }
                }
            } else {
                Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 与服务器交互，进行登入操作
     */
    private class AsyncOpenAppLogin extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            // The login request runs off the main thread; its reply goes to getLoginStr for
            // onPostExecute.
            getLoginStr = login.returnTicket();
            Integer status = login.returnStatus();
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // On status 200 with error code 0 the ticket is parsed, committed synchronously under
            // the key ticket, and the log request is sent again with the same isObj; a nonzero
            // code ends the chain without a message.
            if (result == 200) {
                int errorCode = resolveData.returnErrorCode(getLoginStr);
                if (errorCode == 0) {
                    getTicketStr = resolveData.returnTicket(getLoginStr);
                    ed.putString("ticket", getTicketStr);
                    ed.commit();
                    new AsyncOpenApp().execute(0);
                }
            } else {
                Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
