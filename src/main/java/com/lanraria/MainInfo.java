/*
 * Holds process-wide state in a lazily created singleton: a Context set through SetContext, a map
 * status integer, an address type string and a screen-bright wake lock. SetContext must run before
 * WakeOn, which reads that context to reach the power service. WakeOn and WakeOff pair up through
 * mWakeLock, whose null value means no lock is held by this object.
 */
package com.lanraria;

import android.content.Context;
import android.os.PowerManager;

public class MainInfo {
	//初始化全局量
	private Context m_oContext=null;
	//唤醒锁
	private PowerManager.WakeLock mWakeLock;
	private int mMapStatus=0;
	private  String addresstype="";
		
	
	public String getAddresstype() {
		return addresstype;
	}
	public void setAddresstype(String addresstype) {
		this.addresstype = addresstype;
	}
	public int getmMapStatus() {
		return mMapStatus;
	}
	public void setmMapStatus(int mMapStatus) {
		this.mMapStatus = mMapStatus;
	}
	//单例
	private static MainInfo m_MainInfo=null;
	public static MainInfo GetInstance()
	{
			if(m_MainInfo==null)
			{
				m_MainInfo=new MainInfo();
			}
			return m_MainInfo;
	}
	
	public Context GetContext()
	{
		return m_oContext; 
	}
	
	public void SetContext(Context context)
	{
		m_oContext = context;
	}
	
	/**
	 * Acquires a screen-bright wake lock once. Later calls do nothing until WakeOff clears it.
	 * Uses the context that EAApplication sets at start.
	 */
	public void WakeOn()
	{
		if(mWakeLock == null)
        {
            PowerManager pm = (PowerManager) m_oContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, m_oContext.getPackageName());
            if(mWakeLock.isHeld())
            {
            	mWakeLock.release();
            }
            mWakeLock.acquire();
        }
	}
	public void WakeOff()
	{
		 if(mWakeLock != null)
		 {
			 mWakeLock.release();
			 // Clearing the field lets a later WakeOn create and acquire a fresh lock instead of
			 // returning early.
			 mWakeLock = null;
		 }
	}
	
}
