package com.lanraria.upgrading;

/**
 * A plain server reply {"code":"..","info":"..","success":..}, read by Gson.
 */
public class ResponseObj {
	private String code;
	private String info;
	private boolean success;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public boolean getSuccess() {
		return success;
	}
}
