// Stand-in for UMeng's push SDK (com.umeng.message.IUmengRegisterCallback), an outside push service no registry serves.
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
