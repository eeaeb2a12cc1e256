/*
 * Holds the widgets of one download row: title, content, status and progress texts, a resource
 * image, a status image and a progress SeekBar.
 */
package com.norririx.MoveStation_Android.Model;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class DownloadListView {
	
	public TextView tittleText;
	public TextView contentText;
	public TextView downLoadStatusText;
	public TextView downLoadProgressText;
	
	public ImageView resourcesImage;
	public ImageView downLoadStatusImage;
	
	public SeekBar downLoadProgress;

}
