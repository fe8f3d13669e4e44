/*
 * Carries out recognized voice requests: it dials a number given directly or found by contact
 * name, checks whether a contact exists, and looks up saved favorite places by name or nickname.
 * init must run before the dialing, contact and callback paths, because they read the context or
 * callback it stores. ExecutiveRcNotSucess chains the favorites lookup with the SpeechHelpParse
 * command table and reports a hit through ExecutiveInterface.onCallBack.
 */
package com.lanraria.voice.executive;

import android.content.Context;
import android.util.Log;

import com.lanraria.bluetooth.tools.PhoneUtil;
import com.lanraria.navi.autonavi.tools.UtilTools;
import com.lanraria.tools.AddressInfo;
import com.lanraria.voice.SpeechAnalysisResult;
import com.lanraria.voice.entity.SpeechItem;
import com.lanraria.voice.entity.SpeechTelephone;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import telephone.ContactInfo;
import telephone.ContactTools;

/**
 * 根据指令执行 声音的控制
 *
 */
public class Executive {
	Map<String, ContactInfo> phoneInfo = null;
	private ExecutiveInterface mCallBack;
	private Context context;
	public Executive(){
		
	}
	public void init(Context mContext, ExecutiveInterface callback){
		this.context = mContext;
		this.mCallBack = callback;
	}
	
	/**
	 * 电话执行的操作
	 * @param info
	 * @return
	 */
	public boolean Telephonexecutive(SpeechTelephone info){
		// Dials info.code as given when it is present, and otherwise dials the number
		// ContactTools.getPeople finds for info.name. Returns false only when that name lookup
		// finds nothing, and true once callPhone has been invoked.
		boolean b = false;
		if(info.code != null){
			PhoneUtil.callPhone(context, info.code);
		}else{
			String phone = ContactTools.getPeople(context, info.name);
			if(phone == null)
				return b;
			PhoneUtil.callPhone(context, phone);
		}
		return !b;
	}
	
	/**
	 * 查询是否存在电话
	 * @param info
	 * @return
	 */
	public boolean popleHave(SpeechTelephone info){
		boolean b = false;
		// True when a number is found for info.name, false when the lookup returns null.
		String phone = ContactTools.getPeople(context, info.name);
		if(phone == null)
			return b;
		return !b;
	}
	
	/**
	 * 收藏夹的查询
	 * @param nickname
	 * @return
	 */
	public AddressInfo Address(String nickname){
		// Reads the saved favorites string, turns it into a list with UtilTools.String2SceneList,
		// and builds an AddressInfo from each non-empty entry. Returns the first entry whose name,
		// or failing that its nickname, equals nickname exactly. No stored string, no match, or a
		// conversion exception all give null.
		SharedPreferencesUtil sp = new SharedPreferencesUtil(EAApplication.self);
		String js = sp.getCommonAddPoi();
		if(js!=null){
			try {
				List<String> list = UtilTools.String2SceneList(js);
					if(list!=null&&list.size()>0){
						for (int i = 0; i < list.size(); i++) {
							String squareInfo = list.get(i);
							if(squareInfo!=null&&squareInfo.length()>0){
								AddressInfo info = new AddressInfo();
								info.init(squareInfo);
								if(info.name.equals(nickname)){
									return info;
								}else
									if(info.nickname != null && info.nickname.equals(nickname)) {
										// 名称或者别名匹配
										return info;
									}
							}
						}
					}
					
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 执行回话失败后的的操作
	 * @param item
	 */
	public boolean ExecutiveRcNotSucess(SpeechItem item){
		boolean b = false;
		if(item == null || item.text == null){
			return b;
		}
		String text = item.text;
		// Every Chinese full stop is removed, so 回家。 is compared as 回家.
		text = text.replaceAll("。", "");
		// A favorite place name takes priority over command words and is always reported as mode
		// 1002 with type APPCLOSE; otherwise the command table decides. The method returns true
		// only when the callback fired.
		AddressInfo address_info = Address(text);
		if(address_info!=null){
			mCallBack.onCallBack(item, 1002, "APPCLOSE");
			b = !b;
		}else{
			SpeechAnalysisResult result = SpeechHelpParse.getSpeechCommondType(text);
			if(result!=null){
				Log.e("hm", "result---"+item.text);
				mCallBack.onCallBack(item, result.mode, result.type);
				b = !b;
			}
		}
		return b;
	}
}
