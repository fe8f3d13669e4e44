/*
 * Reads a text message request from a JSON object into string fields for the sender and the
 * message, a matching set of receiver fields, and two nested SpeechLocation values for sender and
 * receiver. A null object returns null.
 */
package com.lanraria.voice.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechMessage {
	public String name;
	public String code;
	public String category;
	public String teleOperator;
	public SpeechLocation location;
	public String headNum;
	public String tailNum;
	public String contentType;
	public String channel;
	public String content;
	public String messageType;
	public String nameType;
	public String receiver;
	public String receiverTeleOperator;
	public String receiverHeadNum;
	public String receiverTailNum;
	public SpeechLocation receiverLocation;

	/**
	 * Every string key is checked with has before getString, so an absent key gives null rather
	 * than a JSONException.
	 */
	public static SpeechMessage getSpeechMessage(JSONObject object) throws JSONException{
		SpeechMessage mMessage = null;
		if(object != null){
			mMessage = new SpeechMessage();
			mMessage.name = object.has("name") ? object.getString("name") : null;
			mMessage.code = object.has("code") ? object.getString("code") : null;
			mMessage.category = object.has("category") ? object.getString("category") : null;
			mMessage.teleOperator = object.has("teleOperator") ? object.getString("teleOperator") : null;
			// location and receiverLocation come from separate keys and separate getSpeechLocation
			// calls, so one can be null while the other is set.
			mMessage.location = SpeechLocation.getSpeechLocation(object.has("location") ? object.getJSONObject("location") : null);
			mMessage.headNum = object.has("headNum") ? object.getString("headNum") : null;
			mMessage.tailNum = object.has("tailNum") ? object.getString("tailNum") : null;
			mMessage.contentType = object.has("contentType") ? object.getString("contentType") : null;
			mMessage.channel = object.has("channel") ? object.getString("channel") : null;
			mMessage.content = object.has("content") ? object.getString("content") : null;
			mMessage.messageType = object.has("messageType") ? object.getString("messageType") : null;
			mMessage.nameType = object.has("nameType") ? object.getString("nameType") : null;
			mMessage.receiver = object.has("receiver") ? object.getString("receiver") : null;
			mMessage.receiverTeleOperator = object.has("receiverTeleOperator") ? object.getString("receiverTeleOperator") : null;
			mMessage.receiverHeadNum = object.has("receiverHeadNum") ? object.getString("receiverHeadNum") : null;
			mMessage.receiverTailNum = object.has("receiverTailNum") ? object.getString("receiverTailNum") : null;
			// A receiverLocation value that is not a JSON object makes getJSONObject throw. That
			// fails the whole message, not just this field.
			mMessage.receiverLocation = SpeechLocation.getSpeechLocation(object.has("receiverLocation") ? object.getJSONObject("receiverLocation") : null);
		}
		return mMessage;
	}

}
