/*
 * Keeps device and app details in public static fields and turns them into the custom headers that
 * NetRequest sends. The fields are mutable, so a value set anywhere takes effect on the next
 * getMapHeaders call.
 */
package volley.volleyutils;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;

public class OKHttpTools {
	
    //保存user-agent的静态变量
    public static String strUserAgent = "";
    //保存APP版本号
    public static String strAppVersion = "";
    //SIM卡的国际串号
    public static String strIMSI = "";
    //SIM卡的电话号码
    public static String strMDN = "";
    //手机型号
    public static String strModel = Build.MODEL;
    public static String strIMEI = "";
    //系统版本
    public static String systemVersion = Build.DISPLAY;
    //手机產品名称
    public static String phoneMaker = Build.PRODUCT;
    
	
	public static void init(){
	}
	
	/**
	 * Builds a new map on each call and adds a header only when its field is non-empty. If every
	 * string field except the model is empty, the map holds just carbean-phone-model.
	 */
	public static HashMap<String,String> getMapHeaders(){
        HashMap<String,String> hMap = new HashMap<String,String>();
        //MDN
        if (!TextUtils.isEmpty(strMDN)) {
			hMap.put("carbean-mdn", strMDN);
		}
        
        //User-Agent
        if (!TextUtils.isEmpty(strUserAgent)) {
			hMap.put("carbean-user-agent", strUserAgent);
		}
        
      //APP-Version
        if (!TextUtils.isEmpty(strAppVersion)) {
			hMap.put("carbean-app-version", strAppVersion);
		}
        
        if (!TextUtils.isEmpty(strModel)) {
			hMap.put("carbean-phone-model", strModel);
		}
        
        return hMap;
    }

}
