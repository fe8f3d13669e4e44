package com.lanraria.bean;

/**
 * The phone identity last bound to the user on the server.
 */
public class UserBindInfo {
	public String bind_app_version;
	public String bind_system_version;
	public String bind_phone_model;
	public String bind_phone_maker;
	public String bind_imei;
	public String bind_imsi;
	public String bind_mdn;
}
