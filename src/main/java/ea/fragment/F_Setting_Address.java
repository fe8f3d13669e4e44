/*
 * Lets the user view, set and delete two saved addresses, home and work, stored as strings under
 * common_home and common_work in the default shared preferences. initData reads both keys and
 * fills each row through setDate, which shows a row's delete icon only when that row has an
 * address. Tapping an empty row starts BleMainActivity for a result, tagged with the address type;
 * onActivityResult saves the returned AddressInfo and refreshes the row through ResultData. A
 * delete icon records its row in delete_type before Dialog_Delete asks for confirmation and then
 * clears the key, the row and the cached object.
 */
package ea.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.BleMainActivity;
import com.lanraria.tools.AddressInfo;

import ea.base.EAFragment;

import lanraria.hear.R;

public class F_Setting_Address extends EAFragment implements View.OnClickListener {
    private RelativeLayout work,home;
    private ImageView iv_home_icon, iv_home_delete;
    private ImageView iv_work_icon, iv_work_delete;
    private TextView tv_home_title;
    private TextView tv_home_address;
    private TextView tv_work_title;
    private TextView tv_work_address;
    /**
     * Request code shared by both rows; the addresstype extra that is sent out and read back in
     * onActivityResult tells the rows apart.
     */
    private static final int RESULR_ADDRESS = 1;

