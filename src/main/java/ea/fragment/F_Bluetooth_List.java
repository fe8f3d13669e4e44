/*
 * Lists Bluetooth devices. When the screen becomes active, it shows the device held by the connect
 * service, or a failure notice if there is none. It also registers a local broadcast receiver
 * whose main-thread handler adds or clears that device as connection messages arrive. A separate
 * path, startSC, checks the Bluetooth permission and adapter state. It then starts a timer that
 * runs a ten-second BLE scan every fifteen seconds, adding each named device found to the same
 * list adapter. Scan state fields are shared between the timer's background thread and the handler
 * that stops scans.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.bluetooth.BleBroadCast;
import com.lanraria.bluetooth.BluetoothDeviceConnectService;

import ea.adpter.BlutListAdapter;
import ea.base.EAFragment;

import java.util.Timer;
import java.util.TimerTask;

import lanraria.hear.R;

@TargetApi(18)
public class F_Bluetooth_List extends EAFragment {

	ListView mListView = null;
	ImageView iv_back = null;
	BlutListAdapter m_Adapter = null;
	TextView failLayout = null;

	private Handler mHandler = null;
	private boolean mScanning = false;
	/**
	 * Ten seconds is shorter than the fifteen-second timer period, so each scan normally ends
	 * before the next tick.
	 */
	private final long SCAN_PERIOD = 10 * 1000;
	private BluetoothAdapter mBluetoothAdapter = null;
	private BleBroadCast m_BroadCast = null;

	/**
	 * Receives the broadcast receiver's messages. It is created together with the receiver in
	 * onUserActive.
	 */
	private Handler mbleHandler = null;

	Timer m_Timer = null;
	TimerTask m_Task = null;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		failLayout = (TextView) view.findViewById(R.id.faillayout);
		// Hidden until onUserActive decides whether any device is known.
		failLayout.setVisibility(View.GONE);
		mListView = (ListView)view.findViewById(R.id.listview);
		iv_back = (ImageView)view.findViewById(R.id.title_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView.OnItemClickListener listener = new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		};
		mListView.setOnItemClickListener(listener);
		m_Adapter = new BlutListAdapter(getEAActivity());
		mListView.setAdapter(m_Adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_bluetooth_list, container, false);
	}

	@Override
	public void onUserActive() {
		super.onUserActive();
		// There are three outcomes: no service or no device shows the notice, and a device is
		// added and shown.
		if(BluetoothDeviceConnectService.getInstance()!=null){

			if(BluetoothDeviceConnectService.getInstance().getmDevice()!=null){
				failLayout.setVisibility(View.GONE);
				m_Adapter.addItem(BluetoothDeviceConnectService.getInstance().getmDevice());
				m_Adapter.notifyDataSetChanged();

			}else{
				failLayout.setVisibility(View.VISIBLE);
			}

		}else{
			failLayout.setVisibility(View.VISIBLE);
		}
		// The null check stops a second registration on repeated activation. onUserLeave resets
		// the field to null, so the next activation registers a fresh receiver.
		if(m_BroadCast == null){
			mbleHandler = new MyHandler();
			m_BroadCast = new BleBroadCast(mbleHandler);
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver( m_BroadCast, m_BroadCast.GetMyBroadCastFiter());
		}
	}

	@Override
	public void onUserLeave() {
		super.onUserLeave();
		if(m_BroadCast != null){
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(m_BroadCast);
			m_BroadCast = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves key-down alone; the back key is acted on only at key-up.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * It is built on the main thread in onUserActive, so its messages run on the main looper and
	 * may touch views.
	 */
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//广播消息
			case 1:

				// An arg1 of 1 adds the service's current device and hides the notice. Any other
				// value empties the list and shows the notice.
				if(msg.arg1 == 1){
					failLayout.setVisibility(View.GONE);
					m_Adapter.addItem(BluetoothDeviceConnectService.getInstance().getmDevice());
				}else{
					failLayout.setVisibility(View.VISIBLE);
					m_Adapter.clearItem();
				}

				m_Adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	private BluetoothAdapter.LeScanCallback mLeScanCallback =
			new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			if(device == null)  return;
			// Devices that report no name are skipped, so the list holds only named devices.
			if(device.getName() == null) return;
			m_Adapter.addItem(device);
			m_Adapter.notifyDataSetChanged();
		}
	};
	@TargetApi(18)
	public void startSC(){
		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		if (mBluetoothAdapter != null) {
			// scanLeDevice posts its stop runnable through this handler, so the handler must exist
			// before the timer first fires.
			mHandler = new Handler();
			PackageManager pm = getEAActivity().getPackageManager();
			boolean hasPermission = (pm.checkPermission(android.Manifest.permission.BLUETOOTH,
					getEAActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED);

			boolean isEnabled = mBluetoothAdapter.isEnabled();


			// If either check fails, nothing happens and no message is shown.
			if (hasPermission && isEnabled) {
				checkBluetooth();
			}
		}

	}
	public void checkBluetooth() {
		// startSC only calls this with a non-null adapter, so the toast appears only when this
		// method is called directly.
		if (mBluetoothAdapter == null) {
			Toast.makeText(getEAActivity(), "您的手机不支持蓝牙服务", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.e("hm","搜索BLE设备");
		setTimer();
	}
	/**
	 * Cancels and nulls both objects, so setTimer can start over without leaving an old schedule
	 * running.
	 */
	public void clearTimer(){
		if(m_Task != null){
			m_Task.cancel();
		}
		if(m_Timer != null){
			m_Timer.cancel();
		}
		m_Timer = null;
		m_Task = null;
	}

	public void setTimer(){
		clearTimer();
		m_Timer = new Timer();
		m_Task = new TimerTask() {
			@Override
			public void run() {
				scanLeDevice(true);
			}
		};
		// The first scan starts after one second, then one starts every fifteen seconds. Scans run
		// from 1 to 11 s, 16 to 26 s, and so on.
		m_Timer.schedule(m_Task, 1000, 15 * 1000);
	}
	/**
	 * Called from the timer's background thread. While a scan is running, a new enable request is
	 * ignored.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			if (!mScanning) {
				// The stop is scheduled first so every started scan has a matching stop ten
				// seconds later.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mScanning = false;
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
					}
				}, SCAN_PERIOD);//SCAN_PERIOD=10s，10s后停止扫描
				mScanning = true;
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			}
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		UMengRecordManager.getInstance().onPageStart("F_Bluetooth_List");
	}

	@Override
	public void onPause() {
		super.onPause();
		UMengRecordManager.getInstance().onPageEnd("F_Bluetooth_List");
	}
}
