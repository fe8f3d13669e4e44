/*
 * Linear layout wrapping the inflated speechhelp layout; its back button calls onResetView(2,
 * "SpeechHelp") on the listener given at construction.
 */
package com.lanraria.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lanraria.hear.R;

public class SpeechHelp extends LinearLayout {
	ImageView mBack;
	ImageView voiceStart;
	SpeechListener_old mListener;
	
	public SpeechHelp(Context context,SpeechListener_old lis) {
		super(context);
		mListener = lis;
		// Inflated with a null parent, so layout_ attributes on the XML root are dropped before
		// the view is added as the only child.
		View view =  LayoutInflater.from(context).inflate(R.layout.speechhelp, null);
		mBack = (ImageView) view.findViewById(R.id.title_back);
	    addView(view);
	    setOnClick();
		
	}
	
	public void setOnClick(){
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				  mListener.onResetView(2,"SpeechHelp");
			}
		});
	}
}
