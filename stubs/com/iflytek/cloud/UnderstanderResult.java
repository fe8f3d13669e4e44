// Stand-in for iFlytek's speech SDK (com.iflytek.cloud.UnderstanderResult), a cloud service no registry serves.
package com.iflytek.cloud;

public class UnderstanderResult {
	private final String json;

	public UnderstanderResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
