/*
 * Inflates the zoom layout and keeps references to its zoom-in and zoom-out images; onClick
 * switches on the clicked view's id.
 */
package com.lanraria.navi.autonavi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lanraria.hear.R;

public class ZoomView extends LinearLayout implements View.OnClickListener {

	ImageView m_ZoomOut = null;
	ImageView m_ZoonIn = null;
	public ZoomView(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.zoom_layout, null);
		m_ZoomOut = (ImageView)view.findViewById(R.id.zoomOut);
		m_ZoonIn = (ImageView) view.findViewById(R.id.zoomIn);
		addView(view);
	}

	@Override
	public void onClick(View v) {
		// Switching on the id lets one listener instance serve both images; any other id falls
		// through to default.
		switch (v.getId()) {
		case R.id.zoomIn:
			
			break;
		case R.id.zoomOut:
			
			break;
		default:
			break;
		}
	}

}
