/*
 * Binds videos to the long-format row: poster, title, actors, a region/year/subject line, episode
 * progress for some categories, rating, price and play count. The width and height given to the
 * constructor resize the poster through UIHelper, but only when both are nonzero. Whether the
 * rating and points views show depends on the global Constant.CS_TYPE. Rows keep a
 * ResourcesListView holder in the view tag. Every visibility is set on each bind because rows are
 * recycled. setData swaps the list reference without refreshing the list.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Model.ResourcesListView;
import com.norririx.MoveStation_Android.Model.Resources_VideoModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.UIHelper;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ResourcesVideoListToLongVideoAdapter extends BaseAdapter {  
	private android.content.Context mContext;
	private ResourcesListView resourcesListView;
	private int statusInt=0;
	private String samiltype;
	/**
	 * A width or height of 0 means the poster keeps its layout size and no resizing is done.
	 */
	private int width=0,height=0;
	
	private ArrayList<Resources_VideoModel> resources_VideioList;
	private FinalBitmap finalBitmap;
	
	
	public ResourcesVideoListToLongVideoAdapter(Context act,ArrayList<Resources_VideoModel> aResources_VideioList,String samiltypes,int widths,int heights) {
		mContext=act;
		resources_VideioList=aResources_VideioList;
		samiltype=samiltypes;
		finalBitmap = FinalBitmap.create(act);
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
		width=widths;
		height=heights;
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
    /**
     * Fills a recycled or new row from the model at position; all view state is reset here because
     * a recycled row still carries the previous row's values.
     */
    public View getView(int position, View convertView, ViewGroup parent) {  
    	
    	 if (convertView == null) {  
    	      convertView = LayoutInflater.from(mContext).inflate(R.layout.resources_video_list_to_long_item_layout, parent,  
    	        false);  
    	       
    	      resourcesListView=new ResourcesListView();    	     
    	      resourcesListView.tittleText = (TextView) convertView.findViewById(R.id.resources_List_Item_to_long_TittleText);
    	      resourcesListView.pingfenText = (TextView) convertView.findViewById(R.id.pingfen_text);
    	      resourcesListView.jifenText = (TextView) convertView.findViewById(R.id.jifen_text);
    	      resourcesListView.starringText = (TextView) convertView.findViewById(R.id.resources_List_Item_to_long_starring_value);
    	      resourcesListView.contentText = (TextView) convertView.findViewById(R.id.resources_List_Item_to_long_region_value);
    	      resourcesListView.rightText = (TextView) convertView.findViewById(R.id.resources_List_Item_to_long_Image_righttext);
    	      resourcesListView.ratingBar = (RatingBar) convertView.
    	        findViewById(R.id.resources_List_Item_to_long_score_ratingbar);
    	      resourcesListView.ratingText=(TextView) convertView.findViewById(R.id.resources_List_Item_to_long_score_ratingbar_text);
    	      resourcesListView.priceText = (TextView) convertView.findViewById(R.id.resources_List_Item_to_long_price_value);
    	      resourcesListView.downLoadText = (TextView) convertView.findViewById(R.id.resources_List_Item_to_long_amountplay_value);
    	      resourcesListView.resourcesImage=(ImageView) convertView.findViewById(R.id.resources_List_Item_to_long_Image);
    	      resourcesListView.relativeLayout=(RelativeLayout) convertView.findViewById(R.id.resources_List_Item_to_long_Relative_image);
    	      convertView.setTag(resourcesListView);  
    	 }else{        	
    		 resourcesListView = (ResourcesListView)convertView.getTag();  
    	 }    	
    	
    	// Called on every bind so a recycled image view gets the current row's poster;
    	// poster_image shows while loading or on failure.
    	finalBitmap.display(resourcesListView.resourcesImage, resources_VideioList.get(position).imageUrl);
    	
        /********** Set Data to views *********/ 
    	resourcesListView.tittleText.setText(resources_VideioList.get(position).name);
    	resourcesListView.starringText.setText(resources_VideioList.get(position).actor);
    	// Region, year and subject matter are each turned into a string, with null becoming empty,
    	// so the joining below can test emptiness with equals.
    	String sregion="";
    	if(resources_VideioList.get(position).region==null|resources_VideioList.get(position).region==""){
    		sregion="";
    	}else{
    		sregion=resources_VideioList.get(position).region;
    	}
    	String syear="";
    	if(resources_VideioList.get(position).year==null|resources_VideioList.get(position).year==""){
    		syear="";
    	}else{
    		syear=resources_VideioList.get(position).year;
    	}
    	String subjectMatter="";
    	if(resources_VideioList.get(position).subjectMatter==null|resources_VideioList.get(position).subjectMatter==""){
    		subjectMatter="";
    	}else{
    		subjectMatter=resources_VideioList.get(position).subjectMatter;
    	}
    	// Joins the non-empty parts with " | ": region "US", year "", subject "Drama" gives "US |
    	// Drama"; year alone gives just the year; all empty gives "".
    	String smxs="";
    	if(!"".equals(sregion)){
    		smxs=sregion;
    	}
    	if(!"".equals(syear)&&!"".equals(smxs)){
    		smxs=smxs+" | "+syear;
    	}else{
    		smxs=smxs+syear;
    	}
    	if(!"".equals(subjectMatter)&&!"".equals(smxs)){
    		smxs=smxs+" | "+subjectMatter;
    	}else{
    		smxs=smxs+subjectMatter;
    	}
    	resourcesListView.contentText.setText(smxs);
    	//以下几类资源要显示集数
    	if("1312231129308616b672064e51bdd9a2".equals(resources_VideioList.get(position).category)||
    			"140515160403532a8c59dfb7f418b93f".equals(resources_VideioList.get(position).category)||
    			"131119145729596cae6a0ba4a964f432".equals(resources_VideioList.get(position).category)||
    			"13111916050337739dc56b6366455d6c".equals(resources_VideioList.get(position).category)
    			){
    		 // The episode views are shown only for the listed categories; other rows hide them.
    		 resourcesListView.episode = (TextView) convertView.findViewById(R.id.resources_List_Item_to_long_Episode_value);
    		 resourcesListView.episodeText = (TextView) convertView.findViewById(R.id.resources_List_Item_to_long_Episode_text);
    		 resourcesListView.episodeText.setVisibility(View.VISIBLE);
    		 resourcesListView.episode.setVisibility(View.VISIBLE);
    		 // For the listed categories, when the display type is set and nonzero, all episodes
    		 // are out (episodes equals updateEpisodes) and there is more than one, the text reads
    		 // as complete: 24 gives "24集(全)".
    		 if(resources_VideioList.get(position).segmentDisplayType!=null&&
    				 resources_VideioList.get(position).segmentDisplayType!=0&&
    				 resources_VideioList.get(position).episodes.equals(resources_VideioList.get(position).updateEpisodes)&&
    				 resources_VideioList.get(position).episodes!=1
    				 ){
    			String  episodes=resources_VideioList.get(position).episodes+"集(全)";
    			 resourcesListView.episode.setText(episodes);
    		 }else if(resources_VideioList.get(position).segmentDisplayType!=null&& resources_VideioList.get(position).segmentDisplayType!=0&&
    				 resources_VideioList.get(position).episodes>0){
    			// Otherwise, with a positive total, progress is shown as "更新至12集/24集", meaning
    			// updated to episode 12 of 24.
    			String  episodes="更新至"+resources_VideioList.get(position).updateEpisodes+"集/"+resources_VideioList.get(position).episodes+"集";
    			 resourcesListView.episode.setText(episodes);
    		 }else{
    			 // A null or zero display type, or a total of 0 or less, hides both episode views.
    			 resourcesListView.episodeText.setVisibility(View.GONE);
        		 resourcesListView.episode.setVisibility(View.GONE);
    		 }
    	}else{
    		 // Other categories always hide the episode views. Both branches set visibility
    		 // because a recycled row may have shown them for an earlier category.
    		 resourcesListView.episode = (TextView) convertView.findViewById(R.id.resources_List_Item_to_long_Episode_value);
    		 resourcesListView.episodeText = (TextView) convertView.findViewById(R.id.resources_List_Item_to_long_Episode_text);
    		 resourcesListView.episodeText.setVisibility(View.GONE);
    		 resourcesListView.episode.setVisibility(View.GONE);
    	}
    	if(width!=0&&height!=0){
    		// UIHelper converts the 184 by 244 design size for the given width and height; wh[0]
    		// is used as the width and wh[1] as the height below.
    		int[] wh=UIHelper.resolutionRatioConversion(mContext, width, height, 184, 244);//按分辨率换算图片尺寸
            UIHelper.resolutionRatioConversionFont(width, height, 20, 0);
            //image的布局设置
            LinearLayout.LayoutParams rlDetail_Vedio_Lin=new LinearLayout.LayoutParams(wh[0],wh[1]);
            // The container gets LinearLayout params and the image inside it gets RelativeLayout
            // params, both sized wh, and the container also gets its margins set.
            resourcesListView.relativeLayout.setLayoutParams(rlDetail_Vedio_Lin);
            new SetLayoutMargin().setLinearLayoutMargin(resourcesListView.relativeLayout, 15, 20, 20, 20);
            
            RelativeLayout.LayoutParams rlDetail_Vedio=new RelativeLayout.LayoutParams(wh[0],wh[1]);
            resourcesListView.resourcesImage.setLayoutParams(rlDetail_Vedio);
    	}
    	
    	
    	// The star bar shows half the rate, so 7 gives 3.5 stars, as long as rate is not an
    	// integer type. Clearing the indicator flag and then disabling the bar leaves it
    	// unresponsive to touch.
    	resourcesListView.ratingBar.setRating(resources_VideioList.get(position).rate/2);
    	resourcesListView.ratingBar.setIsIndicator(false);
    	resourcesListView.ratingBar.setEnabled(false);
    	//rating
    	
    	String sRate="";
    	// A rate of 0 becomes "0", and the ratingText next to the bar is then left empty instead
    	// of showing "0分". A rate of 10 is forced to "10" whatever the string form of rate gives;
    	// other values use the plain string form.
    	if(resources_VideioList.get(position).rate==0){
    		sRate="0";
    	}else{
    		sRate=resources_VideioList.get(position).rate+"";
    	}
    	if(resources_VideioList.get(position).rate==10){
    		sRate="10";
    	}
    	resourcesListView.rightText.setText(sRate);
    	resourcesListView.ratingText.setText("0".equals(sRate)?"":sRate+"分");
    	// Price text: a positive price gets a plus sign (5 gives "+5"), a negative price shows its
    	// own minus sign (-5 gives "-5"), and zero shows "0分".
    	String priceStr=resources_VideioList.get(position).price+"分";
    	if(resources_VideioList.get(position).price>0){
    		priceStr="+"+resources_VideioList.get(position).price;
    		
    	}else if(resources_VideioList.get(position).price<0){
    		priceStr=resources_VideioList.get(position).price+"";
    	}
    	resourcesListView.priceText.setText(priceStr);	
    	
    	// In internet mode the price, rating and points views are hidden; otherwise they are made
    	// visible again, which a recycled row needs.
    	if(Constant.CS_TYPE==Constant.INTERNET_TYPE){//如果是互联网格式，就不显示 隐藏 ratingbar,rightText,priceText 评分 积分  参与评分
    		resourcesListView.priceText.setVisibility(View.GONE);
        	resourcesListView.rightText.setVisibility(View.GONE);
        	resourcesListView.ratingBar.setVisibility(View.GONE);
        	resourcesListView.pingfenText.setVisibility(View.GONE);
        	resourcesListView.jifenText.setVisibility(View.GONE);
    	}else{
    		resourcesListView.priceText.setVisibility(View.VISIBLE);
        	resourcesListView.rightText.setVisibility(View.VISIBLE);
        	resourcesListView.ratingBar.setVisibility(View.VISIBLE);
        	resourcesListView.pingfenText.setVisibility(View.VISIBLE);
        	resourcesListView.jifenText.setVisibility(View.VISIBLE);
    	}
         
    	// Play counts above 100000000 are divided down and shown with "亿次", and counts above 10000
    	// with "万次". Counts at or below 10000 show the plain number with "次", so exactly 10000
    	// gives "10000次".
    	String downloadsStr=resources_VideioList.get(position).downloads+"次";
    	if(resources_VideioList.get(position).downloads>100000000){
    		downloadsStr=resources_VideioList.get(position).downloads/100000000+"亿次";
    	}else if(resources_VideioList.get(position).downloads>10000){
    		downloadsStr=resources_VideioList.get(position).downloads/10000+"万次";
    	}
         resourcesListView.downLoadText.setText(downloadsStr);
        
        
         return convertView;  
    }  
  
   

  
}
