/*
 * Loads a voice-command table from speechhelp.xml into the shared
 * EAApplication.self.mSpeechControl, maps spoken text to a mode and a command type, and writes the
 * table back out. initSpeechHelp prefers a copy in the app data dir over the bundled asset and
 * falls back to initFile, which re-parses the asset and saves it to the data dir.
 * Parse_Speech_Control builds a tree of five categories (navi, music, tel, app, netprogram), each
 * holding control groups of items, and writeSpeechControl serializes that tree in the same element
 * layout. The lookups search that shared tree, so they find nothing until a parse has succeeded.
 */
package com.lanraria.voice.executive;

import android.util.Xml;

import com.lanraria.voice.SpeechAnalysisResult;
import com.lanraria.voice.SpeechControl;
import com.lanraria.voice.SpeechControlInfo;
import com.lanraria.voice.SpeechControlItem;
import com.lanraria.voice.SpeechControlTitle;

import ea.EAApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import utils.Trans2PinYin;
import utils.UtilsFile;

/**
 * 语音助手配置文件 解析类
 *
 */
public class SpeechHelpParse {
	
	/**
	 * Matches a single character in the range U+4E00 to U+9FA5, the CJK Unified Ideographs block;
	 * isContainsChinese applies it one character at a time.
	 */
	static String regEx = "[\u4e00-\u9fa5]";
    /**
     * Compiled once, so each character check only has to create a Matcher.
     */
    static Pattern pat = Pattern.compile(regEx);
    
    /**
     * 获取当前指令的类型
     * @param text
     * @return
     */
	public static SpeechAnalysisResult getSpeechCommondType(String text) {
		SpeechAnalysisResult result = null;
		// With no table loaded yet, the result is null.
		if (EAApplication.self.mSpeechControl == null) {
			return result;
		}
		result = new SpeechAnalysisResult();
		/**
		 * 去找对应分类中的指令
		 */
		String type = getTitleCommondType(EAApplication.self.mSpeechControl.mNavi, text);
		if (type != null) {
			result.mode = 1002;
			result.type = type;
			return result;
		}
		type = getTitleCommondType(EAApplication.self.mSpeechControl.mMusic, text);
		if (type != null) {
			result.mode = 1003;
			result.type = type;
			return result;
		}
		type = getTitleCommondType(EAApplication.self.mSpeechControl.mTel, text);
		if (type != null) {
			result.mode = 1005;
			result.type = type;
			return result;
		}
		type = getTitleCommondType(EAApplication.self.mSpeechControl.mApp, text);
		if (type != null) {
			result.mode = 1004;
			result.type = type;
			return result;
		}
		type = getTitleCommondType(EAApplication.self.mSpeechControl.mNet, text);
		if (type != null) {
			result.mode = 1009;
			result.type = type;
			return result;
		}
		// No category matched, so the pre-built result is dropped and null is returned.
		result = null;
		return result;
	}
	
