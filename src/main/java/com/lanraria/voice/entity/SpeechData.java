/*
 * Sorts the result array of one speech reply into typed lists, chosen by the reply's service and
 * operation. getSpeechData walks the JSON array once and hands each element to the parser that
 * matches the service. Non-null results are appended to that service's list, so at most one list
 * fills per call and the others stay empty. Callers read the list that belongs to the service they
 * expect.
 */
package com.lanraria.voice.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SpeechData {
	public String service;
	public String operation;
	
	/**
	 * Each list starts empty rather than null, so any of them can be iterated without a null
	 * check, even when the service filled a different one.
	 */
	public List<SpeechCookBookResult> mCookBookResult = new ArrayList<SpeechCookBookResult>();
	public List<SpeechMusicResult> mMusicResult = new ArrayList<SpeechMusicResult>();
	public List<SpeechStockResult> mStockResult = new ArrayList<SpeechStockResult>();
	public List<SpeechTvResult> mTvResult = new ArrayList<SpeechTvResult>();
	public List<SpeechWeatherResult> mWeatherResult = new ArrayList<SpeechWeatherResult>();
	public List<SpeechFlowerGiftResult> mFlowerResult = new ArrayList<SpeechFlowerGiftResult>();
	public List<SpeechPm25Result> mFPm25Result = new ArrayList<SpeechPm25Result>();

	
	/**
	 * Returns null only for a null array. When the array has elements, mServicee must be non-null
	 * because equals is called on it; mOperation is read only when the service is cookbook.
	 */
	public static SpeechData getSpeechData(String mServicee,String mOperation,JSONArray object) throws JSONException{
		if(object != null){
			SpeechData mData = new SpeechData();
			mData.service = mServicee;
			mData.operation = mOperation;
			// An empty array skips the loop and returns a SpeechData with every list empty, so
			// null service text causes no failure in that case.
			for(int i =0;i<object.length();i++){
				// The cookbook branch also requires operation SEARCH. For example, service
				// cookbook with operation QUERY fails here, and the later tests check only the
				// service, so nothing is added. Services other than cookbook, music, stock, tv,
				// weather, flower and pm25 likewise add nothing.
				if(mServicee.equals(SpeechCommonDefination.service_cookbook) && mOperation.equals(SpeechCommonDefination.operation_search)){
					
					// getJSONObject(i) throws JSONException when element i is not an object, which
					// ends the whole parse rather than skipping that element.
					SpeechCookBookResult mCookBookResult = SpeechCookBookResult.getSpeechCookBookResult(object.getJSONObject(i));
					if(mCookBookResult != null){
						mData.mCookBookResult.add(mCookBookResult);
					}
				}else if(mServicee.equals(SpeechCommonDefination.service_music)){
					
					SpeechMusicResult mMusicResult = SpeechMusicResult.getSpeechMusicResult(object.getJSONObject(i));
					if(mMusicResult != null){
						mData.mMusicResult.add(mMusicResult);
					}
				}else if(mServicee.equals(SpeechCommonDefination.service_stock)){
					
					SpeechStockResult mStockResult = SpeechStockResult.getSpeechStockResult(object.getJSONObject(i));
					if(mStockResult != null){
						mData.mStockResult.add(mStockResult);
					}
				}
				else if(mServicee.equals(SpeechCommonDefination.service_tv)){
					
					SpeechTvResult mTvResult = SpeechTvResult.getSpeechTvResult(object.getJSONObject(i));
					if(mTvResult != null){
						mData.mTvResult.add(mTvResult);
					}
				}
				else if(mServicee.equals(SpeechCommonDefination.service_weather)){
					
					SpeechWeatherResult mWeatherResult = SpeechWeatherResult.getSpeechWeatherResult(object.getJSONObject(i));
					if(mWeatherResult != null){
						mData.mWeatherResult.add(mWeatherResult);
					}
				}
				
				else if(mServicee.equals(SpeechCommonDefination.service_flower)){
					
					SpeechFlowerGiftResult mFlowerResult = SpeechFlowerGiftResult.getSpeechFlowerResult(object.getJSONObject(i));
					if(mFlowerResult != null){
						mData.mFlowerResult.add(mFlowerResult);
					}
				}
				else if(mServicee.equals(SpeechCommonDefination.service_pm25)){
					
					SpeechPm25Result mFPm25Result = SpeechPm25Result.getSpeechPm25Result(object.getJSONObject(i));
					if(mFPm25Result != null){
						mData.mFPm25Result.add(mFPm25Result);
					}
				}
			}
			return mData;
		}
		return null;
	}

}
