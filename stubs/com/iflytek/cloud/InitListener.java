// Stand-in for iFlytek's speech SDK (com.iflytek.cloud.InitListener), a cloud service no registry serves.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
