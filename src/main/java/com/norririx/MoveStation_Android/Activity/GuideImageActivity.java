/*
 * Shows a list of guide images as full-screen pages in a ViewPager, with a title taken from the
 * Intent. The GuideImgInfo list arrives as a Parcelable ArrayList extra, and ImagePagerAdapter
 * creates one page per entry, loading its image with a spinner shown meanwhile. The current page
 * index is written in onSaveInstanceState and read back in onCreate, so a recreated activity
 * reopens on the same page.
 */
package com.norririx.MoveStation_Android.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Model.GuideImgInfo;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class GuideImageActivity extends BaseUmengCountActivity implements View.OnClickListener 
{
	private final String TAG=GuideImageActivity.class.getSimpleName();
	
	public static final String TITLE="title";
	
	/**
	 * Intent extra key for the ArrayList of GuideImgInfo shown as pages.
	 */
	public static final String IMG_INFO="imgInfo";
	
	/**
	 * Bundle key under which the current page index is kept across recreation.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";  
    
	private ViewPager viewpager_guide_image;  
	
	private String title;
	
	private ArrayList<GuideImgInfo> mImginfos;
	
	private LinearLayout  ll_person_center_title_back;
	
	private TextView tv_base_title_layout_title;
	
	/**
	 * Page to open first: 0 on a normal start, or the saved index when the activity is restored.
	 */
	private int pagerPosition;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();  
	
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.guide_image_activity_layout);
		
		// savedInstanceState is non-null only when the activity is being recreated. This read must
		// come before initView, which passes pagerPosition to setCurrentItem.
		if (savedInstanceState != null)   
        {
			//判断是通过正常生命周期进入界面还是因为内存回收而恢复  
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);  
        }  
		
		// Image options: placeholder drawables for an empty URI and for a failed load, the view
		// cleared before each load, disk caching, exact scaling, RGB_565 bitmaps (2 bytes per
		// pixel, no alpha) and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()  
		  .showImageForEmptyUri(R.drawable.image_is_empty)  
		  .showImageOnFail(R.drawable.image_load_faile)  
		  .resetViewBeforeLoading(true)  
		  .cacheOnDisc(true)  
		  .imageScaleType(ImageScaleType.EXACTLY)  
		  .bitmapConfig(Bitmap.Config.RGB_565)  
		  .displayer(new FadeInBitmapDisplayer(300))  
		  .build(); 
		
		initData();
		
		initView();
	}
	
	/** 
     * 初始化Intent传值 
     */  
    private void initData() 
    {  
		title = getIntent().getStringExtra(TITLE);
		mImginfos=getIntent().getParcelableArrayListExtra(IMG_INFO);
    }  
	
	 /** 
     * 初始化View 
     */  
    private void initView() 
    {  
		// 标题  
        tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
        tv_base_title_layout_title.setText(title);
        // 标题的返回按钮  
        ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        ll_person_center_title_back.setOnClickListener(this);
        viewpager_guide_image=(ViewPager) findViewById(R.id.viewpager_guide_image);
        // With a null or empty list, no adapter is set and the pager stays blank.
        if (mImginfos!=null&&mImginfos.size()>0)
        {
        	viewpager_guide_image.setAdapter(new ImagePagerAdapter(mImginfos));
            // The restored index is applied after the adapter is set, so the pager already has
            // pages to select.
            viewpager_guide_image.setCurrentItem(pagerPosition);
        }
    }  
    
    @Override  
    protected void onSaveInstanceState(Bundle outState) 
    {  
        super.onSaveInstanceState(outState);  
        // viewpager_guide_image is bound in initView during onCreate, so it exists by the time
        // state is saved.
        outState.putInt(STATE_POSITION, viewpager_guide_image.getCurrentItem());  
    } 
	
	@Override  
    public void onClick(View v) 
    {  
        switch (v.getId()) 
        {  
		        // 标题的返回按钮  
		        case R.id.ll_person_center_title_back:  
		            finish();  
		            break;  
		        default:  
		            break;  
	       }  
    }
	
	/**
	 * Adapter with one page per GuideImgInfo. Each page's inflated layout is itself the key object
	 * returned by instantiateItem, so isViewFromObject compares by equality and destroyItem
	 * removes that same object from the pager.
	 */
	private class ImagePagerAdapter extends PagerAdapter 
    {  
        private ArrayList<GuideImgInfo> mImgs;  
        private LayoutInflater inflater;  
  
        ImagePagerAdapter(ArrayList<GuideImgInfo> imgs) 
        {  
            mImgs = imgs;  
            inflater = getLayoutInflater();  
        }  
  
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) 
        {  
            ((ViewPager) container).removeView((View) object);  
        }  
  
        /**
         * Empty overrides of the View-based update callbacks; nothing has to run before or after a
         * batch of page changes.
         */
        @Override  
        public void finishUpdate(View container) 
        {  
        	
        }  
  
        @Override  
        public int getCount() 
        {  
            return mImgs.size();  
        }  
  
        @Override  
        public Object instantiateItem(ViewGroup view, int position) 
        {  
            // Inflated with attachToRoot false, because the page is added to the pager explicitly
            // further down.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);  
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);  
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);  
            // The image URL is the server prefix, File.separator and the entry's imgPath, and it
            // is logged before the load starts.
            LogFactory.createLog(TAG).d("img_url = http://www.guide-images.example"+File.separator+mImgs.get(position).imgPath);
            imageLoader.displayImage("http://www.guide-images.example"+File.separator+mImgs.get(position).imgPath, imageView,options, new SimpleImageLoadingListener() 
            {  
                // The spinner is shown when loading starts and hidden when loading fails or
                // completes.
                @Override  
                public void onLoadingStarted(String imageUri, View view) 
                {  
                    spinner.setVisibility(View.VISIBLE);  
                }  
  
                @Override  
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
                {  
                    spinner.setVisibility(View.GONE);  
                }  
  
                @Override  
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
                {  
                    spinner.setVisibility(View.GONE);  
                }  
            });  
            ((ViewPager) view).addView(imageLayout, 0);  
            return imageLayout;  
        } 
        
        @Override  
        public boolean isViewFromObject(View view, Object object) 
        {  
            return view.equals(object);  
        }  
  
        @Override  
        public void restoreState(Parcelable state, ClassLoader loader) 
        {  
        }  
  
        /**
         * Returns null, so the adapter saves no state of its own; the activity saves the page
         * index instead.
         */
        @Override  
        public Parcelable saveState() 
        {  
            return null;  
        }  
  
        @Override  
        public void startUpdate(View container) 
        {  
        }  
    }
}