	/**
	 * 在指定分类中 去找指令(原文或拼音相同即匹配)
	 * @param title
	 * @param text
	 * @return
	 */
	public static String getTitleCommondType(SpeechControlTitle title, String text) {
		// Walks the groups, then the items, then each comma-separated alias in item.title. It
		// returns the type of the first item that has an alias equal to text, either exactly or
		// after both go through Trans2PinYin.convertAll. For example, with title 播放,开始 and text
		// 开始, the first alias fails both checks and the second matches exactly. A null category
		// gives null.
		if (title != null) {
			for (int i = 0; i < title.mList.size(); i++) {
				SpeechControlInfo info = title.mList.get(i);
				for (int j = 0; j < info.mList.size(); j++) {
					SpeechControlItem item = info.mList.get(j);
					String[] str = item.title.split(",");
					for (int k = 0; k < str.length; k++) {
						if (str[k].equals(text)) {
							return item.type;
						}else {
							// Conversion runs only after the exact comparison fails, so an exact
							// match never calls Trans2PinYin.
							String str1 = Trans2PinYin.getInstance().convertAll(str[k]);
							String text1 = Trans2PinYin.getInstance().convertAll(text);
							if(str1.equals(text1)) {
								return item.type;
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 查询指定的指令是否存在
	 * @param text
	 * @return
	 */
	public static boolean isSpeechExits(String text){
		// True exactly when getSpeechCommondType finds a match under the same order and rules, and
		// false while no table is loaded.
		SpeechAnalysisResult result = SpeechHelpParse.getSpeechCommondType(text);
		if(result != null){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Accepts text only when every character falls in the range tested by isContainsChinese.
	 */
	public static boolean getSpeechCommondqualified(String text){
		return isContainsChinese(text);
	}
	
	
    /** 
     * 检查文本是否全部为中文 
     *  
     * @param text 
     * @return true|false 
     */  
    public static boolean isContainsChinese(String text) {  
        // Returns true only when every character matches pat, and the first non-matching character
        // ends the check with false: 中文 gives true, while 中a stops at a and gives false. An empty
        // string has no character to reject, so it gives true; null throws from toCharArray.
        char[] ch = text.toCharArray();  
        for (int i = 0; i < ch.length; i++) {  
            char c = ch[i];  
            Matcher mat = pat.matcher(String.valueOf(c));  
            if (!mat.find()) {  
                return false;  
            }  
        }  
        return true;  
    }  
	
	/**
	 * Fills EAApplication.self.mSpeechControl, reading speechhelp.xml from the data dir when that
	 * file exists and from the bundled asset otherwise.
	 */
	public static void initSpeechHelp(){
		try {
			InputStream is = null;
			File file = new File(UtilsFile.getBaseDataDir(EAApplication.self)+File.separator+"speechhelp.xml");
			if(file.exists()){
				is = new FileInputStream(file);
			}else{
				is = EAApplication.self.getResources().getAssets().open("speechhelp.xml");
			}
			// Parse_Speech_Control always closes the stream.
			EAApplication.self.mSpeechControl = Parse_Speech_Control(is);
			// A data-dir copy that parsed to null is deleted and rebuilt from the asset by
			// initFile. A null from the asset itself leaves mSpeechControl null with no retry.
			if(EAApplication.self.mSpeechControl == null && file.exists()){
				file.delete();
				initFile();
			}
		} catch (Exception e) {
			// If opening or parsing throws, the data-dir copy is deleted when it exists, and
			// initFile runs in both branches.
			e.printStackTrace();
			File file = new File(UtilsFile.getBaseDataDir(EAApplication.self)+File.separator+"speechhelp.xml");
			if(file.exists()){
				file.delete();
				initFile();
			}else {
				initFile();
			}
		}
	}
	
	
	/**
	 * True when the root or any category, group or item has isUpdate set. The || chain stops at
	 * the first true, and control must not be null.
	 */
	public static boolean getUpdate(SpeechControl control){
		boolean b = false;
		b = control.isUpdate || getTitleUpdate(control.mNavi) || getTitleUpdate(control.mMusic) || getTitleUpdate(control.mTel)
		|| getTitleUpdate(control.mApp) || getTitleUpdate(control.mNet);
		return b;
	}
	
	/**
	 * Checks one category depth-first and returns true at the first isUpdate flag it finds on the
	 * category, one of its groups, or one of their items. A null category, or one with no flags
	 * set, gives false.
	 */
	public static boolean getTitleUpdate(SpeechControlTitle title){
		boolean b = true;
		if(title != null){
			if(title.isUpdate){
				return b;
			}else{
				for (int i = 0; i < title.mList.size(); i++) {
					SpeechControlInfo info = title.mList.get(i);
					if(info.isUpdate){
						return b;
					}else{
						for (int j = 0; j < info.mList.size(); j++) {
							SpeechControlItem item = info.mList.get(j);
							if(item.isUpdate){
								return b;
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Rebuilds the table from the bundled asset, replaces mSpeechControl with it, and then tries
	 * to save it to the data-dir speechhelp.xml. The save only happens when the update check in
	 * writeSpeechControl passes. An IOException from opening the asset leaves mSpeechControl
	 * unchanged.
	 */
	public static void initFile(){
		try {
			InputStream is = EAApplication.self.getResources().getAssets().open("speechhelp.xml");
				EAApplication.self.mSpeechControl = Parse_Speech_Control(is);
				writeSpeechControl(EAApplication.self.getSpeechControl(), UtilsFile.getBaseDataDir(EAApplication.self)+File.separator+"speechhelp.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Serializes control to fullFile as XML with the element layout Parse_Speech_Control reads:
	 * instruction, then navi, music, tel, app and netprogram in that order, each with control and
	 * item children. A null category is left out, and the parser then reads it back as null.
	 */
	public static void writeSpeechControl(SpeechControl control, String fullFile){
		// The check reads EAApplication.self.mSpeechControl, not the control argument. When no
		// isUpdate flag is set there, nothing is written and fullFile keeps its previous content.
		if(!getUpdate(EAApplication.self.mSpeechControl)){
			return;
		}
		BufferedWriter writer = null;
		try {
			// 由XmlPullParserFactory创建一个XmlSerializer实例  
           XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
           XmlSerializer xmlSerializer = factory.newSerializer();  
            // 设置输出流 
           writer = getWriter(fullFile);
           xmlSerializer.setOutput(writer);   
           xmlSerializer.startDocument("utf-8", true);   
           xmlSerializer.startTag(null, "instruction");    
           // Every category element gets its own title.version.
           xmlSerializer.attribute(null, "version", control.version+"");
           if(control.mNavi!=null){
        	   xmlSerializer.startTag(null, "navi");    
        	   xmlSerializer.attribute(null, "version", control.mNavi.version+"");
        	   for (int i = 0; i < control.mNavi.mList.size(); i++) {
				SpeechControlInfo info = control.mNavi.mList.get(i);
				xmlSerializer.startTag(null, "control");    
			     xmlSerializer.attribute(null, "title", info.title);    
			     // changed and index are written as decimal text, which the parser reads back with
			     // Integer.parseInt; a non-numeric value there would make the next parse return
			     // null.
			     xmlSerializer.attribute(null, "changed", info.changed+"");   
			     for (int j = 0; j < info.mList.size(); j++) {
					SpeechControlItem item = info.mList.get(j);
				     xmlSerializer.startTag(null, "item");    
				     xmlSerializer.attribute(null, "changed", item.changed+"");    
				     xmlSerializer.attribute(null, "index", item.index+"");   
				     // type and title pass through +"", so a null field is written as the text
				     // null and reads back as the string "null"; detail and the group title are
				     // written without that step.
				     xmlSerializer.attribute(null, "type", item.type+"");   
				     xmlSerializer.attribute(null, "detail", item.detail);   
				     xmlSerializer.attribute(null, "title", item.title+"");     
				     xmlSerializer.endTag(null, "item");    
				}
			     xmlSerializer.endTag(null, "control");    
			}
        	   xmlSerializer.endTag(null, "navi"); 
           }
           if(control.mMusic!=null){
        	   xmlSerializer.startTag(null, "music");    
        	   xmlSerializer.attribute(null, "version", control.mMusic.version+"");
        	   for (int i = 0; i < control.mMusic.mList.size(); i++) {
				SpeechControlInfo info = control.mMusic.mList.get(i);
				xmlSerializer.startTag(null, "control");    
			     xmlSerializer.attribute(null, "title", info.title);    
			     xmlSerializer.attribute(null, "changed", info.changed+"");    
			     for (int j = 0; j < info.mList.size(); j++) {
            	   SpeechControlItem item = info.mList.get(j);
            	   xmlSerializer.startTag(null, "item");    
			       xmlSerializer.attribute(null, "changed", item.changed+"");    
			       xmlSerializer.attribute(null, "index", item.index+"");  
			       xmlSerializer.attribute(null, "type", item.type+"");   
			       xmlSerializer.attribute(null, "detail", item.detail);   
			       xmlSerializer.attribute(null, "title", item.title+"");     
			       xmlSerializer.endTag(null, "item");    
			     }
			     xmlSerializer.endTag(null, "control");    
        	   }
			   xmlSerializer.endTag(null, "music");    
           }
           if(control.mTel!=null){
        	   xmlSerializer.startTag(null, "tel");    
        	   xmlSerializer.attribute(null, "version", control.mTel.version+"");
        	   for (int i = 0; i < control.mTel.mList.size(); i++) {
				SpeechControlInfo info = control.mTel.mList.get(i);
				  xmlSerializer.startTag(null, "control");    
			      xmlSerializer.attribute(null, "title", info.title);    
			      xmlSerializer.attribute(null, "changed", info.changed+"");    
				  for (int j = 0; j < info.mList.size(); j++) {
					SpeechControlItem item = info.mList.get(j);
					  xmlSerializer.startTag(null, "item");    
				      xmlSerializer.attribute(null, "changed", item.changed+"");    
				      xmlSerializer.attribute(null, "index", item.index+"");  
				      xmlSerializer.attribute(null, "type", item.type+"");   
				      xmlSerializer.attribute(null, "detail", item.detail);   
				      xmlSerializer.attribute(null, "title", item.title+"");     
				      xmlSerializer.endTag(null, "item");    
				}
				 xmlSerializer.endTag(null, "control");    
			}
        	   xmlSerializer.endTag(null, "tel");    
           }
           if(control.mApp!=null){
        	   xmlSerializer.startTag(null, "app");    
        	   xmlSerializer.attribute(null, "version", control.mApp.version+"");
        	   for (int i = 0; i < control.mApp.mList.size(); i++) {
				SpeechControlInfo info = control.mApp.mList.get(i);
				  xmlSerializer.startTag(null, "control");    
			      xmlSerializer.attribute(null, "title", info.title);    
			      xmlSerializer.attribute(null, "changed", info.changed+"");    
				  for (int j = 0; j < info.mList.size(); j++) {
					SpeechControlItem item = info.mList.get(j);
					  xmlSerializer.startTag(null, "item");    
				      xmlSerializer.attribute(null, "changed", item.changed+"");    
				      xmlSerializer.attribute(null, "index", item.index+"");  
				      xmlSerializer.attribute(null, "type", item.type+"");   
				      xmlSerializer.attribute(null, "detail", item.detail);   
				      xmlSerializer.attribute(null, "title", item.title+"");     
				      xmlSerializer.endTag(null, "item");    
				}
				 xmlSerializer.endTag(null, "control");    
			}
        	   xmlSerializer.endTag(null, "app");    
           }
           if(control.mNet!=null){
        	   xmlSerializer.startTag(null, "netprogram");    
        	   xmlSerializer.attribute(null, "version", control.mNet.version+"");
        	   for (int i = 0; i < control.mNet.mList.size(); i++) {
				SpeechControlInfo info = control.mNet.mList.get(i);
				  xmlSerializer.startTag(null, "control");    
			      xmlSerializer.attribute(null, "title", info.title);    
			      xmlSerializer.attribute(null, "changed", info.changed+"");    
				  for (int j = 0; j < info.mList.size(); j++) {
					SpeechControlItem item = info.mList.get(j);
					  xmlSerializer.startTag(null, "item");    
				      xmlSerializer.attribute(null, "changed", item.changed+"");    
				      xmlSerializer.attribute(null, "index", item.index+"");  
				      xmlSerializer.attribute(null, "type", item.type+"");   
				      xmlSerializer.attribute(null, "detail", item.detail);   
				      xmlSerializer.attribute(null, "title", item.title+"");     
				      xmlSerializer.endTag(null, "item");    
				}
				 xmlSerializer.endTag(null, "control");    
			}
        	   xmlSerializer.endTag(null, "netprogram");   
           }
            xmlSerializer.endTag(null, "instruction");
            xmlSerializer.endDocument();   
    } catch (Exception e) {   
      e.printStackTrace();   
    } finally {
      // The writer is closed whether serialization finished or failed, so the file handle is
      // released either way.
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
	}
	
	/**
	 * Returns null when FileWriter cannot open fullFile; the IOException is only logged.
	 */
	private static BufferedWriter getWriter(String fullFile) {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(fullFile));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer;
	}

	/**
	 * Pull-parses a speechhelp.xml stream into a SpeechControl using three cursors: title for the
	 * current category, info for the current control group, and item for the current item. Each
	 * start tag creates a fresh object and reads its attributes, and the matching end tag attaches
	 * that object to its parent. Items must therefore sit inside a control, controls inside a
	 * category, and categories inside instruction. The stream is closed in every case.
	 */
	public static SpeechControl Parse_Speech_Control(InputStream in){
		SpeechControl mControl = null;
		// 由AndroidSDK提供的解析包android.util.Xml
		XmlPullParser parser = Xml.newPullParser();
		SpeechControlInfo info = null;
		SpeechControlItem item = null;
		SpeechControlTitle title = null;
		try {
			// 设置输入流去解析XML
			parser.setInput(in, "utf-8");
			// 获取XML文件开始的事件
			int eventType = parser.getEventType();
			// 开始循环解析事件
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// 获取解析元素的标签名
				String sName = parser.getName();
				switch (eventType) {
				// 文档开始事件
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Only the root name is compared ignoring case; every other element name must
					// match exactly, and unknown elements are skipped.
					if (sName.equalsIgnoreCase("instruction")) {
						mControl = new SpeechControl();
						// 保存指令配置的版本
						int aCount = parser.getAttributeCount();
						for (int i = 0; i < aCount; i++) {
							String name = parser.getAttributeName(i);
							if(name!=null && name.equals("version")){//获取属性的value
								// A missing version attribute leaves the default in place. A
								// non-numeric one throws NumberFormatException, and the whole
								// parse then returns null.
								mControl.version = Float.parseFloat(parser.getAttributeValue(i));
							}
						}
					}else if(sName.equals("navi")){
						int aCount = parser.getAttributeCount();
						title = new SpeechControlTitle();
						// Each category start tag replaces title with a new object and an empty
						// list, so the previous category must already have been attached at its
						// end tag.
						title.mList = new ArrayList<>();
						for (int i = 0; i < aCount; i++) {
							String name = parser.getAttributeName(i);
							if(name!=null && name.equals("version")){//获取属性的value
								title.version = Float.parseFloat(parser.getAttributeValue(i));
							}
						}
					}else if(sName.equals("music")){
						int aCount = parser.getAttributeCount();
						title = new SpeechControlTitle();
						title.mList = new ArrayList<>();
						for (int i = 0; i < aCount; i++) {
							String name = parser.getAttributeName(i);
							if(name!=null && name.equals("version")){//获取属性的value
								title.version = Float.parseFloat(parser.getAttributeValue(i));
							}
						}
						
					}else if(sName.equals("tel")){
						int aCount = parser.getAttributeCount();
						title = new SpeechControlTitle();
						title.mList = new ArrayList<>();
						for (int i = 0; i < aCount; i++) {
							String name = parser.getAttributeName(i);
							if(name!=null && name.equals("version")){//获取属性的value
								title.version = Float.parseFloat(parser.getAttributeValue(i));
							}
						}
					}else if(sName.equals("app")){
						int aCount = parser.getAttributeCount();
						title = new SpeechControlTitle();
						title.mList = new ArrayList<>();
						for (int i = 0; i < aCount; i++) {
							String name = parser.getAttributeName(i);
							if(name!=null && name.equals("version")){//获取属性的value
								title.version = Float.parseFloat(parser.getAttributeValue(i));
							}
						}
					}else if(sName.equals("netprogram")){
						int aCount = parser.getAttributeCount();
						title = new SpeechControlTitle();
						title.mList = new ArrayList<>();
						for (int i = 0; i < aCount; i++) {
							String name = parser.getAttributeName(i);
							if(name!=null && name.equals("version")){//获取属性的value
								title.version = Float.parseFloat(parser.getAttributeValue(i));
							}
						}
					}else if (sName.equals("control")) {
						info = new SpeechControlInfo();
						info.mList = new ArrayList<>();
						int aCount = parser.getAttributeCount();
						for (int i = 0; i < aCount; i++) {
							String name = parser.getAttributeName(i);
							if(name!=null && name.equals("title")){//获取属性的value
								info.title = parser.getAttributeValue(i);
							}else if(name!=null && name.equals("changed")){
								info.changed = Integer.parseInt(parser.getAttributeValue(i));
							}
						}
					}else if(sName.equals("item")){
					item = new SpeechControlItem();
					int aCount = parser.getAttributeCount();
						for (int i = 0; i < aCount; i++) {
							String name = parser.getAttributeName(i);
							if(name!=null && name.equals("index")){//获取属性的value
								item.index = Integer.parseInt(parser.getAttributeValue(i));
							}else if(name!=null && name.equals("type")) {
								item.type = parser.getAttributeValue(i);
							}else if(name!=null && name.equals("detail")) {
								item.detail = parser.getAttributeValue(i);
							}else if(name!=null && name.equals("title")){//获取属性的value
								item.title = parser.getAttributeValue(i);
							}else if(name!=null && name.equals("changed")) {
								item.changed = Integer.parseInt(parser.getAttributeValue(i));
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (sName.equals("item")) {
						// Adds the finished item to the current group. An item outside any control
						// leaves info null, and the resulting exception makes the parse return
						// null.
						info.mList.add(item);
					}else if(sName.equals("control")){
						title.mList.add(info);
					}else if(sName.equals("navi")){
						// A category that appears twice overwrites the earlier one, so only the
						// last is kept.
						mControl.mNavi = title;
					}else if(sName.equals("music")){
						mControl.mMusic = title;
					}else if(sName.equals("tel")){
						mControl.mTel = title;
					}else if(sName.equals("app")){
						mControl.mApp = title;
					}else if(sName.equals("netprogram")){
						mControl.mNet = title;
					}else if(sName.equals("instruction")){
						
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				}
				// 继续解析XML中的下个事件(开始标签,文件本,结束标签)
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a bad number, tags out of order or malformed XML, discards
			// the partial tree so that callers see null.
			mControl = null;
		} finally {
			// Closing here covers both the success and failure paths, so callers must not read
			// from in afterwards.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Also null when the stream has no instruction element, since mControl is only created at
		// that start tag; a category closing before any instruction throws and likewise gives
		// null.
		return mControl;
	}

}
