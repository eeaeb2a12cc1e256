/*
 * Binds a JSONArray of query results to list rows, one row per array element, each row showing
 * that element's "name" as text. Rows keep a ResourcesListView holder in the view tag, so the text
 * view is looked up only when a row is first inflated and recycled rows reuse it. UpadateData only
 * swaps the array reference; the list redraws once the caller notifies it.
 */
package com.norririx.MoveStation_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Model.ResourcesListView;
import com.norririx.MoveStation_Android.R;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourcesQueryListAdapter extends BaseAdapter {  
	private android.content.Context mContext;
	private int tabindex=0;
	
	private ListView mListView;
	private ResourcesListView resourcesListView;
	private int statusInt;
	private FinalBitmap finalBitmap;
	
	private Dao dao=null;
	private boolean hasHeader = false; 
	
	private JSONArray jsonArr=null;
	
	public ResourcesQueryListAdapter(Context act,JSONArray jsonArrs) {
		jsonArr=jsonArrs;
		mContext=act;
		
      }  
      
    @Override  
    public int getCount() {  
         // The count follows whichever array is held at call time, so it changes as soon as
         // UpadateData replaces it.
         return jsonArr.length();  
         }  
    @Override  
    public Object getItem(int position) {  
         // Returns the position itself, not the JSON element, so callers must index jsonArr on
         // their own.
         return position;
       }
    public void UpadateData(JSONArray jsonArrs){
    	jsonArr=jsonArrs;
    }
    @Override  
    public long getItemId(int position) {  
         return position;  
        }  
      
    public View getView(int position, View convertView, ViewGroup parent) {     
    	 try {
    		 if (convertView == null) {
    			 convertView = LayoutInflater.from(mContext).inflate(R.layout.query_main_list_item_layout, parent,false);
    			 resourcesListView=new ResourcesListView();
    			 resourcesListView.tittleText = (TextView) convertView.findViewById(R.id.query_main_list_itme_text);

    			 convertView.setTag(resourcesListView);
    		 }else{        	
    			 resourcesListView = (ResourcesListView)convertView.getTag();
    		 }    	
    		
    		String s = null;
    		// A JSON null "name" becomes an empty string rather than text such as "null"; for
    		// example {"name":null} shows a blank row.
    		if(JSONObject.NULL.equals(jsonArr.getJSONObject(position).get("name"))){
    			s = "";
    		}else{
    			s = jsonArr.getJSONObject(position).getString("name");
    		}
    		resourcesListView.tittleText.setText(s);
    	
		} catch (Exception e) {
			// Any JSON failure, such as a missing "name" key, is only printed, and the row is
			// returned as it is, still holding whatever text its recycled view had before.
			e.printStackTrace(); 
		}
         return convertView;       
    }  
  
   

  
}
