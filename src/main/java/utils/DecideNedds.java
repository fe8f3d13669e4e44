/*
 * Static helpers read device state through the application-wide context EAApplication.self: the
 * line number and subscriber IMSI from TelephonyManager, the first non-loopback IPv4 address, and
 * whether mobile or Wi-Fi data is up. Two more helpers turn a distance in metres into spoken-style
 * Chinese text. TransNumToCh_Aid rounds short distances to whole hundreds of metres and keeps one
 * kilometre decimal. TransNumToCh speaks short distances exactly and rounds long ones to whole
 * kilometres. No state is kept between calls, and the telephony and address lookups catch
 * exceptions and return a fallback value.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import ea.EAApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DecideNedds {
	
	/**
	 * Service names passed to getSystemService; getPhoneImsi uses the second one as a fallback.
	 */
	private static final String TELEPHONY_SERVICE_1 = "phone";
	private static final String TELEPHONY_SERVICE_2 = "phone2";

	/**
	 * Returns the line-1 number as TelephonyManager reports it, or null if the lookup throws.
	 */
	public static String getPMdn() {		
		String pmdn = null;		
		try {			
			TelephonyManager telMgr = (TelephonyManager) EAApplication.self.getSystemService(Context.TELEPHONY_SERVICE);			
			pmdn = telMgr.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pmdn;
	}

	/**
	 * Returns the subscriber id as TelephonyManager reports it, or null if the lookup throws.
	 */
	public static String getPImsi() {		
		String pImsi = null;		
		try {			
			TelephonyManager telMgr = (TelephonyManager) EAApplication.self.getSystemService(Context.TELEPHONY_SERVICE);			
			pImsi = telMgr.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pImsi;
	}
	
	/**
	 * Gets the subscriber IMSI, falling back to the second phone service
	 * 
	 * @return the IMSI, or null on error
	 */
	public static String getPhoneImsi() {
		// Starts empty, so a missing default manager leaves an empty result and the later fallback
		// is still tried; the catch below turns any failure into null.
		String mdString = "";
		try {
			TelephonyManager telMgr = (TelephonyManager) EAApplication.self
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telMgr != null) {
				mdString = telMgr.getSubscriberId();
			}
			if (TextUtils.isEmpty(mdString)
					&& false == TELEPHONY_SERVICE_1.equals("phone")) {
				telMgr = (TelephonyManager) EAApplication.self
						.getSystemService(TELEPHONY_SERVICE_1);
				if (telMgr != null) {
					mdString = telMgr.getSubscriberId();
				}
			}
			// The phone2 service is queried only when no subscriber id has been obtained yet, for
			// example when the default manager gave null or an empty string.
			if (TextUtils.isEmpty(mdString)) {
				telMgr = (TelephonyManager) EAApplication.self
						.getSystemService(TELEPHONY_SERVICE_2);
				if (telMgr != null) {
					mdString = telMgr.getSubscriberId();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mdString = null;
		}

		return mdString;
	}
	
	/**
	 * Walks every interface and each of its addresses in enumeration order and returns the first
	 * IPv4 address that isn't loopback. IPv6 addresses are skipped. An empty string comes back
	 * when no such address exists or the enumeration throws.
	 */
	public static String getPsdnIp() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr
							.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							String ipaddress = inetAddress.getHostAddress()
									.toString();
							return ipaddress;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}
	
	/**
	 * 联网标志
	 */
	private final static int LINK_NONE = 0;
	/**
	 * These values are the codes returned by checkNetworkInfo.
	 */
	private final static int LINK_WAP = 1;
	private final static int LINK_WIFI = 2;

	/**
	 * 判断是否网络
	 * 
	 * @return 0：无，1：wap，2：wifi
	 */
	public static int checkNetworkInfo() {

		// Type 0 is ConnectivityManager's mobile type and type 1 its Wi-Fi type. Mobile is checked
		// first, so when both are up the result is LINK_WAP. A CONNECTING state already counts as
		// up.
		ConnectivityManager conMan = (ConnectivityManager) EAApplication.self.getSystemService(
				Context.CONNECTIVITY_SERVICE);

		// mobile 3G Data Network
		NetworkInfo mobileInfo = conMan.getNetworkInfo(0);
		NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			return LINK_WAP;
		} else {

			// wifi
			NetworkInfo.State wifi = conMan.getNetworkInfo(1).getState();
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				return LINK_WIFI;
			}
		}
		return LINK_NONE;
	}
	
	/**
	 * Formats a distance in metres as Chinese text; bAbout picks the suffix ending in 后, and zero
	 * or negative input returns null. Below 1000 only whole hundreds are spoken, rounded on the
	 * tens digit. From 1000 up it speaks whole kilometres plus one truncated decimal digit for the
	 * remaining hundreds.
	 */
	public static String TransNumToCh_Aid(int nNum, boolean bAbout)
	{
		if (nNum <= 0)
			return null;
		
		boolean bMeter = true;
		int nMeters = 0;
		
		if (nNum < 1000)
		{
			bMeter = true;
		}
		else 
		{
			bMeter = false;
		}
		
		StringBuffer pwszRes = new StringBuffer();
		int iIndex = 0;  //number index;
		int iRemainder = 0 ;
		
		final String wszNum = "零一两三四五六七八九"; //number string;
		if (bMeter)
		{
			nMeters = nNum;
			// Example: 860 has tens digit 6, so iIndex becomes 1 and then 1+8=9 hundreds, giving
			// 九百米. 650 has tens digit 5, so iIndex stays 0 and the result is 六百米.
			if (nMeters % 100 / 10 > 5) //百位取整，0-5取整为0，6-9取整为1
			{
				iIndex = 1;
			}
			
			iRemainder = nMeters/100;
			if (iRemainder != 0)
			{
				iIndex += iRemainder;
				
				if (iIndex > 0)
					pwszRes.append(wszNum.charAt(iIndex > 9 ? 1 : iIndex)); //获得百位的数字
				else 
					pwszRes.append("壹"); 
				
				// Ten hundreds arise only for 950..999; for example 960 rounds to index 10 and is
				// written 一千 through table index 1.
				pwszRes.append(iIndex > 9 ? "千" : "百");
				iRemainder = nMeters%100;
			}
			else
			{
				// Under 100, values 60..99 round up to 壹百, while 1..59 return an empty string
				// rather than null.
				if (iIndex > 0) //百位是0，需要取整
				{
					pwszRes.append("壹百");
				}
				else //百位是0，又不需要取整
				{
					return "";
				}
				
			}
			
			if(bAbout)
				pwszRes.append("米后");
			else 
				pwszRes.append("米");
		}
		else  //kilometer
		{
			// Example 2550: nMeters is 550 and nNum is 2. No place above the units is set, so the
			// 2 becomes 二 because nMeters >= 100, then 点 and digit 5 for 550/100 follow, giving
			// 二点五公里. 1050 gives 一公里, since 50 m is below the decimal threshold.
			nMeters = nNum%1000; //不足一公里的米数
			nNum=nNum/1000;
			
			//万位
			iRemainder = nNum/10000; //获得万位的数
			if(iRemainder != 0)//处理万位
			{
				pwszRes.append(wszNum.charAt(iRemainder)); //获得万位的数字和单位
				pwszRes.append("万");
				
				//减去万位后取模
				nNum=nNum%10000;
			}
			
			//千位
			iRemainder = nNum/1000; //获得千位的数
			if(iRemainder != 0)//处理千位
			{
				pwszRes.append(wszNum.charAt(iRemainder)); //获得千位的数字和单位
				pwszRes.append("千");
				
				//减去千位后取模
				nNum=nNum%1000;
			}
			
			//百位
			iRemainder = nNum/100;
			if (iRemainder != 0)//处理百位
			{
				pwszRes.append(wszNum.charAt(iRemainder)); //获得百位的数字和单位
				pwszRes.append("百");
				//减去百位后取模
				nNum=nNum%100;
			}
			
			//十位
			iRemainder = nNum/10;
			if (iRemainder != 0)//处理十位
			{
				if(iRemainder==2)
				{
					pwszRes.append("二");
				}
				else 
				{
					pwszRes.append(wszNum.charAt(iRemainder)); //获得十位的数字
				}
				pwszRes.append("十");
				//减去十位后取模
				nNum=nNum%10;
			}
			else if (nNum != 0 && !pwszRes.toString().equals(""))
			{
				// A zero is inserted only between a spoken higher place and a nonzero units digit,
				// e.g. 105 km reads 一百零五.
				pwszRes.append(wszNum.charAt(0)); //十位为0时插入零
			}
			
			
			//个位
			iRemainder = nNum;
			if(iRemainder != 0)
			{
				// A units 2 is written 二 when a higher place precedes it (12 km gives 一十二) or a
				// decimal follows it; a lone 2 uses the table entry 两.
				if (iRemainder == 2 && (!pwszRes.toString().equals("") || (nMeters != 0 && nMeters >= 100) )) //个位为2时读作二
				{
					pwszRes.append("二");
				}
				else 
				{
					pwszRes.append(wszNum.charAt(iRemainder));
				}
			}
			
			//小数点
			if (nMeters != 0 && nMeters >= 100)
			{
				pwszRes.append("点");
				
				iRemainder = nMeters/100;
				if (iRemainder == 2) 
					pwszRes.append("二");
				else 
					pwszRes.append(wszNum.charAt(iRemainder)); //百位
			}
			
			if (bAbout)
			{
				pwszRes.append("公里后");
			}
			else
			{
				pwszRes.append("公里");
			}
			
		}
		
		return pwszRes.toString();
	}
	
	/**
	 * 输入单位米，输出中文数字
	 * @param nNum
	 * @return
	 */
	public static String TransNumToCh(int nNum)
	{
		
		// Below 1000 the metres are spoken exactly. From 1000 up the value is rounded to whole
		// kilometres: a remainder above 500 rounds up and exactly 500 rounds down, so 2501 gives 3
		// and 2500 gives 2. Zero or negative input returns null.
		if(nNum <= 0)
			return null;
		
		boolean bMeter = true;
		int nTmp=0;	
		int iTN=0;//临时
		if(nNum < 1000)
		{//米			
			bMeter = true;
		}
		else 
		{//公里
			bMeter=false;
			nTmp=(int) nNum/1000;
			if(nNum%1000>500)
			{
				nTmp++;
			}
			nNum=nTmp;
		}
		
		StringBuffer pwszRes = new StringBuffer();
		int iOffset = 0; //digital offset tip by 000;
		int iTempNum = 0;   //compute temp;
		
		final String wszNum = "零一两三四五六七八九"; //number string;
		
		if(pwszRes == null)
			return null;
		
		iTempNum = nNum;
				
		iOffset = 1;
		// This check runs after the kilometre conversion: values of 100000 or more return null,
		// since the place handling below goes no higher than 万.
		if (100000 <= iTempNum) //max len is 10w;
			return null;			
		
		// Each pass emits the highest nonzero place of what remains and records that place in
		// iOffset. The next pass writes a zero when the remainder has skipped a place. Example
		// 105: pass one writes 一百 and leaves 5 with iOffset 100. Pass two sees 5 < 10, writes 零,
		// then 五, giving 一百零五米.
		while (iTempNum > 0) //process master string;
		{
			if ((iTempNum < iOffset / 10) && (iOffset >= 10)) //process 0;
			{
				pwszRes.append(wszNum.charAt(0)); //insert 0 in string;
			}
			
			// process by 4000,300,20,1;
			if (10000 <= iTempNum) //1w;
			{
				iTN=iTempNum / 10000;
				pwszRes.append(wszNum.charAt(iTN)); //get 1w digital and insert;				
				pwszRes.append("万"); //insert offset;					
				iTempNum -= iTN* 10000; //remaind;
				iOffset = 10000;
			}
			else if (1000 <= iTempNum)//1000zhi
			{				
				iTN=iTempNum / 1000;
				pwszRes.append(wszNum.charAt(iTN)); //get 1000 digital and insert;				
				pwszRes.append("千"); //insert offset;					
				iTempNum -= iTN*1000; //remaind;
				iOffset = 1000;
			}	
			else if (100 <= iTempNum) //bai;
			{
				iTN=iTempNum / 100;
				pwszRes.append(wszNum.charAt(iTN)); //get bai digital and insert;					
				pwszRes.append("百"); //insert offset;					
				iTempNum -= iTN*100; //remaind;
				iOffset = 100;
			}
			else if (10 <= iTempNum) //process shi;
			{
				iTN=iTempNum / 10;
				// A tens digit of 1 is dropped only when the whole number is 100 or less, so 15
				// reads 十五 but 115 reads 一百一十五. For long distances nNum here already holds
				// kilometres.
				if((1 < iTN)||(nNum>100))
				{
					if (iTN == 2)
						pwszRes.append("二");
					else 
						pwszRes.append(wszNum.charAt(iTN)); //get shi digital and insert;
				}
	            
	            pwszRes.append("十"); //insert offset;					
				iTempNum -= iTN*10; //remaind;
				iOffset = 10;
			}
			else 
			{
				// A final 2 reads 二 after any earlier place and 两 when it stands alone, e.g. 2
				// gives 两米.
				if (iTempNum == 2 && !pwszRes.toString().equals("")) //个位为2时读作二
				{
					pwszRes.append("二");
				}
				else 
				{
					pwszRes.append(wszNum.charAt(iTempNum)); //get yi digital and insert;
				}
				iTempNum = 0; //there is the last digital;
				iOffset = 0;
			}
		}
		
		if(true==bMeter)
		{
			pwszRes.append("米");		
		}
		else 
		{
			pwszRes.append("公里");			
		}	
		
		return pwszRes.toString();
	}
	
}
