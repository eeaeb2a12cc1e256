/*
 * Binds a list of Resources_VideoModel entries to rows showing a poster, name, phrase, rating,
 * file size and price. The constructor sets up one FinalBitmap with the poster_image drawable as
 * both loading and failure image; each getView then asks it to load the row's imageUrl into that
 * row's image view. Rows keep a ResourcesListView holder in the view tag so the views are looked
 * up only on first inflation. setData swaps the list reference without refreshing the list.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Model.ResourcesListView;
import com.norririx.MoveStation_Android.Model.Resources_VideoModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.FileHelper;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ResourcesVideoListAdapter extends BaseAdapter {  
	private android.content.Context mContext;
	/**
	 * Overwritten on every getView call, so it only refers to the row currently being bound.
	 */
	private ResourcesListView resourcesListView;
	private int statusInt=0;
	private ArrayList<Resources_VideoModel> resources_VideioList;
	private FinalBitmap finalBitmap;
	
	
	public ResourcesVideoListAdapter(Context act,ArrayList<Resources_VideoModel> aResources_VideioList) {
		mContext=act;
		resources_VideioList=aResources_VideioList;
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
         // Returns the position, not the model; callers read the list by index themselves.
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
    	
    	 // A new row is inflated and its holder filled only when no recycled view is offered; a
    	 // recycled view brings its holder back through getTag.
    	 if (convertView == null) {  
    	      convertView = LayoutInflater.from(mContext).inflate(R.layout.resources_video_list_item_layout, parent,  
    	        false);  
    	       
    	      resourcesListView=new ResourcesListView();    	     
    	      resourcesListView.tittleText = (TextView) convertView.findViewById(R.id.resources_List_Item_TittleText);
    	      resourcesListView.contentText = (TextView) convertView.findViewById(R.id.resources_List_Item_ContentText);
    	      resourcesListView.ratingText = (TextView) convertView.findViewById(R.id.resources_List_Item_RatingText);
    	      resourcesListView.priceText = (TextView) convertView.findViewById(R.id.resources_List_Item_PriceText);
    	      resourcesListView.sizeText = (TextView) convertView.findViewById(R.id.resources_List_Item_SizeText);
    	      resourcesListView.resourcesImage=(ImageView) convertView.findViewById(R.id.resources_List_Item_Image);
    	      resourcesListView.ratingBar = (RatingBar) convertView.
    	        findViewById(R.id.resources_List_Item_RatingBar);
    	      convertView.setTag(resourcesListView);  
    	 }else{        	
    		 resourcesListView = (ResourcesListView)convertView.getTag();  
    	 }    	
    	
    	// Called on every bind, recycled rows included, so the image view is pointed at the new
    	// row's URL instead of keeping the previous row's poster.
    	finalBitmap.display(resourcesListView.resourcesImage, resources_VideioList.get(position).imageUrl);
    	
        /********** Set Data to views *********/ 
    	resourcesListView.tittleText.setText(resources_VideioList.get(position).name);
    	resourcesListView.contentText.setText(resources_VideioList.get(position).phrase);    	
    	// The rate gets the "分" (score) suffix, for example 8 becomes "8分".
    	resourcesListView.ratingText.setText(resources_VideioList.get(position).rate+"分");
    	// The raw size goes through FileHelper.setFileSize and its string result is shown as is.
    	resourcesListView.sizeText.setText(FileHelper.setFileSize(resources_VideioList.get(position).size));
    	
    	// The rate is halved for the star bar, so a rate of 8 sets the bar to 4.
    	resourcesListView.ratingBar.setRating(resources_VideioList.get(position).rate/2);
    	// The price is prefixed with "积分:" (points), for example 5 becomes "积分:5".
    	resourcesListView.priceText.setText("积分:"+resources_VideioList.get(position).price);  	
  
        
        
         return convertView;  
    }  
  
   

  
}
