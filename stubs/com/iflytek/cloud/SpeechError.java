// Stand-in for iFlytek's speech SDK (com.iflytek.cloud.SpeechError), a cloud service no registry serves.
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private final int code;
	private final String description;

	public SpeechError(int code, String description) {
		super(description);
		this.code = code;
		this.description = description;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorDescription() {
		return description;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? description + "(错误码:" + code + ")" : description;
	}

	@Override
	public String toString() {
		return getPlainDescription(true);
	}
}
