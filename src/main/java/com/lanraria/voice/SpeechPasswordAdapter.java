/*
 * List adapter that shows each SpeechPassword as a row with either a host label or a user label.
 * Items are added one at a time or replaced as a whole, and getView reuses rows through a
 * ViewHolder stored as the view's tag. Neither add method notifies the adapter, so a caller has to
 * refresh the list view itself after a change.
 */
package com.lanraria.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

public class SpeechPasswordAdapter extends BaseAdapter{
	private Context mContext;
	private List<SpeechPassword> mList = null;
	
	public SpeechPasswordAdapter(Context mContext ){ 
		this.mContext =mContext; 
		mList = new ArrayList<SpeechPassword>();
	}

	public void addItem(SpeechPassword item)
	{
		mList.add(item);
	}

	/**
	 * Returns the live list, so changes made through it go straight into the adapter's data.
	 */
	public List<SpeechPassword> getList() {
		return mList;
	}
	
	public void addItems(List<SpeechPassword> item)
	{
		// The old entries are cleared before the new ones are copied in; a null list makes addAll
		// throw after the clear.
		mList.clear();
		mList.addAll(item);
	}
 
	@Override
	public int getCount() { 
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) { 
		// The id is the position, so ids do not follow items when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A new row looks up its views once and stores them in the tag; a recycled row gets them
		// back from the tag.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.speechpassworditem, null); 
			mHolder = new ViewHolder();
			mHolder.mHostLinear = (LinearLayout) convertView.findViewById(R.id.host);
			mHolder.mHostName = (TextView)convertView.findViewById(R.id.hostName); 
			
			mHolder.mUserLinear = (LinearLayout) convertView.findViewById(R.id.user);
			mHolder.mUserName = (TextView)convertView.findViewById(R.id.userName);
			

			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		SpeechPassword item = mList.get(position);
		// Both branches set both visibilities, because a recycled row may still show the other
		// type's layout.
		if(item.type == 0)
		{
			mHolder.mUserLinear.setVisibility(View.GONE);
			mHolder.mHostLinear.setVisibility(View.VISIBLE);
			mHolder.mHostName.setText(item.detail);
		}else{
			mHolder.mHostLinear.setVisibility(View.GONE);
			mHolder.mUserLinear.setVisibility(View.VISIBLE);
			mHolder.mUserName.setText(item.detail);
		}
		return convertView;
	}
	
	static class ViewHolder
	{
		public LinearLayout mHostLinear;
		public TextView mHostName;
		
		public LinearLayout mUserLinear;
		public TextView mUserName;
		 
	}

}
