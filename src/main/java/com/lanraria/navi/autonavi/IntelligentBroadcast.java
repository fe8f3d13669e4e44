package com.lanraria.navi.autonavi;

/**
 * Background traffic announcements. Nothing in the program starts them, so stop(), which
 * EAApplication.exit() calls, has nothing to end.
 */
public class IntelligentBroadcast {

	private static IntelligentBroadcast mInterface = null;

	public static IntelligentBroadcast getInterface() {
		if (mInterface == null) {
			mInterface = new IntelligentBroadcast();
		}
		return mInterface;
	}

	private IntelligentBroadcast() {
	}

	public void stop() {
	}
}
