/*
 * Shows one text passage in a single TextView. newInstance stores the text in the argument bundle,
 * onCreate reads it back into contentStr, and onCreateView puts it on screen. Keeping it in the
 * arguments lets the framework restore the text when it recreates the fragment.
 */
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
	 * This key is shared by newInstance and onCreate, and both must use the same value.
	 */
	private static final String ARG_CONTENT = "contentStr";
	
	/**
	 * The text this instance was made with, kept in its arguments.
	 */
	private String contentStr;
	
	public final static Detail_Vedio_IntroductionFragment newInstance(String aContent) {
		Detail_Vedio_IntroductionFragment fragment = new Detail_Vedio_IntroductionFragment();
		Bundle args = new Bundle();
		args.putString(ARG_CONTENT, aContent);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the fragment is built without newInstance. contentStr then stays
		// null and the TextView shows empty text.
		if (getArguments() != null) {
			contentStr = getArguments().getString(ARG_CONTENT);
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View detail_Vedio_ContentFragment = inflater.inflate(R.layout.detail_vedio_introduction_layout, container, false);
		TextView contentText = (TextView)detail_Vedio_ContentFragment.findViewById(R.id.detail_Vedio_Introduction_Text);
		// Reads this instance's text when the view is created.
		contentText.setText(contentStr);
		return detail_Vedio_ContentFragment;
	}
 }
