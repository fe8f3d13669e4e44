package com.lanraria.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The phone's Bluetooth radio as the key device needs it.
 */
public class BleTools {

	/** True when the phone has Bluetooth LE. */
	public static boolean GetBluetooth_feature(Context context) {
		return BluetoothAdapter.getDefaultAdapter() != null
				&& context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/** Turns Bluetooth on if it is off; true when it is on or turning on. */
	public static boolean GetBluetooth_Open(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return false;
		}
		try {
			return adapter.isEnabled() || adapter.enable();
		} catch (SecurityException e) {
			return false;
		}
	}

	/** True when Bluetooth is on. */
	public static boolean GetBluttoothMode(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public static boolean turnOffBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			return adapter != null && (!adapter.isEnabled() || adapter.disable());
		} catch (SecurityException e) {
			return false;
		}
	}

	/** Starts the connection service; false when it cannot be started. */
	public static boolean BluetoothConnect_Service_Open(Context context) {
		try {
			return context.startService(new Intent(context, BluetoothDeviceConnectService.class)) != null;
		} catch (RuntimeException e) {
			// not allowed from the background
			return false;
		}
	}
}
