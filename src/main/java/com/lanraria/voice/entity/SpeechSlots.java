package com.lanraria.voice.entity;

// 具体某个 domain 的结果
public class SpeechSlots {

    // 通用服务
    public String operation;

    /**
     * This class has no parser of its own. Every field, including operation and service, is public
     * and assigned by callers, so any of them may be null.
     */
    public String service;

    // 音乐
    public SpeechMusic mMusic;

    // 电视
    public SpeechTV mTV;

    // 天气
    public SpeechWeather mWeather;

    // 日程
    public SpeechSchedule mSchedule;

    // 地图
    public SpeechMap mMap;

    // 电话
    public SpeechTelephone mTelephone;

    // 消息
    public SpeechMessage mMessage;

    // 新浪微博
    public SpeechWeibo mWeibo;

    // 网址
    public SpeechWebsite mWebSite;

    // 网络搜索
    public SpeechWebsearch mWebSearch;

    // 股票
    public SpeechStock mStock;

    // 视频
    public SpeechVideo mVideo;

    // 电台
    public SpeechRadio mRadio;

    // 翻译
    public SpeechTranslation mTranslation;

    // 鲜花礼品
    public SpeechFlowerGift mFlower;

    // 餐馆
    public SpeechRestaurant mRestaurant;

    // APP
    public SpeechApp mApp;

    // pm2.5
    public SpeechPm25 mPm5;

    // 列车
    public SpeechTrain mTrain;

    // 酒店
    public SpeechHotel mHotel;

    // 航班
    public SpeechFlight mFlight;

}
