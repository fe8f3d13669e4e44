/*
 * Holds one GATT connection to the key device at a time and turns its callbacks into local
 * broadcasts. connect closes any earlier link first. When the link comes up, services are
 * discovered and the key characteristic is subscribed. The battery is read only after that
 * subscription's descriptor write completes. Key presses and battery readings both pass through
 * onCharacteristicChanged, and the connection flag is broadcast only when it changes.
 */
package com.lanraria.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.UUID;

/**
 * The GATT link to the key device. It follows the connection, subscribes to the key
 * characteristic and the battery level, and sends what it hears as BleBroadCast's local
 * broadcasts.
 */
public class BluetoothGattInterface extends BluetoothGattCallback {

	public static final UUID KEY_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	public static final UUID KEY_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	/**
	 * Standard Bluetooth SIG numbers on the base UUID: 180F is the Battery Service and 2A19 its
	 * Battery Level, one byte in percent. 2902 below is the client configuration descriptor that
	 * turns notifications on.
	 */
	public static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
	public static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private static BluetoothGattInterface mInterface;
	private Context mContext;
	private BluetoothGatt mGatt;
	/**
	 * Volatile because ismConn reads it from other threads while the GATT callbacks write it.
	 */
	private volatile boolean mConn = false;

	public static synchronized BluetoothGattInterface getInterface() {
		if (mInterface == null) {
			mInterface = new BluetoothGattInterface();
		}
		return mInterface;
	}

	public boolean ismConn() {
		return mConn;
	}

	/** Drops any earlier link and connects; autoConnect lets the radio connect when it can. */
	public synchronized void connect(Context context, BluetoothDevice device, boolean autoConnect) {
		// The application context outlives the service that calls this, and send needs it for
		// every later broadcast.
		mContext = context.getApplicationContext();
		close();
		try {
			mGatt = device.connectGatt(mContext, autoConnect, this);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public synchronized void close() {
		if (mGatt != null) {
			try {
				mGatt.close();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			mGatt = null;
		}
		if (mConn) {
			mConn = false;
			// Tells listeners the link is gone, but only when it had been reported as up.
			send(BleBroadCast.ACTION_STATE, 0);
		}
	}

	/** Asks the device for its battery level; the answer comes as a battery broadcast. */
	public synchronized void readBattery() {
		// Does nothing while there is no link, or before service discovery has found the battery
		// service.
		BluetoothGattCharacteristic c = find(mGatt, BATTERY_SERVICE, BATTERY_LEVEL);
		if (c != null) {
			try {
				mGatt.readCharacteristic(c);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		boolean conn = newState == BluetoothProfile.STATE_CONNECTED;
		if (conn) {
			try {
				gatt.discoverServices();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		if (conn != mConn) {
			mConn = conn;
			// Repeated callbacks with the same state send nothing, and a drop from connected sends
			// 0.
			send(BleBroadCast.ACTION_STATE, conn ? 1 : 0);
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		// One GATT operation at a time: the battery is read once the key subscription is written.
		if (!subscribe(gatt, find(gatt, KEY_SERVICE, KEY_CHARACTERISTIC))) {
			readBattery();
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		readBattery();
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			// A successful read takes the same path as a notification, so a battery read ends as a
			// battery broadcast.
			onCharacteristicChanged(gatt, c);
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
		byte[] value = c.getValue();
		if (value == null || value.length == 0) {
			return;
		}
		// Only the first byte counts, read unsigned. A key value of 3 sends KEYS[2], a battery
		// byte of 0x64 sends 100, and a key value of 0 or above 6 is dropped.
		int v = value[0] & 0xff;
		if (KEY_CHARACTERISTIC.equals(c.getUuid())) {
			if (v >= 1 && v <= BleBroadCast.KEYS.length) {
				send(BleBroadCast.KEYS[v - 1], 0);
			}
		} else if (BATTERY_LEVEL.equals(c.getUuid())) {
			send(BleBroadCast.ACTION_BATTERY, v);
		}
	}

	private static BluetoothGattCharacteristic find(BluetoothGatt gatt, UUID service, UUID characteristic) {
		BluetoothGattService s = gatt == null ? null : gatt.getService(service);
		return s == null ? null : s.getCharacteristic(characteristic);
	}

	/** True when a descriptor write was started (onDescriptorWrite follows). */
	private static boolean subscribe(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
		if (c == null) {
			return false;
		}
		try {
			// This only lets notifications through on the phone; the descriptor write tells the
			// device to send them.
			gatt.setCharacteristicNotification(c, true);
			BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
			if (d != null) {
				d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				return gatt.writeDescriptor(d);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// With no descriptor, or a refused write, this returns false, so the caller reads the
		// battery at once instead of waiting for onDescriptorWrite.
		return false;
	}

	private void send(String action, int value) {
		// Before the first connect there is no context, and broadcasts are dropped.
		if (mContext != null) {
			Intent intent = new Intent(action);
			intent.putExtra(BleBroadCast.EXTRA_VALUE, value);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
	}
}
