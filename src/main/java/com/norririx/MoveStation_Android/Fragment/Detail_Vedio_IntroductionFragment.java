package com.norririx.MoveStation_Android.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.MoveStation_Android.R;

public class Detail_Vedio_IntroductionFragment extends BaseUmengCountFragment {
	
	/**
	 * Static, so every instance shows the text from the most recent newInstance call, not the one
	 * it was made with.
	 */
	private static String contentStr;
	
	public final static Detail_Vedio_IntroductionFragment newInstance(String aContent) {
		Detail_Vedio_IntroductionFragment fragment = new Detail_Vedio_IntroductionFragment();
		contentStr = aContent;
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View detail_Vedio_ContentFragment = inflater.inflate(R.layout.detail_vedio_introduction_layout, container, false);
		TextView contentText = (TextView)detail_Vedio_ContentFragment.findViewById(R.id.detail_Vedio_Introduction_Text);
		// Reads the static text when the view is created, so a later newInstance call changes what
		// a recreated view shows.
		contentText.setText(contentStr);
		return detail_Vedio_ContentFragment;
	}
 }
