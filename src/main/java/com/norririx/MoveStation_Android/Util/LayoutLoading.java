/*
 * Shows a loading panel while hiding one content container, then restores the content or switches
 * to a retry view. A constructor records which of four container kinds it was given. ininLayout
 * must run next to look up the loading views in the supplied activity. loadingShow, loadingSuccess
 * and loadingFailure then set visibility on those views and on the content container.
 */
package com.norririx.MoveStation_Android.Util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.norririx.MoveStation_Android.R;

public class LayoutLoading {
	private FrameLayout fra;
	private ScrollView scr;
	private RelativeLayout rel;
	private LinearLayout lin;
	/**
	 * Chooses which container field the switch statements touch: 1 means lin, 2 rel, 3 scr and 4
	 * fra. Each constructor sets one value, so only the matching field is non-null.
	 */
	private int ControlsType=0;
	private LinearLayout loadingShowLin,loading_loading_lin,loading_afresh_lin;
	private Activity activity=null;
	private FragmentActivity fragment=null;
	
	public LayoutLoading(LinearLayout lin){
		this.lin=lin;
		this.ControlsType=1;		
	}
	/**
	 * Only the RelativeLayout is kept; the View argument is not stored.
	 */
	public LayoutLoading(View txt,RelativeLayout rel){
		this.rel=rel;
		this.ControlsType=2;
	}
	public LayoutLoading(ScrollView scr){
		this.scr=scr;
		this.ControlsType=3;		
	}
	public LayoutLoading(FrameLayout fra){
		this.fra=fra;
		this.ControlsType=4;		
	}
	
	/**
	 * Must be called before any loading method, because those methods dereference the three views
	 * found here. The activity's layout must contain these ids as LinearLayouts, or the casts
	 * throw.
	 */
	public void ininLayout(Activity view){
		activity=view;
		loadingShowLin=(LinearLayout) view.findViewById(R.id.loadinglayout);
		loading_loading_lin=(LinearLayout) view.findViewById(R.id.loading_data_loading_relative);
		loading_afresh_lin=(LinearLayout) view.findViewById(R.id.loading_data_loading_afresh_lin);	
	}
	
	public void ininLayout(FragmentActivity view ){
		fragment=view;
		loadingShowLin=(LinearLayout) view.findViewById(R.id.loadinglayout);
		loading_loading_lin=(LinearLayout) view.findViewById(R.id.loading_data_loading_relative);
		loading_afresh_lin=(LinearLayout) view.findViewById(R.id.loading_data_loading_afresh_lin);
	}
	
	/**
	 * Content is made INVISIBLE rather than GONE, so it keeps its space while the panel shows over
	 * it.
	 */
	public void loadingShow(){
		loading_loading_lin.setVisibility(View.VISIBLE);
		loading_afresh_lin.setVisibility(View.GONE);
		loadingShowLin.setVisibility(LinearLayout.VISIBLE);
		switch (this.ControlsType) {
		case 1:
			lin.setVisibility(LinearLayout.INVISIBLE);
			break;
		case 2:
			rel.setVisibility(RelativeLayout.INVISIBLE);
			break;
		case 3:
			scr.setVisibility(View.INVISIBLE);
			break;
		case 4:
			fra.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	public void loadingSuccess(){
		// The retry view is set visible while its parent panel goes GONE. It stays hidden until
		// loadingShow runs, and loadingShow hides it again first.
		loading_loading_lin.setVisibility(View.GONE);
		loading_afresh_lin.setVisibility(View.VISIBLE);
		loadingShowLin.setVisibility(LinearLayout.GONE);
		switch (this.ControlsType) {
		case 1:
			lin.setVisibility(LinearLayout.VISIBLE);
			break;
		case 2:
			rel.setVisibility(RelativeLayout.VISIBLE);
			break;
		case 3:
			scr.setVisibility(View.VISIBLE);
			break;			
		case 4:
			fra.setVisibility(View.VISIBLE);
			break;
		}
	}
	public void loadingFailure(View.OnClickListener afreshClick){
		// Order matters: loadingShow hides the retry view, so the spinner/retry swap must come
		// after it. The listener is set on every failure and replaces any earlier one.
		this.loadingShow();
		loading_loading_lin.setVisibility(View.GONE);
		loading_afresh_lin.setVisibility(View.VISIBLE);
		loading_afresh_lin.setOnClickListener(afreshClick);
	}
}
