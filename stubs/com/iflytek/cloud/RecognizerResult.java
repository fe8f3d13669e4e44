// Stand-in for iFlytek's speech SDK (com.iflytek.cloud.RecognizerResult), a cloud service no registry serves.
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
