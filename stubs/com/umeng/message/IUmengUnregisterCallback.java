// Stand-in for UMeng's push SDK (com.umeng.message.IUmengUnregisterCallback), an outside push service no registry serves.
package com.umeng.message;

public interface IUmengUnregisterCallback {
	void onUnregistered(String registrationId);
}
