/*
 * Lists Bluetooth devices by name and address, with recycled rows. The row whose address equals
 * the MAC held by BluetoothDeviceConnectService shows a status label; every other row hides it.
 */
package ea.adpter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanraria.bluetooth.BluetoothDeviceConnectService;

import java.util.ArrayList;

import lanraria.hear.R;

public class BlutListAdapter extends BaseAdapter {

	Context mContext = null;
	private ArrayList<BluetoothDevice> madapter = null;

	public BlutListAdapter(Context context) {
		this.mContext = context;
		madapter = new ArrayList<BluetoothDevice>();
	}

	public void addItem(BluetoothDevice item) {
		// An item already in the list is removed and added again, so it moves to the end instead
		// of appearing twice.
		if (madapter.contains(item))
			madapter.remove(item);
		madapter.add(item);
	}

	public void clearItem() {
		madapter.clear();
	}

	@Override
	public int getCount() {
		return madapter.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the device, so callers must look the device up
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlutListAdapterHolder mHolder;

		if (convertView == null) {
			mHolder = new BlutListAdapterHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ui_blue_list_item_adapter, null);
			mHolder.tv_status = (TextView) convertView
					.findViewById(R.id.status);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.name);
			mHolder.tv_detail = (TextView) convertView.findViewById(R.id.detail);

			convertView.setTag(mHolder);
		} else {
			mHolder = (BlutListAdapterHolder) convertView.getTag();
		}
		BluetoothDevice item = madapter.get(position);
		if (item != null) {
			mHolder.tv_name.setText(item.getName());
			mHolder.tv_detail.setText("(" + item.getAddress() + ")");

			// Each getInstance call and each address is null-checked before the comparison. With
			// no service or no MAC, every row takes the else branch.
			if (BluetoothDeviceConnectService.getInstance()!=null && 
					item.getAddress()!=null && 
					BluetoothDeviceConnectService.getInstance().getDeviceMac()!=null &&
					BluetoothDeviceConnectService.getInstance().getDeviceMac()
							.equals(item.getAddress())) {
				mHolder.tv_status.setVisibility(View.VISIBLE);
				mHolder.tv_status.setText("已连接");
			} else {
				// The status is hidden again here because a recycled row may have shown it for a
				// connected device.
				if (item.getBondState() == BluetoothDevice.BOND_BONDED) {
					mHolder.tv_status.setVisibility(View.INVISIBLE);
				}
				else {
					mHolder.tv_status.setVisibility(View.INVISIBLE);
				}
			}
		}
		return convertView;
	}

	class BlutListAdapterHolder {
		TextView tv_name;
		TextView tv_detail;
		TextView tv_status;
	}
}
