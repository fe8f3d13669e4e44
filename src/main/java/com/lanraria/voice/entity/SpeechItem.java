/*
 * Holds one speech reply in public fields and has no logic of its own. data_result has the
 * SpeechData type, whose getSpeechData builds the typed result lists from the reply's service and
 * operation.
 */
package com.lanraria.voice.entity;

public class SpeechItem {
	public String text;
	public SpeechSlots slots;
	public SpeechAnswer answer;
	
	public String answer_text;
	public String answer_type;
	public String answer_imgDesc;
	public String answer_imgUrl;
	public String answer_url;
	public String answer_urlDesc;
	
	public String data_header;
	public String data_headerTts;
	
	
	public SpeechData data_result;
	
	
	public String webPage_header;
	public String webPage_headerTts;
	public String webPage_url;
	
	public String service;
	public String operation;
	
	public String normalPrompt;
	public String normalPromptTts;
	public String noDataPrompt;
	public String noDataPromptTts;
	public String history;
	public int rc;
	
	
	public String error_code;
	public String error_message;
	
	public Object tips;
	
	
}
