/*
 * Builds and shows a configurable dialog from a caller-supplied layout, which must contain the
 * title_layout, title, center_layout, content_text_view, sure and cancel views. Every showDialog
 * overload fills in defaults and delegates to the ten-argument version. That version swaps in a
 * View or text for the title and content, removes buttons that were not requested, wires listeners
 * and offsets the window. It returns a MyDialog that holds the Dialog, a shown flag and the
 * buttons keyed by their label objects, so callers can look up buttons with getButton and close
 * the dialog with dismess.
 */
package com.quasalor.bumper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalor.bumper.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义弹出框 DialogUtil
 * 
 */
public class MyDialog {

	/**
	 * Assigned at the end of showDialog; a MyDialog made with the public constructor has none
	 * until setDialog is called.
	 */
	private Dialog dialog;// 弹窗控制
	/**
	 * Set to true when showDialog finishes and to false only when dismess closes a showing dialog.
	 * Closing by touching outside leaves it true.
	 */
	private boolean isShow;

	/**
	 * Keys are the sure and cancel label objects exactly as passed, for example an Integer
	 * resource id or a String, so lookups must use the same value. The third button is never
	 * stored. If sure and cancel are equal, the cancel button replaces the sure button under that
	 * key.
	 */
	private Map<Object, Button> btns = new HashMap<Object, Button>();

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public Map<Object, Button> getBtns() {
		return btns;
	}

	public void setBtns(Map<Object, Button> btns) {
		this.btns = btns;
	}

	public MyDialog() {
		super();
	}

	/**
	 * 获取父视图的按钮
	 * 
	 * @param myDialog
	 * @param key
	 * @return
	 */
	public static Button getButton(final MyDialog myDialog, Object key) {
		// Returns null when myDialog is null or when the key was not used as a label.
		return (myDialog != null) ? myDialog.btns.get(key) : null;
	}

	/**
	 * 解析参数
	 * 
	 * @param context
	 * @param obj
	 * @return
	 */
	private static String parseParam(Context context, Object obj) {
		// An Integer is resolved as a string resource id through context.getString, any other
		// object becomes its toString, and null becomes an empty string. For example, "OK" stays
		// "OK".
		return (obj != null) ? (obj instanceof Integer) ? context.getString(Integer.parseInt(obj.toString())) : obj.toString() : "";
	}

	/**
	 * 销毁弹窗
	 */
	public static boolean dismess(final MyDialog myDialog) {
		// Returns true only when a showing dialog was actually closed. A second call finds it
		// hidden and returns false.
		if (myDialog != null) {
			if (myDialog.dialog.isShowing()) {
				myDialog.dialog.dismiss();
				myDialog.isShow = false;
				return true;
			}
		}
		return false;

	}

	/**
	 * 显示弹窗
	 * 
	 * @param context
	 *            上下文（当forceCancel时 context必须实现OnClickListener 供取消按钮强制点击事件）
	 * @param layout
	 *            弹窗样式
	 * @param title
	 *            标题
     *            比title位置的参数，可以是View添加到标题视图替换默认的文本视图
	 * @param content
	 *            内容
	 * @param sure
	 *            确认文字
	 * @param cancel
	 *            取消文字
     * @param forceCancel
    *            true：取消仍然显示执行回调方法 false:取消只显示弹窗
	 * @return
	 */

