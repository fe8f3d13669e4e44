/*
 * Runs the search screen. A text field, one button that acts as either cancel or search, and a
 * clear icon sit above a container that swaps among three child pages: the default page, the
 * suggestion page shown while typing, and the result page. Typing switches between the default and
 * suggestion pages and relabels the button. A search can start from the button or from a keyword
 * that a child page hands back through Search_Input_Key; either way it moves the keyword to the
 * front of the stored history and shows the result page. The category ID from the opening intent
 * reaches all three pages before the first page is shown.
 */
package ximalaya.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.navi.autonavi.tools.UtilTools;

import data.SharedPre.SharedPreferencesUtil;

import ea.base.EAFragment;
import ea.base.FragmentIntent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

/**
 * Fragment管理器
 */
public class F_XMLY_Search extends EAFragment {

    F_XMLY_Search_Default search_default = null;
    F_XMLY_Search_Input_Result input_result = null;
    F_XMLY_Search_Result search_result = null;
    FrameLayout view;
    TextView tv_Search;

    ImageView iv_del;

    EditText ed_Search;
    /**
     * Index of the page resetView last showed. The text watcher reads it so that a run of
     * keystrokes replaces the page only once.
     */
    int mCurPageIndex = 0;

    /**
     * Callback through which a child page hands a chosen keyword back to this screen.
     */
    public interface Search_Input_Key {
        void key(String key);
    }

    /**
     * Stays 0 when the screen opens without an intent or without a categoryID extra.
     */
    long categoryID = 0l;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        tv_Search = (TextView) view.findViewById(R.id.searchStart);
        ed_Search = (EditText) view.findViewById(R.id.edittext);
        iv_del = (ImageView) view.findViewById(R.id.search_x);

        ed_Search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        tv_Search.setText("取消");

        initOnClick();

        // Both callbacks set the field before searching. setText fires the text watcher, which may
        // switch to the suggestion page; search then shows the result page, whose key resetView
        // reads from the field.
        search_default = new F_XMLY_Search_Default(new F_XMLY_Search.Search_Input_Key() {
            @Override
            public void key(String key) {
                ed_Search.setText(key);
                search(key);
            }
        });
        input_result = new F_XMLY_Search_Input_Result(new F_XMLY_Search.Search_Input_Key() {
            @Override
            public void key(String key) {
                ed_Search.setText(key);
                search(key);
            }
        });
        search_result = new F_XMLY_Search_Result();

        FragmentIntent intent = getFragmentIntent();
        if (intent != null) {
            categoryID = intent.getLongExtra("categoryID", 0L);
        }
        search_default.setCategoryID(categoryID);
        input_result.setCategoryID(categoryID);
        search_result.setCategoryID(categoryID);

        // The screen always starts on the default page.
        resetView(0);
    }

    /**
     * 0  主页
     * 1  输入填充
     * 2  搜索结果
     *
     * @param index
     */
    public void resetView(int index) {
        mCurPageIndex = index;

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Any other index commits an empty transaction, but it is still stored in mCurPageIndex.
        switch (index) {
            case 0:
                ft.replace(R.id.view, search_default);
                break;
            case 1:
                ft.replace(R.id.view, input_result);
                break;
            case 2:
                // The result page takes its key from the field, not from search's argument.
                // Callers keep the two equal by setting the field first.
                search_result.setKey(ed_Search.getText().toString());
                ft.replace(R.id.view, search_result);
                break;
        }
        ft.commit();
    }

    public void search(String key) {
        // TextUtils.isEmpty is also true for null, so a null key only shows the prompt toast.
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(getEAActivity(), "请输入搜索关键字", Toast.LENGTH_SHORT).show();
        } else {
            toSearch_History(key);
            resetView(2);
        }
    }

    public void initOnClick() {
        tv_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as state. While it shows the cancel text set in onViewCreated
                // or by the watcher, a tap closes the screen; otherwise it searches the field's
                // current text.
                if (tv_Search.getText().equals("取消")) {
                    finish();
                } else {
                    search(ed_Search.getText().toString());
                }
            }
        });

        ed_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes made while the screen is not active are ignored, so the page and label
                // stay as they were.
                if (!isUserActive())
                    return;

                if ((ed_Search.getText() != null) && (!TextUtils.isEmpty(ed_Search.getText().toString()))) {
                    tv_Search.setText("搜索");
                    // Only the first non-empty change swaps in the suggestion page; later
                    // keystrokes just refresh its data.
                    if (mCurPageIndex != 1)
                        resetView(1);
                    input_result.resetData(ed_Search.getText().toString());
                } else {
                    // Clearing the field, by hand or with the delete icon, returns to the default
                    // page and restores the cancel label.
                    resetView(0);
                    tv_Search.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_Search.setText("");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xmly_search_layout, container, false);
    }


    /**
     * Moves a keyword to the front of the stored history. Example: stored [b, a, c] and a search
     * for "a" gives [a, b, c]; a new keyword "d" gives [d, b, a, c]. Only the first match is
     * removed. If the stored string fails to decode, the list stays empty and the history is
     * overwritten with just the new keyword.
     */
    private void toSearch_History(String search) {
        String common_addpoi = new SharedPreferencesUtil(getEAActivity()).getXMLY_SearchHistory();
        List<String> name = new ArrayList<>();
        if (common_addpoi != null) {
            try {
                name = UtilTools.String2SceneList(common_addpoi);
                if (name != null && name.size() > 0) {
                    int index = name.indexOf(search);
                    if (index >= 0) {
                        name.remove(index);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        //存入搜索历史数组
        if (name == null) {
            name = new ArrayList<>();
        }
        name.add(0, search);
        if (name != null && name.size() > 0) {
            try {
                String name2 = UtilTools.SceneList2String(name);
                SharedPreferencesUtil spu = new SharedPreferencesUtil(getEAActivity());
                spu.setXMLY_SearchHistory(name2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are never consumed here; only the key release is handled.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back closes the screen and is consumed; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            consumed = true;
        } else {
            consumed = super.onKeyUp(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void finish() {
        super.finish();
    }
}
