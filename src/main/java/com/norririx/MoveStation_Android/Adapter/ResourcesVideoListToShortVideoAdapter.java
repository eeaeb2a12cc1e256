/*
 * Binds videos to the short-format row: thumbnail, title, an optional subtitle cut to fit, segment
 * length over the image and play count. When imgeWidth and imgeHeigth are nonzero, they set the
 * size FinalBitmap loads at and are passed to UIHelper to size the poster. The wh size that
 * results also limits how long the subtitle may be. Rows keep a ResourcesListView holder in the
 * view tag. setData swaps the list reference without refreshing the list.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Model.ResourcesListView;
import com.norririx.MoveStation_Android.Model.Resources_VideoModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.UIHelper;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ResourcesVideoListToShortVideoAdapter extends BaseAdapter {  
	private android.content.Context mContext;
	private ResourcesListView resourcesListView;
	private int statusInt=0;
	/**
	 * Zero in either value skips poster resizing and subtitle truncation.
	 */
	private int imgeWidth=0,imgeHeigth=0;
	private String samiltype;
	
	private ArrayList<Resources_VideoModel> resources_VideioList;
	private FinalBitmap finalBitmap;
	
	
	public ResourcesVideoListToShortVideoAdapter(Context act,ArrayList<Resources_VideoModel> aResources_VideioList,String samiltypes,int imgeWidths,int imgeHeigths){
		mContext=act;
		resources_VideioList=aResources_VideioList;
		samiltype=samiltypes;
		imgeWidth=imgeWidths;
		imgeHeigth=imgeHeigths;
		finalBitmap = FinalBitmap.create(act);
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
		
      }  
      
    @Override  
    public int getCount() {  
		return resources_VideioList.size();
         }  
    @Override  
    public Object getItem(int position) {  
         return position;
       }
      
    @Override  
    public long getItemId(int position) {  
         return position;  
        }  
    public void setData(ArrayList<Resources_VideoModel> aResources_VideioLists) {
    	resources_VideioList=aResources_VideioLists;
    }
    public View getView(int position, View convertView, ViewGroup parent) {  
    	 // Stays null unless both image sizes are nonzero; the subtitle code checks it before
    	 // using it.
    	 int[] wh=null; 
    	 if (convertView == null) {  
    	      convertView = LayoutInflater.from(mContext).inflate(R.layout.resources_video_list_to_short_item_layout, parent,  
    	        false);  
    	       
    	      resourcesListView=new ResourcesListView();    	     
    	      resourcesListView.tittleText = (TextView) convertView.findViewById(R.id.resources_List_Item_to_short_TittleText);
    	      resourcesListView.contentText = (TextView) convertView.findViewById(R.id.resources_List_Item_to_short_TittleSubtitleText);
    	      resourcesListView.ratingText=(TextView) convertView.findViewById(R.id.resources_List_Item_to_short_date_value);
    	      resourcesListView.resourcesImage=(ImageView) convertView.findViewById(R.id.resources_List_Item_to_short_Image);
    	      resourcesListView.relativeLayout=(RelativeLayout) convertView.findViewById(R.id.resources_List_Item_to_short_Image_relative);
    	      resourcesListView.rightText=(TextView) convertView.findViewById(R.id.resources_List_Item_to_short_Image_righttext);
    	      resourcesListView.relativeLayoutOfPlayImage=(RelativeLayout) convertView.findViewById(R.id.resources_List_Item_Relative);
    	      convertView.setTag(resourcesListView);  
    	 }else{        	
    		 resourcesListView = (ResourcesListView)convertView.getTag();  
    	 }    	
    	
    	// Passes imgeWidth and imgeHeigth to FinalBitmap as the requested bitmap size, on every
    	// bind, so recycled rows get the current poster.
    	finalBitmap.display(resourcesListView.resourcesImage, resources_VideioList.get(position).imageUrl,imgeWidth,imgeHeigth,false);
         
        /********** Set Data to views *********/ 
    	resourcesListView.tittleText.setText(resources_VideioList.get(position).name);
    	
    	if(imgeWidth!=0&&imgeHeigth!=0){
    		// UIHelper converts the 204 by 142 design size for the given width and height; wh[0]
    		// and wh[1] are then used as the image width and height.
    		wh=UIHelper.resolutionRatioConversion(mContext, imgeWidth, imgeHeigth, 204, 142);//按分辨率换算图片尺寸
            UIHelper.resolutionRatioConversionFont(imgeWidth, imgeHeigth, 20, 0);
            
            RelativeLayout.LayoutParams rlDetail_Game=new RelativeLayout.LayoutParams(wh[0],wh[1]);
            resourcesListView.resourcesImage.setLayoutParams(rlDetail_Game);
            RelativeLayout.LayoutParams rlDetail_relative=new RelativeLayout.LayoutParams(wh[0],wh[1]);
            resourcesListView.relativeLayout.setLayoutParams(rlDetail_relative);
            new SetLayoutMargin().setRelativeLayoutMargin(resourcesListView.relativeLayout, 15, 20, 20, 20);
    	}
    	// A row with a subtitle shows it, sets the play-image area to a height of 90 and keeps the
    	// title to one line. A row without one hides it, lets the title wrap to two lines and uses
    	// a height of 35. Both branches set these because rows are recycled.
    	if(!"".equals(resources_VideioList.get(position).phrase)){//有副标题
    		resourcesListView.contentText.setVisibility(View.VISIBLE);
    		LinearLayout.LayoutParams llplayimage=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 90);
    		 resourcesListView.relativeLayoutOfPlayImage.setLayoutParams(llplayimage);
    		 // The width of one CJK character is the unit used to estimate how many characters
    		 // fit.
    		 float charWidth=resourcesListView.contentText.getPaint().measureText("百");
    		 if(imgeWidth!=0&&wh!=null){
    			 //屏幕除去图片剩余的宽度
        		 int  intwidth=imgeWidth-wh[0]-20;
        		 //计算最大字数
        		 int maxWidth=(int)((intwidth*2-60)/charWidth)-5;
        		 // Longer subtitles keep their first maxWidth characters plus "...", so 40
        		 // characters against a limit of 32 shows 32 and an ellipsis.
        		 if(resources_VideioList.get(position).phrase.length()>maxWidth){
        			 resourcesListView.contentText.setText("".equals(resources_VideioList.get(position).phrase)?"":resources_VideioList.get(position).phrase.substring(0, maxWidth)+"...");
        		 }else{
        			 resourcesListView.contentText.setText("".equals(resources_VideioList.get(position).phrase)?"":resources_VideioList.get(position).phrase);
        		 }
    		 }else{
    			 resourcesListView.contentText.setText("".equals(resources_VideioList.get(position).phrase)?"":resources_VideioList.get(position).phrase);
    		 }
    		 resourcesListView.tittleText.setSingleLine();
    	}else{
    		resourcesListView.contentText.setVisibility(View.GONE);
    		resourcesListView.tittleText.setSingleLine(false);
    		resourcesListView.tittleText.setMaxLines(2);
    		LinearLayout.LayoutParams llplayimage=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 35);
    		 resourcesListView.relativeLayoutOfPlayImage.setLayoutParams(llplayimage);
    	}
    	// The segment length string is shown over the thumbnail as given.
    	resourcesListView.rightText.setText(resources_VideioList.get(position).segmentLength);
    	
    	// The play count is shown in the view bound to the date_value id. Counts above 100000000
    	// use "亿次", counts above 10000 use "万次", and everything else, including exactly 10000,
    	// shows the plain number with "次".
    	String downloadsStr=resources_VideioList.get(position).downloads+"次";
    	if(resources_VideioList.get(position).downloads>100000000){
    		downloadsStr=resources_VideioList.get(position).downloads/100000000+"亿次";
    	}else if(resources_VideioList.get(position).downloads>10000){
    		downloadsStr=resources_VideioList.get(position).downloads/10000+"万次";
    	}
         resourcesListView.ratingText.setText(downloadsStr);
         
         return convertView;  
    }  
  
   

  
}
