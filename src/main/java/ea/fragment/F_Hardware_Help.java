/*
 * A static hardware-help screen. Its header shows a back icon and a fixed title. Tapping the icon
 * or releasing the back key closes the screen through finish. The lifecycle overrides only pass
 * through to the base class.
 */
package ea.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ea.base.EAFragment;

import lanraria.hear.R;

public class F_Hardware_Help extends EAFragment {

	ImageView iv_Back;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_mainpage_hardware, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		iv_Back = (ImageView)view.findViewById(R.id.left_icon);
		// The icon is hidden by default in the shared header layout, so it is made visible and
		// given the back image here.
		iv_Back.setVisibility(View.VISIBLE);
		iv_Back.setImageResource(R.drawable.search_back_bg_selector);

		TextView textView = (TextView)view.findViewById(R.id.title);
		textView.setText("硬件说明");

		iv_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onUserActive() {
		super.onUserActive();
	}

	@Override
	public void onUserLeave() {
		super.onUserLeave();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false from key-down means only the key-up handler below closes the screen.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the back key is consumed; all other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
