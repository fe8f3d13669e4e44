/*
 * Turns speech service results into objects. parseUnderstander maps each understanding result to a
 * SpeechItem, copying fields from the nested answer, data, webPage and error objects and building
 * a SpeechSlots for the services whose commands are run. parseIatResult joins dictation words into
 * text. Through getString, missing keys and JSON nulls become Java nulls rather than errors.
 */
package com.lanraria.voice.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音结果解析: 语义理解的结果 JSON 转为 SpeechItem, 听写的结果 JSON 转为文字
 */
public class JsonParser {

	/**
	 * One item for a result object, one per object for a result array. Text that is no JSON gives
	 * an empty list, which callers treat as not understood.
	 */
	public static List<SpeechItem> parseUnderstander(String json) {
		List<SpeechItem> list = new ArrayList<SpeechItem>();
		if (json == null) {
			return list;
		}
		try {
			// Reads only the first JSON value. A bare string or number is neither object nor
			// array, so it also gives an empty list.
			Object value = new JSONTokener(json).nextValue();
			if (value instanceof JSONObject) {
				list.add(getSpeechItem((JSONObject) value));
			} else if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				for (int i = 0; i < array.length(); i++) {
					list.add(getSpeechItem(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// One bad array element empties the whole list, so callers never get part of an array.
			list.clear();
		}
		return list;
	}

	/**
	 * 听写结果 {"ws":[{"cw":[{"w":"今天"}]},{"cw":[{"w":"天气"}]}]}: the first candidate word of each
	 * segment, joined.
	 */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Only candidate 0 is used. On an error the words already joined are returned; for
				// example, a second segment without "cw" gives "今天".
				text.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text.toString();
	}

	private static SpeechItem getSpeechItem(JSONObject object) throws JSONException {
		SpeechItem item = new SpeechItem();
		item.text = getString(object, "text");
		// optInt gives 0 when rc is missing or is not a number.
		item.rc = object.optInt("rc");
		item.service = getString(object, "service");
		item.operation = getString(object, "operation");
		JSONObject answer = object.optJSONObject("answer");
		// Called even when there is no answer object, in which case it receives null.
		item.answer = SpeechAnswer.getSpeechChat(answer);
		if (answer != null) {
			item.answer_text = getString(answer, "text");
			item.answer_type = getString(answer, "type");
			item.answer_imgDesc = getString(answer, "imgDesc");
			item.answer_imgUrl = getString(answer, "imgUrl");
			item.answer_url = getString(answer, "url");
			item.answer_urlDesc = getString(answer, "urlDesc");
		}
		JSONObject data = object.optJSONObject("data");
		if (data != null) {
			item.data_header = getString(data, "header");
			item.data_headerTts = getString(data, "headerTts");
			// Result entries are parsed only when the item names a service, and the service and
			// operation are passed along with them.
			if (item.service != null) {
				item.data_result = SpeechData.getSpeechData(item.service, item.operation, data.optJSONArray("result"));
			}
		}
		JSONObject webPage = object.optJSONObject("webPage");
		if (webPage != null) {
			item.webPage_header = getString(webPage, "header");
			item.webPage_headerTts = getString(webPage, "headerTts");
			item.webPage_url = getString(webPage, "url");
		}
		item.normalPrompt = getString(object, "normalPrompt");
		item.normalPromptTts = getString(object, "normalPromptTts");
		item.noDataPrompt = getString(object, "noDataPrompt");
		item.noDataPromptTts = getString(object, "noDataPromptTts");
		item.history = getString(object, "history");
		JSONObject error = object.optJSONObject("error");
		if (error != null) {
			item.error_code = getString(error, "code");
			item.error_message = getString(error, "message");
		}
		// Kept as the raw JSON value of whatever type it has, or null when absent.
		item.tips = object.opt("tips");
		// Every item gets a slot object, whatever its service.
		item.slots = getSpeechSlots(item, object.optJSONObject("semantic"));
		return item;
	}

	/**
	 * The slots of the services whose commands are carried out: map, restaurant, telephone, music,
	 * app and websearch. A result of one of these services gets its slot object even without slots.
	 */
	private static SpeechSlots getSpeechSlots(SpeechItem item, JSONObject semantic) throws JSONException {
		JSONObject slots = semantic == null ? null : semantic.optJSONObject("slots");
		if (slots == null) {
			// Missing semantic or slots become an empty object, so the parsers below always
			// receive an object and their optional lookups simply find nothing.
			slots = new JSONObject();
		}
		SpeechSlots speech = new SpeechSlots();
		speech.service = item.service;
		speech.operation = item.operation;
		// At most one branch runs; for any other service only service and operation are filled in.
		if (SpeechCommonDefination.service_map.equals(item.service)) {
			speech.mMap = new SpeechMap();
			// Either location may be absent, in which case the lookup is passed null.
			speech.mMap.mStartLocation = SpeechLocation.getSpeechLocation(slots.optJSONObject("startLoc"));
			speech.mMap.mEndLocation = SpeechLocation.getSpeechLocation(slots.optJSONObject("endLoc"));
		} else if (SpeechCommonDefination.service_restaurant.equals(item.service)) {
			speech.mRestaurant = SpeechRestaurant.getSpeechRestaurant(slots);
		} else if (SpeechCommonDefination.service_telephone.equals(item.service)) {
			speech.mTelephone = SpeechTelephone.getSpeechTelephone(slots);
		} else if (SpeechCommonDefination.service_music.equals(item.service)) {
			speech.mMusic = SpeechMusic.getSpeechMusic(slots);
		} else if (SpeechCommonDefination.service_app.equals(item.service)) {
			speech.mApp = SpeechApp.getSpeechApp(slots);
		} else if (SpeechCommonDefination.service_websearch.equals(item.service)) {
			speech.mWebSearch = SpeechWebsearch.getSpeechWebsearch(slots);
		}
		return speech;
	}

	private static String getString(JSONObject object, String key) throws JSONException {
		// Other values are turned into text, so {"code":0} gives "0", while a JSON null gives null
		// rather than the text "null".
		return object.has(key) && !object.isNull(key) ? object.getString(key) : null;
	}
}
