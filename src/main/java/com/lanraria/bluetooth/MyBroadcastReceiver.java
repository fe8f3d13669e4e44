package com.lanraria.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import data.SharedPre.SharedPreferencesUtil;

/**
 * Registered for TIME_TICK: once a minute it brings the connection service back and, with long
 * connection on, reconnects a lost key device.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!BleTools.GetBluttoothMode(context)) {
			return;
		}
		BluetoothDeviceConnectService service = BluetoothDeviceConnectService.getInstance();
		if (service == null) {
			BleTools.BluetoothConnect_Service_Open(context);
		} else if (!BluetoothGattInterface.getInterface().ismConn()
				&& new SharedPreferencesUtil(context).getSettingBluetoothLongConnect()) {
			service.Conntinue_Ten();
		}
	}
}