	public static MyDialog showDialog(Context context, int layout,int newX,int newY, Object title, Object content, Object sure, Object cancel, Object btn3,
                                      boolean forceCancel) {
		final MyDialog myDialog = new MyDialog();
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(layout, null);
		LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
        TextView txtTitle = (TextView) view.findViewById(R.id.title);

		// A null title removes the whole title layout. A View title replaces the default text view
		// inside it, and any other value becomes the title text.
		if (title != null) {
            if (title instanceof  View){
                titleLayout.removeView(txtTitle);
                titleLayout.addView((View) title);
            } else {
                txtTitle.setText(parseParam(context, title));
            }
		} else {
			view.removeView(titleLayout);
		}

		LinearLayout centerLayout = (LinearLayout) view.findViewById(R.id.center_layout);
		TextView txtContent = (TextView) view.findViewById(R.id.content_text_view);
        // Content has no removal branch: a null content leaves the text view in place with an
        // empty string.
        if (content instanceof  View){
            centerLayout.removeView(txtContent);
            centerLayout.addView((View) content);
        }else {
            txtContent.setText(parseParam(context, content));
        }

        Button btnSure = (Button)view.findViewById(R.id.sure);
        Button btnCancel = (Button)view.findViewById(R.id.cancel);

		if (sure != null) {
			btnSure.setText(parseParam(context, sure));
			// The sure button gets a listener only when the context itself implements
			// View.OnClickListener. That listener must tell the buttons apart itself, and nothing
			// here closes the dialog after the click.
			if (context instanceof View.OnClickListener) {
                btnSure.setOnClickListener((View.OnClickListener) context);
			}
			myDialog.btns.put(sure, btnSure);
		} else {
            // Removes the button's wrapper from the grandparent view, so the layout must nest each
            // button in its own container inside a LinearLayout.
            LinearLayout btnParentView = (LinearLayout)btnSure.getParent().getParent();
			btnParentView.removeView((View) btnSure.getParent());
		}

		if (cancel != null) {
            btnCancel.setText(parseParam(context, cancel));
			// With forceCancel, the cancel button goes to the context's listener just like sure,
			// and closing the dialog is left to that listener. Otherwise cancel only dismisses
			// through dismess.
			if (forceCancel) {
				if (context instanceof View.OnClickListener) {
                    btnCancel.setOnClickListener((View.OnClickListener) context);
				}
			} else {
                btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MyDialog.dismess(myDialog);
					}
				});
			}
			myDialog.btns.put(cancel, btnCancel);
		} else {
            LinearLayout btnParentView = (LinearLayout)btnCancel.getParent().getParent();
			btnParentView.removeView((View) btnCancel.getParent());
		}
		// The player_info_back view is looked up only when btn3 is given. Its listener always just
		// dismisses, whatever forceCancel is.
		if (btn3 != null) {
			Button btn_3 = (Button) view.findViewById(R.id.player_info_back);
			btn_3.setText(parseParam(context, btn3));
			btn_3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MyDialog.dismess(myDialog);
				}
			});
		}


		Dialog dialog = new Dialog(context, R.style.Dialog);
		dialog.setCanceledOnTouchOutside(true);

        // The x and y offsets are written into the window attributes before show. How they are
        // measured depends on the window gravity set by the dialog style.
        Window dialogWindow=dialog.getWindow();
        WindowManager.LayoutParams lp =dialogWindow.getAttributes();
        lp.x = newX;
        lp.y = newY;
        dialog.onWindowAttributesChanged(lp);
        dialog.show();

		// The content is set after show, the same order used by the other dialogs in this package.
		dialog.getWindow().setContentView(view);
		myDialog.dialog = dialog;
		myDialog.isShow = true;

		return myDialog;
	}

	/**
	 * 显示弹窗
	 * 
	 * @param context
	 *            上下文（当forceCancel时 context必须实现OnClickListener 供取消按钮强制点击事件）
	 * @param layout
	 *            弹窗样式
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param sure
	 *            确认文字
	 * @param cancel
	 *            取消文字
	 * @param forceCancel
	 *            true：取消仍然显示执行回调方法 false:取消只显示弹窗
	 * @return
	 */

	public static MyDialog showDialog(Context context, int layout,int newX,int newY, Object title, Object content, Object sure, Object cancel, boolean forceCancel) {
		// Passes null for the third button, so player_info_back is left untouched.
		return showDialog(context, layout, newX,newY,title, content, sure, cancel,null, forceCancel);
	}

	/**
	 * 显示弹窗
	 * 
	 * @param context
	 *            上下文
	 * @param layout
	 *            弹窗样式
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param sure
	 *            确认文字
	 * @param cancel
	 *            取消文字
	 * @return
	 */
	public static MyDialog showDialog(Context context, int layout,int newX,int newY, Object title, Object content, Object sure, Object cancel) {
		// Defaults forceCancel to false, so cancel only closes the dialog.
		return showDialog(context, layout, newX,newY,title, content, sure, cancel, false);
	}

	/**
	 * 显示弹窗
	 * 
	 * @param context
	 *            上下文
	 * @param layout
	 *            弹窗样式
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @return
	 */
	public static MyDialog showDialog(Context context, int layout, int newX,int newY,Object title, Object content) {
		// With no labels, both button wrappers are removed and the dialog has only a title and
		// content.
		return showDialog(context, layout, newX, newY,title, content, null, null, false);
	}

	/**
	 * Title-less variant: the title layout is removed, while the sure and cancel labels are kept.
	 */
	public static MyDialog showDialog(Context context, int layout,int newX,int newY, Object content , Object sure, Object cancel) {
		return showDialog(context, layout,newX,newY, null, content, sure, cancel, false);
	}
	/**
	 * 显示弹窗
	 *
	 * @param context
	 *            上下文
	 * @param layout
	 *            弹窗样式
	 * @param content
	 *            内容
	 * @return
	 */
	public static MyDialog showDialog(Context context, int layout, int newX,int newY,Object content) {
		// Content only: the title and both buttons are removed, leaving touching outside as the
		// way to close the dialog.
		return showDialog(context, layout, newX, newY, null, content, null, null, false);
	}
}
