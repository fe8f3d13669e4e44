/*
 * Shows the Bluetooth settings page with three switch rows: Bluetooth power, binding the connected
 * device, and power-saving mode. initData sets each label and switch from the power state BleTools
 * reports and from stored preferences. Only then does OnClick attach the listeners, so the initial
 * setChecked calls trigger no actions. The binding switch stores or clears a device mac through
 * SharedPreferencesUtil and puts itself back when that fails. The power-saving switch stores the
 * inverse of a long-connect flag and then calls the running connection service.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.bluetooth.BleTools;
import com.lanraria.bluetooth.BluetoothDeviceConnectService;

import data.SharedPre.SharedPreferencesUtil;

import ea.adpter.ListItemAdapter;
import ea.base.EAFragment;
import ea.dialog.linstener.DialogListLinstener;

import lanraria.hear.R;

public class F_Setting_Bluetooth extends EAFragment implements
        DialogListLinstener
{
    ImageView iv_title_back, iv_kaiguan_icon, iv_band_icon, iv_lianjie_icon;
    Switch st_kaiguan, st_band, st_lianjie;

    RelativeLayout ll_kaiguan, ll_band, ll_lianjie;
    TextView tv_kaiguan_text, tv_band_text, tv_lianjie_text;

    ListItemAdapter mAdapter = null;
    DialogListLinstener mLinstener = null;
    int mClickIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settign_bluetooth_layout, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLinstener = this;
        iv_title_back = (ImageView) view.findViewById(R.id.left_icon);
        iv_title_back.setVisibility(View.VISIBLE);
        iv_title_back.setImageResource(R.drawable.search_back_bg_selector);

        ((TextView) view.findViewById(R.id.title)).setText("蓝牙设置");

        ll_kaiguan = (RelativeLayout) view.findViewById(R.id.ble_off);
        ll_band = (RelativeLayout) view.findViewById(R.id.ble_band);
        ll_lianjie = (RelativeLayout) view.findViewById(R.id.ble_intent);

        // All three rows reuse one item layout, so each row's icon, text and switch are looked up
        // inside that row's container. The icons are hidden on all three rows.
        iv_kaiguan_icon = (ImageView) ll_kaiguan.findViewById(R.id.item_icon);
        iv_kaiguan_icon.setVisibility(View.GONE);
        iv_band_icon = (ImageView) ll_band.findViewById(R.id.item_icon);
        iv_band_icon.setVisibility(View.GONE);
        iv_lianjie_icon = (ImageView) ll_lianjie.findViewById(R.id.item_icon);
        iv_lianjie_icon.setVisibility(View.GONE);

        tv_kaiguan_text = (TextView) ll_kaiguan.findViewById(R.id.item_text);
        tv_band_text = (TextView) ll_band.findViewById(R.id.item_text);
        tv_lianjie_text = (TextView) ll_lianjie.findViewById(R.id.item_text);

        st_kaiguan = (Switch) ll_kaiguan.findViewById(R.id.checkbox);
        st_band = (Switch) ll_band.findViewById(R.id.checkbox);
        st_lianjie = (Switch) ll_lianjie.findViewById(R.id.checkbox);

        initData();
        OnClick();

    }

    public void OnClick() {
        iv_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        st_kaiguan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    // Checked turns Bluetooth on through BleTools and unchecked turns it off. The
                    // switch stays where the user left it whatever those calls do.
                    BleTools.GetBluetooth_Open(getEAActivity());
                } else {
                    BleTools.turnOffBluetooth();
                }
            }
        });

        // Acts on the stored binding, not on the new checked value. A stored mac is cleared;
        // otherwise the connected device's mac is stored. A checked value that already matches
        // the stored binding (such as a switch put back below) is ignored.
        st_band.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
                // No running service means no connected device.
                String  address= BluetoothDeviceConnectService.getInstance() == null ? null
                        : BluetoothDeviceConnectService.getInstance().getDeviceMac();
                String  bindmac=sharedPreferencesUtil.getSettingBluetoothBand();
                // Worked case: a mac is stored and the user unchecks the switch, so b is false
                // while not-empty is true. The two differ, so the unbind path runs.
                if(b == !TextUtils.isEmpty(bindmac))
                {
                    return;
                }
                if(!TextUtils.isEmpty(bindmac))
                {
                    // Passing null clears the binding. The label changes only when the store
                    // reports success; otherwise the switch is put back on.
                    if(sharedPreferencesUtil.setSettingBluetoothBand(null))
                    {
                        Toast.makeText(getActivity(), "已解绑设备", Toast.LENGTH_LONG).show();
                        tv_band_text.setText("绑定设备");
                    }else
                    {
                        st_band.setChecked(true);
                        Toast.makeText(getActivity(), "设备解绑失败", Toast.LENGTH_LONG).show();
                    }
                }else
                {
                    // Binding needs a non-empty mac from the running service. Without one the
                    // switch goes back off and the user is asked to connect first.
                    if(address!=null&&!address.equals(""))
                    {
                        if(sharedPreferencesUtil.setSettingBluetoothBand(address))
                        {
                            Toast.makeText(getActivity(), "已绑定设备,mac:"+address, Toast.LENGTH_LONG).show();
                            tv_band_text.setText("解除绑定");
                        }else
                        {
                            st_band.setChecked(false);
                            Toast.makeText(getActivity(), "设备绑定失败", Toast.LENGTH_LONG).show();
                        }
                    }else
                    {
                        st_band.setChecked(false);
                        Toast.makeText(getActivity(), "设备未连接,请先连接蓝牙设备", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        st_lianjie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                 // Checking power saving stores long-connect as false, and unchecking stores true.
                 // This matches initData, which shows the switch as the inverse of the stored
                 // flag.
                 SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
                 sharedPreferencesUtil.setSettingBluetoothLongConnect(!isChecked);
                // The setting is written first. Conntinue_Ten is called only when a service
                // instance exists; with no service the new value is just stored.
                if(BluetoothDeviceConnectService.getInstance()!=null)
                {
                    BluetoothDeviceConnectService.getInstance().Conntinue_Ten();
                }
            }
        });

    }


    public void initData() {
        SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(getEAActivity());
        tv_kaiguan_text.setText("蓝牙开关");

        // A non-empty stored mac means a device is bound. The label then offers unbinding, and the
        // binding switch starts checked.
        if(!TextUtils.isEmpty(sharedPreferencesUtil.getSettingBluetoothBand())){
            tv_band_text.setText("解除绑定");
        }else
        {
            tv_band_text.setText("绑定设备");
        }


        tv_lianjie_text.setText("省电模式");

        // Starts from the power state BleTools reports for this activity.
        st_kaiguan.setChecked(BleTools.GetBluttoothMode(getEAActivity()));

        st_band.setChecked(!TextUtils.isEmpty(sharedPreferencesUtil.getSettingBluetoothBand()));

        st_lianjie.setChecked(!sharedPreferencesUtil.getSettingBluetoothLongConnect());
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onEditText(String text) {

    }

    @Override
    public void onClickButton(int... buttonIndex) {

    }

    @Override
    public void onSeekBar(int progress) {

    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
    }

    @Override
    public void onUserActive() {
        super.onUserActive();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key down is never consumed, so keys are handled on key up.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back finishes this page and reports the event as consumed. Every other key is passed to
        // the superclass's onKeyUp.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Page record start, paired with the end call of the same name in onPause.
        UMengRecordManager.getInstance().onPageStart("F_Setting_Bluetooth"); 
    }
    
    @Override
    public void onPause(){
        super.onPause();
        UMengRecordManager.getInstance().onPageEnd("F_Setting_Bluetooth");
    }
}
