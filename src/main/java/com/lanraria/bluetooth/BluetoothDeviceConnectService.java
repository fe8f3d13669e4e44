package com.lanraria.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import data.SharedPre.SharedPreferencesUtil;

import java.util.UUID;

/**
 * Keeps the link to the key device: the bound device (pref ble_bind_mac) or else the first one
 * found advertising the key service within ten seconds. Power saving (pref ble_mode false) leaves
 * the connection to the radio's background connect.
 * Start extras: "conn" (default true) connects, "getEC" reads the battery level.
 */
public class BluetoothDeviceConnectService extends Service {

	private static final long SCAN_PERIOD = 10 * 1000;
	private static BluetoothDeviceConnectService mInstance = null;

	private BluetoothDevice mDevice = null;
	private Handler mHandler = new Handler();
	private boolean mScanning = false;

	public static BluetoothDeviceConnectService getInstance() {
		return mInstance;
	}

	public BluetoothDevice getmDevice() {
		return mDevice;
	}

	public String getDeviceMac() {
		return mDevice == null ? null : mDevice.getAddress();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || intent.getBooleanExtra("conn", true)) {
			Conntinue_Ten();
		}
		if (intent != null && intent.getBooleanExtra("getEC", false)) {
			BluetoothGattInterface.getInterface().readBattery();
		}
		return START_STICKY;
	}

	/**
	 * Connects again with the current settings: to the bound device, or to the first key device
	 * that a ten-second scan finds.
	 */
	public void Conntinue_Ten() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled()) {
			return;
		}
		SharedPreferencesUtil util = new SharedPreferencesUtil(this);
		String mac = util.getSettingBluetoothBand();
		if (!TextUtils.isEmpty(mac) && BluetoothAdapter.checkBluetoothAddress(mac)) {
			connect(adapter.getRemoteDevice(mac));
		} else if (mDevice != null) {
			connect(mDevice);
		} else if (!mScanning) {
			try {
				mScanning = adapter.startLeScan(new UUID[] { BluetoothGattInterface.KEY_SERVICE }, mScanCallback);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			mHandler.postDelayed(mStopScan, SCAN_PERIOD);
		}
	}

	private void connect(BluetoothDevice device) {
		mDevice = device;
		boolean longConnect = new SharedPreferencesUtil(this).getSettingBluetoothLongConnect();
		BluetoothGattInterface.getInterface().connect(this, device, !longConnect);
	}

	private Runnable mStopScan = new Runnable() {
		@Override
		public void run() {
			stopScan();
		}
	};

	private void stopScan() {
		mHandler.removeCallbacks(mStopScan);
		if (mScanning) {
			mScanning = false;
			try {
				BluetoothAdapter.getDefaultAdapter().stopLeScan(mScanCallback);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mScanning) {
						stopScan();
						connect(device);
					}
				}
			});
		}
	};

	@Override
	public void onDestroy() {
		stopScan();
		BluetoothGattInterface.getInterface().close();
		mInstance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
