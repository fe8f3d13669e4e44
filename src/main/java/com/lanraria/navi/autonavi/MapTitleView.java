/*
 * A full-width title bar built from the navi_view_title layout. It shows the text passed to
 * initView, and tapping its back image sends onAPIData(2, null) to the ViewBackListener given at
 * construction.
 */
package com.lanraria.navi.autonavi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanraria.navi.autonavi.listener.ViewBackListener;

import lanraria.hear.R;

public class MapTitleView extends LinearLayout {
	Context mContext;
	View mTitleView;
	TextView mTitleText;
	ImageView mTitleBack;
	ViewBackListener mBackListener;

	public MapTitleView(Context context, ViewBackListener onBack) {
		super(context);
		mBackListener = onBack;
		mContext = context;
		// The view is inflated with a null parent, so its root layout params are dropped; they are
		// supplied again at addView.
		mTitleView = LayoutInflater.from(mContext).inflate(
				R.layout.navi_view_title, null);
		mTitleText = (TextView) mTitleView.findViewById(R.id.title_text);
		mTitleBack = (ImageView) mTitleView.findViewById(R.id.title_back);
		// mBackListener is not null-checked, so the constructor must receive a listener, or a tap
		// would throw.
		mTitleBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBackListener.onAPIData(2, null);
			}
		});

		addView(mTitleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void initView(String msg) {
		mTitleText.setText(msg);
	}
}
