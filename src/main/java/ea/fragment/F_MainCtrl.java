/*
 * Fragment with a title bar and four direction buttons. onCreateView only inflates the layout.
 * onViewCreated then finds the views, gives the left title button a menu icon, sets the title text
 * and registers this fragment as click listener on all five buttons. onClick dispatches on the
 * clicked view's id. onKeyDown returns false for the back key and true for every other key code.
 */
package ea.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import ea.base.EAFragment;

import lanraria.hear.R;

public class F_MainCtrl extends EAFragment implements View.OnClickListener{


    Button ctrl_top,ctrl_bottom,ctrl_left,ctrl_right;
    TextView tv_title;
    ImageButton title_left;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery attaches the returned
        // view to the container itself.
        View vFragmen = inflater.inflate(R.layout.p_main_ctrl, container, false);

        return vFragmen;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // View lookups sit here rather than in onCreateView, so they run on the view that was
        // actually returned and attached.
        title_left = (ImageButton) view.findViewById(R.id.iv_left);
        title_left.setBackgroundResource(R.drawable.ic_menu_selector);
        title_left.setOnClickListener(this);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_mainctrl);

        ctrl_top = (Button) view.findViewById(R.id.ctrl_top);
        ctrl_top.setOnClickListener(this);
        ctrl_bottom = (Button) view.findViewById(R.id.ctrl_bottom);
        ctrl_bottom.setOnClickListener(this);
        ctrl_left = (Button) view.findViewById(R.id.ctrl_left);
        ctrl_left.setOnClickListener(this);
        ctrl_right = (Button) view.findViewById(R.id.ctrl_right);
        ctrl_right.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctrl_top:
                break;
            case R.id.ctrl_bottom:
                break;
            case R.id.ctrl_left:
                break;
            case R.id.ctrl_right:
                break;
            case R.id.iv_left:
                break;
        }
    }

    /**
     * The return value is handed back to EAFragment's key dispatch: false only for KEYCODE_BACK,
     * true for all other keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return true;
    }
}
