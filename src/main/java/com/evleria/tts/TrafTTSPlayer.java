/*
 * Rewrites traffic or weather text so it reads well aloud, then hands it to SoundPlayerControler
 * to play on a worker thread. ttsStringProcess strips markup and parenthesised text and swaps
 * fixed words. Regex passes then edit clothing phrases and insert "、" pauses, and resetDescription
 * spells digits as Chinese. Entries can be played by index from a stored list or passed in
 * directly.
 */
package com.evleria.tts;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrafTTSPlayer 
{
	private static TrafTTSPlayer INSTANCE = null;
	private ArrayList<String> trfInfoList = null;
	/**
	 * Set by StartPlay(int, int) and selectIndex even when the index is out of range.
	 */
	private int nCurIndex = 0;	// 当前播放的TTS文件的索引
	/**
	 * Starts at -1 and changes only through setCurState.
	 */
	private int nState = -1;
	private static final Pattern mClothesPattern = Pattern.compile(
			"着[^x00-xff]{0,4}(衣|外套|夹克|衫|服|装|马甲|背心|吊带|裙|旗袍|裤)", Pattern.CASE_INSENSITIVE);
	private static final Pattern mClothesPattern2 = Pattern.compile(
			"呢[^x00-xff]{0,3}(衣|外套|夹克|衫|服|装|马甲|背心|吊带|裙|旗袍|裤)", Pattern.CASE_INSENSITIVE);
	private static final Pattern mCommaPattern =	Pattern.compile(
            "([^\uff00-\uff5f][Ａ-Ｚａ-ｚ])|([０-９Ａ-Ｚａ-ｚ][^米\uff00-\uff5f])");
	private static char[] ChStr = {'零','一','二','三','四','五','六','七','八','九'};
    /**
     * A digit run is left as digits when the next character is one of these, as in "5米".
     */
    private static char[] EndStr = {'个','.',':','-','月','日','分','小','公','到','摄','号','米' };
    private static char[] StartStr = { ':', '-'};
	/**
	 * 单例模式
	 * @return 返回的对象
	 */
	public static TrafTTSPlayer getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new TrafTTSPlayer();
		}
		return INSTANCE;
	}
	
	private String ttsStringProcess(String input) {
		// Replacements run left to right, so later ones see the output of earlier ones. A space
		// becomes "、" and "#" becomes "号".
		String playStr = input.replaceAll("<[^>]*>", "").replaceAll("[\\(（][^\\)）]*[\\)）]", "").replaceAll(" ",
				"、").replaceAll("京藏", "京奘").replaceAll("地", "帝").replaceAll("着凉", "招凉").replaceAll("一路同行",
				"一路同形").replaceAll("蓟门桥", "记门桥").replaceAll("车多缓慢", ",车多缓慢").replaceAll("车行", "车形")
				.replaceAll("堡", "瀑").replaceAll("G", "g").replaceAll("限行", "限形").replaceAll("环绕行", "环 绕行").replaceAll("#",
				"号").replaceAll("风转", "风孨").replaceAll("区", "驱");
		Matcher clothesMatcher = mClothesPattern.matcher(playStr);
		// A "着" followed by up to four characters and a garment word becomes "穿、". For example,
		// "着外套" becomes "穿、外套".
		while(clothesMatcher.find()) {
			String matcherStr = clothesMatcher.group();
			playStr = playStr.replace(matcherStr, "穿、" + matcherStr.substring(1));
		}
		Matcher clothesMatcher2 = mClothesPattern2.matcher(playStr);
		// For "呢" before a garment word, only the first character is swapped, so "呢大衣" becomes
		// "泥大衣".
		while(clothesMatcher2.find()) {
			String matcherStr = clothesMatcher2.group();
			playStr = playStr.replace(matcherStr, "泥" + matcherStr.substring(1));
		}
		Matcher commaMatcher = mCommaPattern.matcher(playStr);
		while(commaMatcher.find()) {
			String matcherStr = commaMatcher.group();
			// Inserts "、" after the first character of each match, splitting a letter or digit
			// from its neighbour.
			playStr = playStr.replace(matcherStr, matcherStr.substring(0, 1) + "、"
					+ matcherStr.substring(1));
		}
		playStr = resetDescription(playStr);
		return playStr + "。";
	}

	private static String resetDescription(String soundname) 
	{
		if(soundname == null)
			return soundname;
		
		// Full-width characters are folded to ASCII first, so full-width digits like "１２" are also
		// spelled out.
		String playStr = ToDBC(soundname);
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher matcher = pattern.matcher(playStr);
		String res = "";
        int pos = 0;
        while(matcher.find())
        {
        	String matcherStr = matcher.group();
			int start = matcher.start();
			int end = matcher.end();
			// A run is skipped when preceded by ':' or '-' or followed by a character in EndStr.
			// In "12:30", "12" is skipped for the ':' after it and "30" for the ':' before it.
			if(start > 0 && needChangeByStartChar(playStr.charAt(start - 1)))
			{
				continue;
			}
			if(end < playStr.length() && needChangeByEndChar(playStr.charAt(end)))
			{
				continue;
			}
			// Copies the text since the last replaced run, then the spelled digits. Skipped runs
			// are copied later as plain text.
			res += playStr.substring(pos, start) + NumToCh(matcherStr);
			pos = end;
        }
        res += playStr.substring(pos);
        
        return res;
	}
	
	private static boolean needChangeByEndChar(char c)
    {
        for (int i = 0; i < EndStr.length; ++i)
        {
            if (c == EndStr[i])
            {
                return true;
			}
        }
        return false;
    }
    
    private static boolean needChangeByStartChar(char c)
    {
        for (int i = 0; i < StartStr.length; ++i)
        {
            if (c == StartStr[i])
            {
                return true;
            }
        }
        return false;
    }
	
	private	static	String ToDBC(String input){
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space, mapped to an ASCII space. Characters from 65281 to
			// 65374 move down by 65248 onto ASCII 33 to 126.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}if (c[i] > 65280&& c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c); 
	}

	private static	String NumToCh(String input){	 
		char[] c = input.toCharArray(); 
		for (int i = 0; i < c.length; i++) {
			// Spells each digit on its own, so "2013" becomes "二零一三" rather than a spoken number.
			c[i] = ChStr[Integer.parseInt(String.valueOf(c[i]))];
		}		 
		return new String(c); 
	}

	/**
	 * 初始化播放器
	 */
	public void init() {
		
	}
	
	/**
	 * 开始播放.
	 * @param nCurIndex TTS文件的索引
	 */
	public void StartPlay(int nCurIndex, int nLevel) {
		this.nCurIndex = nCurIndex;
		// An index outside the list, or a null list, just records the index and plays nothing.
		if (trfInfoList != null && nCurIndex >= 0 && nCurIndex < trfInfoList.size()) {
			String strPlayStr = ttsStringProcess(trfInfoList.get(nCurIndex));//获取特殊字段处理后的字符串
			SoundPlayerControler.getInstance().playInThread(nLevel, strPlayStr, -1L, false);
		}
	}
	
	/**
	 * 播放指定的文本
	 * @param strData 要播报的文本
	 * @param nLevel 播报声音类型，VR命令、语音导航等
	 */
	public void StartPlay(String strData, int nLevel) {
		if (strData != null) {
			strData = ttsStringProcess(strData);//获取特殊字段处理后的字符串
			SoundPlayerControler.getInstance().playInThread(nLevel, strData, -1L, false);
		}
	}

	/**
	 * 停止语音播报
	 */
	public void StopPlay() {
		SoundPlayerControler.getInstance().stopPlay();
	}
	
	/**
	 * 暂停播报
	 */
	public void PausePlay() {
		SoundPlayerControler.getInstance().pausePlay();
	}

	/**
	 * 继续播报
	 */
	public void ContinuePlay() {
		SoundPlayerControler.getInstance().continuePlay();
	}

	/**
	 * 设置要播报的文本列表
	 */
	public void setTrafInfoList(ArrayList<String> list) {
		trfInfoList = list;
	}
	
	/**
	 * 获取当前播放状态
	 */
	public int getCurState() {
		return nState;
	}
	
	/**
	 * 设置当前播放状态
	 * @param code 状态值
	 */
	public void setCurState(int code) {
		nState = code;
	}
	
	/**
	 * 切换当前播放的语音
	 * @param index 切换语音的索引值
	 */
	public void selectIndex(int index) {
		// Only a change of index stops the current speech and plays the new entry at level 0x13.
		if(nCurIndex != index) {
			nCurIndex = index;
			StopPlay();
			StartPlay(index, 0x13);
		}
	}

	/**
	 * 获取当前播放索引值
	 * @return 当前播放索引值
	 */
	public int getCurIndex() {
		return nCurIndex;
	}
	
	/**
	 *重置当前播放索引值
	 */
	public void ResetCurIndex() {
		nCurIndex = 0;
	}
}