    /**
     * Null while a row has no saved address; onClick uses null to decide whether tapping the row
     * opens the address picker.
     */
    private AddressInfo mHomePoi, mWorkPoi;
    private ImageView back;
    private static final int DIALOG_DELETE = 0x01;
    private static final int DIALOG_ERROR = DIALOG_DELETE + 1;
    /**
     * 0 selects home and 1 selects work; each delete icon sets it just before opening the dialog,
     * and the confirm handler reads it.
     */
    private int delete_type = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);
        back = (ImageView) view.findViewById(R.id.title_back);
        home = (RelativeLayout) view.findViewById(R.id.home);
        work = (RelativeLayout) view.findViewById(R.id.work);
        iv_home_icon = (ImageView) home.findViewById(R.id.icon);
        iv_home_delete = (ImageView) home.findViewById(R.id.delete);

        iv_work_icon = (ImageView) work.findViewById(R.id.icon);
        iv_work_delete = (ImageView) work.findViewById(R.id.delete);

        tv_home_title = (TextView) home.findViewById(R.id.title);
        tv_home_address = (TextView) home.findViewById(R.id.address);

        tv_work_title = (TextView) work.findViewById(R.id.title);
        tv_work_address = (TextView) work.findViewById(R.id.address);

        home.setOnClickListener(this);
        work.setOnClickListener(this);
        back.setOnClickListener(this);
        iv_home_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete_type = 0;
                Dialog_Delete();
            }
        });
        iv_work_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete_type = 1;
                Dialog_Delete();

            }
        });
        // Runs last because setDate writes to the views looked up above.
        initData();
    }

    public void initData() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getEAActivity());
        // Without preferences, both rows show the prompt and hide their delete icons.
        if (settings == null) {
            setDate(1, R.drawable.save_company, "去公司", "请点击设置", false);
            setDate(0, R.drawable.save_home, "回家", "请点击设置", false);
        } else {
            // Each key is read on its own, so one row can show a saved address while the other
            // shows the prompt.
            String home_content = settings.getString("common_home", null);
            if (home_content == null) {
                setDate(0, R.drawable.save_home, "回家", "请点击设置", false);
            } else {
                // 加载常用地址
                mHomePoi = new AddressInfo(home_content);
                // The row is rebuilt from the string that onActivityResult saved with toString(),
                // and shows the address name with the delete icon visible.
                setDate(0, R.drawable.save_home, "回家", mHomePoi.name, true);
            }
            String work_content = settings.getString("common_work", null);
            if (work_content == null) {
                setDate(1, R.drawable.save_company, "去公司", "请点击设置", false);
            } else {
                // 加载常用地址
                mWorkPoi = new AddressInfo(work_content);
                setDate(1, R.drawable.save_company, "去公司", mWorkPoi.name, true);
            }
        }

    }

    /**
     * Type 0 updates the home row and any other value updates the work row, always showing the
     * delete icon.
     */
    public void ResultData(int type, AddressInfo infoAddress) {
        if (type == 0) {
            setDate(0, R.drawable.save_home, "回家", infoAddress.name, true);
        } else {
            setDate(1, R.drawable.save_company, "去公司", infoAddress.name, true);
        }
    }

    /**
     * 设置数据，用于显示
     *
     * @param type    回家或者去公司
     * @param resoure 回家或者去公司的图标
     * @param title   名字 回家或者去公司
     * @param add     地址
     * @param flag    是否显示删除按钮
     */
    public void setDate(int type, int resoure, String title, String add, boolean flag) {
        // Any type other than 0 writes to the work row.
        if (type == 0) {
            tv_home_address.setText(add);
            tv_home_title.setText(title);
            iv_home_icon.setBackgroundResource(R.drawable.save_home);
            if (flag) {
                iv_home_delete.setVisibility(View.VISIBLE);
            } else {
                iv_home_delete.setVisibility(View.GONE);
            }
        } else {
            tv_work_address.setText(add);
            tv_work_title.setText(title);
            iv_work_icon.setBackgroundResource(R.drawable.save_company);
            if (flag) {
                iv_work_delete.setVisibility(View.VISIBLE);
            } else {
                iv_work_delete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fragments need a public no-argument constructor so that the framework can re-create them.
     */
    public F_Setting_Address() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.common_address_layout, container, false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onUserActive() {
        super.onUserActive();
    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
    }


    /**
     * 提示框
     */
    public void Dialog_Delete() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getEAActivity());
        dialog.setTitle("提示");
        dialog.setMessage("确定删除此常用地址么");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int which) {
                // commit() writes synchronously and the row goes back to the prompt; nulling the
                // cached address lets the next tap on the row open the picker again.
                if (delete_type == 0) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getEAActivity());
                    settings.edit().remove("common_home").commit();
                    setDate(0, R.drawable.save_home, "回家", "请点击设置", false);
                    mHomePoi = null;
                } else {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getEAActivity());
                    settings.edit().remove("common_work").commit();
                    setDate(1, R.drawable.save_company, "去公司", "请点击设置", false);
                    mWorkPoi = null;
                }

            }
        });
        // Cancelling leaves the preferences, the row and the cached address unchanged.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int which) {

            }
        });
        dialog.create().show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULR_ADDRESS:
                // Returns early when the result has no intent or no addresstype extra, leaving
                // both rows unchanged.
                if (data == null) {
                    return;
                }
                String address_type = data.getStringExtra("addresstype");
                if (address_type == null) {
                    return;
                }
                // Any addresstype other than "home" is treated as work.
                if (address_type.equals("home")) {
                    // A missing parcelable leaves the preferences and the row unchanged but still
                    // sets the cached field to null.
                    mHomePoi = data.getParcelableExtra("Request_Address");
                    if (mHomePoi != null) {
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getEAActivity());
                        settings.edit().putString("common_home", mHomePoi.toString()).commit();
                        ResultData(0, mHomePoi);


                    }
                } else {
                    mWorkPoi = data.getParcelableExtra("Request_Address");
                    if (mWorkPoi != null) {
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getEAActivity());
                        settings.edit().putString("common_work", mWorkPoi.toString()).commit();

                        ResultData(1, mWorkPoi);


                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home:

                if (mHomePoi == null) {
                    // Passes map_status 1 and the row's address type to the picker;
                    // onActivityResult reads addresstype back from the result intent.
                    Intent intentbench = new Intent(getEAActivity(), BleMainActivity.class);
                    intentbench.putExtra("map_status", 1);
                    intentbench.putExtra("addresstype", "home");
                    startActivityForResult(intentbench, RESULR_ADDRESS);
                } else {
                    // With an address already saved, tapping the row only shows a toast; deleting
                    // it first lets the user pick a new one.
                    Toast.makeText(getActivity(), "点击回家", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.work:
                if (mWorkPoi == null) {
                    Intent intent = new Intent(getEAActivity(), BleMainActivity.class);
                    intent.putExtra("map_status", 1);

                    intent.putExtra("addresstype", "work");
                    startActivityForResult(intent, RESULR_ADDRESS);
                } else {
                    Toast.makeText(getActivity(), "点击去公司", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false so that key-down events are never consumed here.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is handled, by going back and reporting the event as consumed; every
        // other key returns false.
        boolean isTrue = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                isTrue = true;
                break;

        }
        return isTrue;
    }
}
