/*
 * Turns an Android location into a MapCoordinate through a native library, which is loaded once
 * per class and also checks a license. Without the library, coordinates fall back to plain scaling
 * and the license check returns false. GetGPSRes is synchronized because the one-slot arrays are
 * output buffers shared by every native call on the instance.
 */
package elnovel;

import android.location.Location;

public class elnovel_2 {
	int[] m_nLong = null;
	int[] m_nLat = null;
	static
	{
		boolean bLoaded = true;
		
		try
		{	
			System.loadLibrary("gc");
		}
		catch (UnsatisfiedLinkError e)
		{
			bLoaded = false;
		}
		catch (SecurityException e)
		{
			bLoaded = false;
		}	
		m_bLoaded = bLoaded;
	}
	/**
	 * With no initializer, the static block's value stands; an initializer here would run after
	 * that block, in text order, and overwrite it.
	 */
	static boolean m_bLoaded;
	private native int CheckLicenseInfoEx(byte[] username, byte[] passwd);
	private native int getLL(int gpsx, int gpsy, int height, int weeks, int wress, int[] pLong, int[] pLat);
	public elnovel_2()
	{
		m_nLong = new int[1];
		m_nLat = new int[1];
	}
	
	public synchronized MapCoordinate GetGPSRes(Location location, MapCoordinate poIn)
	{
		double dGpsX, dGpsY, dGpsAlt;
		
		dGpsX = location.getLongitude();
		dGpsY = location.getLatitude();
		dGpsAlt = location.getAltitude();
		
		MapCoordinate pPoint1 = null;
		if (m_bLoaded)
		{
			// Splits the offset time into a week count and ms within the week: for example, lTime
			// 1000000000 gives week 1 and remainder 395200000.
			long lTime = location.getTime() - 315964800000L;
			// time is passed as a week count plus milliseconds within that week
			getLL((int)(dGpsX * 3600 * 1024), (int)(dGpsY * 3600 * 1024), 
					(int)dGpsAlt, (int)(lTime / 3600 / 24 / 7 / 1000), (int)(lTime % (3600 * 24 * 7 * 1000)), m_nLong, m_nLat);
			// Dividing by 1.024 is multiplying by 1000/1024, which gives the same
			// 1000-per-arc-second scale the fallback gets from 3600000 per degree.
			pPoint1 = new MapCoordinate((int)(m_nLong[0] / 1.024), (int)(m_nLat[0] / 1.024));
		}
		else
			pPoint1 = new MapCoordinate((int)(dGpsX * 3600000), (int)(dGpsY * 3600000));
		
		return pPoint1;
	}
	
	final int SIGNIN_ECODE_SUCCESS = 0;
	final int SIGNIN_ECODE_AN_ERROR = 1;
	final int SIGNIN_ECODE_MID_ERROR = 2;
	final int SIGNIN_ECODE_ANANDMID_ERROR = 3;
	public boolean CheckLicense(String strAN, String strMID)
	{
		boolean bRet = false;
		if (m_bLoaded == false ||
			(strAN == null || strAN.length() < 1) || 
			(strMID == null || strMID.length() < 1) )
			return bRet;

		byte[] AN = strAN.getBytes();
		byte[] MID = strMID.getBytes();
		int nRes = CheckLicenseInfoEx(AN, MID);
		System.out.println("F: elnovel.CheckLicense, res=" + nRes);
		switch (nRes)
		{
		case SIGNIN_ECODE_SUCCESS:
			bRet = true;
			break;
		case SIGNIN_ECODE_AN_ERROR:
		case SIGNIN_ECODE_MID_ERROR:
		case SIGNIN_ECODE_ANANDMID_ERROR:
		default:
			bRet = false;
			break;
		}

		return bRet;
	}
}
