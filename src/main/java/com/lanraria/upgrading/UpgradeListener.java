/*
 * Callback receiving whether the server check reported an update: true for code UG0, false for any
 * other code.
 */
package com.lanraria.upgrading;

public interface UpgradeListener {
	public void UpgradeCallBack(boolean isUpgrade);
}
