/*
 * Shows the voice settings screen as a list with one row per entry of R.array.setting_voice, each
 * row's detail read from SharedPreferencesUtil through getDetail. Tapping a row stores its
 * position in mClickIndex and then opens a dialog. Rows 0 and 4 open a D_List choice dialog, and
 * rows 1 to 3 open a D_Edit number dialog. Every dialog gets this fragment as its
 * DialogListLinstener. The callbacks onItemClick and onEditText write the result back through
 * SharedPreferencesUtil, re-read the row detail with getDetail, and hand the rebuilt item to the
 * adapter at mClickIndex. mClickIndex must therefore be set before a dialog is shown, because
 * every callback relies on it.
 */
package ea.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.adpter.ListItemAdapter;
import ea.base.EAFragment;
import ea.dialog.D_Edit;
import ea.dialog.D_List;
import ea.dialog.linstener.DialogListLinstener;
import ea.utils.SettingItem;
import ea.view.NoScrollListView;

import lanraria.hear.R;

public class F_Setting_Voice extends EAFragment implements DialogListLinstener {
    ImageView iv_back;
    NoScrollListView mListView;
    ListItemAdapter mAdapter = null;
    /**
     * Index of the row tapped last; the callbacks use it to decide which setting a dialog result
     * belongs to, so a result always applies to the most recently tapped row.
     */
    int mClickIndex = 0;
    /**
     * Holds this fragment so the anonymous item click listener can pass it to the dialogs, since
     * `this` inside that listener would be the listener itself.
     */
    DialogListLinstener mLinstener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_voice_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before initOnClick runs, because the click listener hands mLinstener to every
        // dialog it creates.
        mLinstener = this;
        // 设置标题与返回按钮
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText("语音设置");

        iv_back = (ImageView) view.findViewById(R.id.left_icon);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.drawable.search_back_bg_selector);

        mListView = (NoScrollListView) view.findViewById(R.id.listview);
        // The adapter must exist before initData, which adds the rows to it.
        mAdapter = new ListItemAdapter(getEAActivity());
        mListView.setAdapter(mAdapter);

        initData();
        initOnClick();
    }

    /**
     * 初始化显示数据
     */
    public void initData() {
        String[] name = getResources().getStringArray(R.array.setting_voice);
        // Counts rows so that the i-th name gets getDetail(i); for example the second name shows
        // the stored speed, and any name past the fifth gets a null detail.
        int type = 0;
        for (String s : name) {
            SettingItem serItem = new SettingItem();
            serItem.name = s;
            serItem.detail = getDetail(type);
            type += 1;
            mAdapter.addItem(serItem);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 根据索引获取需要设置的的值 0 发言人 1 语速 2 音调 3 音量 4 音频流
     */
    public String getDetail(int type) {
        // Stays null for any type outside 0 to 4, because the default branch assigns nothing.
        String str = null;
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
        String[] Name;
        switch (type) {
            case 0:
                Name = getResources().getStringArray(R.array.voicer_cloud_entries);
                // The stored speaker value is used directly as an index into voicer_cloud_entries,
                // so a stored 2 shows the third entry, and a value outside the array throws.
                str = Name[sharedPreferencesUtil.getVoice_Pople()];
                break;
            case 1:
                // Numeric settings are shown as their decimal text, for example 50 becomes "50".
                str = sharedPreferencesUtil.getVoice_Intonation() + "";
                break;
            case 2:
                str = sharedPreferencesUtil.getVoice_Tone() + "";
                break;
            case 3:
                str = sharedPreferencesUtil.getVoice_Volume() + "";
                break;
            case 4:
                Name = getResources().getStringArray(R.array.stream_entries);
                str = Name[sharedPreferencesUtil.getVoice_Stream()];
                break;
            default:
                break;
        }
        return str;
    }

    public void initOnClick() {
        // 返回按钮
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mClickIndex = position;
                switch (position) {
                    case 0:
                        String[] Name = getResources().getStringArray(R.array.voicer_cloud_entries);
                        // res receives only the checked icon, at the selected speaker's index, and
                        // its other slots stay 0; res2 gives every row the list_st icon.
                        int[] res = new int[Name.length];
                        int res2[] = new int[Name.length];
                        for (int i = 0; i < res2.length; i++)
                            res2[i] = R.drawable.list_st;
                        // The stored speaker index must lie inside the entries array, or this
                        // assignment throws before the dialog opens.
                        res[new SharedPreferencesUtil(getEAActivity()).getVoice_Pople()] = R.drawable.checkbox_checked;
                        D_List d_list = new D_List();
                        d_list.setTitle("设置发言人");
                        d_list.OnListener(mLinstener);
                        d_list.addList(Name, res, res2);
                        d_list.show(getFragmentManager(), "Vocie_Clound_Entries");
                        break;
                    case 1:
                        D_Edit edit = new D_Edit();
                        edit.setTitle("语速设置(0-100)");
                        edit.setOkText("确定");
                        edit.setCanelText("取消");
                        // Accepts digits and a decimal point but no sign, so a negative value
                        // cannot be typed, while a value like "12.5" can and is later dropped by
                        // onEditText.
                        edit.setEditKeyListener(new DigitsKeyListener(false, true));
                        edit.setOnClickItem(mLinstener);
                        // The hint shows the value stored now, so the user sees the current speed
                        // before typing.
                        edit.setHiniText(new SharedPreferencesUtil(getEAActivity()).getVoice_Intonation() + "");
                        edit.show(getChildFragmentManager(), "VoiceSpeech");
                        break;
                    case 2:
                        D_Edit edit2 = new D_Edit();
                        edit2.setTitle("音调设置(0-100)");
                        edit2.setOkText("确定");
                        edit2.setCanelText("取消");
                        edit2.setEditKeyListener(new DigitsKeyListener(false, true));
                        edit2.setOnClickItem(mLinstener);
                        edit2.setHiniText(new SharedPreferencesUtil(getEAActivity()).getVoice_Tone() + "");
                        edit2.show(getChildFragmentManager(), "Voice_Diao");
                        break;
                    case 3:
                        D_Edit edit3 = new D_Edit();
                        edit3.setTitle("音量设置(0-100)");
                        edit3.setOkText("确定");
                        edit3.setCanelText("取消");
                        edit3.setEditKeyListener(new DigitsKeyListener(false, true));
                        edit3.setOnClickItem(mLinstener);
                        edit3.setHiniText(new SharedPreferencesUtil(getEAActivity()).getVoice_Volume() + "");
                        edit3.show(getChildFragmentManager(), "Voice_Num");
                        break;
                    case 4:
                        String[] Name_stream = getResources().getStringArray(R.array.stream_entries);
                        int res_stream[] = new int[Name_stream.length];
                        // Unlike the speaker dialog, only one icon array is passed, and only the
                        // current stream's slot holds the checked icon.
                        res_stream[new SharedPreferencesUtil(getEAActivity()).getVoice_Stream()] = R.drawable.checkbox_checked;
                        D_List d_list2 = new D_List();
                        d_list2.setTitle("音频流设置");
                        d_list2.OnListener(mLinstener);
                        d_list2.addList(Name_stream, res_stream);
                        d_list2.show(getFragmentManager(), "Vocie_Stream_Entires");
                        break;
                    default:
                        break;
                }
            }
        });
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
        // Key down is never consumed; back is handled on key up instead.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to onBackPressed, so the key goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Called by a D_List with the chosen position; only rows 0 and 4 store it, and every other row
     * only gets its detail refreshed.
     */
    @Override
    public void onItemClick(int position) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
        String[] name = getResources().getStringArray(R.array.setting_voice);
        SettingItem serItem = new SettingItem();
        // The row name is re-read from the same array as initData, so the rebuilt item keeps the
        // same label as the original row.
        serItem.name = name[mClickIndex];
        switch (mClickIndex) {
            case 0:
                sharedPreferencesUtil.setVoice_Pople(position);
                break;
            case 4:
                sharedPreferencesUtil.setVoice_Stream(position);
                break;

            default:
                break;
        }
        // The detail is re-read from preferences after saving, so the row shows exactly what was
        // stored, for example the speaker name at the new index.
        serItem.detail = getDetail(mClickIndex);
        mAdapter.addItem(serItem, mClickIndex);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEditText(String data) {
        // Empty input leaves the settings and the list untouched.
        if (!TextUtils.isEmpty(data)) {
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getEAActivity());
            String[] name = getResources().getStringArray(R.array.setting_voice);
            SettingItem serItem = new SettingItem();
            serItem.name = name[mClickIndex];
            int value;
            try {
                // For example, "75" is parsed to 75 and passed unchanged to the setter for the
                // tapped row.
                value = Integer.parseInt(data);
            } catch (NumberFormatException e) {
                // 输入框允许小数点等非整数输入，忽略无法解析的值
                return;
            }

            // Only rows 1 to 3 store a typed number; any other index skips straight to the
            // refresh.
            switch (mClickIndex) {
                case 1:
                    sharedPreferencesUtil.setVoice_Intonation(value);
                    break;
                case 2:
                    sharedPreferencesUtil.setVoice_Tone(value);
                    break;
                case 3:
                    sharedPreferencesUtil.setVoice_Volume(value);
                    break;

                default:
                    break;
            }

            // Re-reading through getDetail shows the value as it was saved, for example "75".
            serItem.detail = getDetail(mClickIndex);
            mAdapter.addItem(serItem, mClickIndex);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSeekBar(int number) {

    }

    @Override
    public void onClickButton(int... id) {
        // Only the speaker row reacts; the first id value is passed to PlayTTS_Audition, and id
        // must hold at least two values because id[1] is read too.
        switch (mClickIndex) {
            case 0:
                int position = id[0];
                int pos = id[1];
                EAApplication.self.getSpeechTools().PlayTTS_Audition(position);
                break;

            default:
                break;
        }
    }
}
