/*
 * Shows the disclaimer terms. The launch intent's "hide" extra chooses between a read-only view
 * and an acceptance view with a checkbox and buttons. In acceptance mode, OK works only when the
 * box is ticked. It starts application initialisation, and once init reports completion it opens
 * MainActivity and closes this screen. Cancel closes the screen and exits the application. The
 * remind preference is stored when the user accepts.
 */
package ea.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.activity.MainActivity;
import ea.base.EAFragment;
import ea.dialog.D_Progress_Circle;

import lanraria.hear.R;

public class F_Init_MianZe extends EAFragment {
	CheckBox mCheckBox;
	Button mBtn_Canel;
	Button mBtn_Ok;
	TextView mMianZe_Tel;
	TextView mStr;
	SharedPreferencesUtil util = null;
	D_Progress_Circle circle = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_spl_mianze, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mCheckBox = (CheckBox)view.findViewById(R.id.checkbox);
		mBtn_Canel = (Button)view.findViewById(R.id.canel);
		mBtn_Ok = (Button)view.findViewById(R.id.ok);
		mMianZe_Tel = (TextView)view.findViewById(R.id.mianze_15);
		mStr =  (TextView)view.findViewById(R.id.str);
		util = new SharedPreferencesUtil(getEAActivity());
		// An intent without the extra gives false, which shows the acceptance controls.
		boolean hide = getFragmentIntent().getBooleanExtra("hide", false);
		FunctionButton(hide);
		init();
	}
	public void FunctionButton(boolean hide){
		if(hide){
			mCheckBox.setVisibility(View.GONE);
			mBtn_Canel.setVisibility(View.GONE);
			mBtn_Ok.setVisibility(View.GONE);
			mStr.setVisibility(View.GONE);
		}else{
			mCheckBox.setVisibility(View.VISIBLE);
			mBtn_Canel.setVisibility(View.VISIBLE);
			mBtn_Ok.setVisibility(View.VISIBLE);
			mStr.setVisibility(View.VISIBLE);
		}
	}
	private void init() {
		// Makes links in the contact text respond to taps instead of staying plain text.
		mMianZe_Tel.setMovementMethod(LinkMovementMethod.getInstance());

		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){

			}
		});
		mBtn_Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unticked box leaves the user on this screen with a prompt instead of
				// continuing.
				if(mCheckBox.isChecked()){
					goToMain();
					// This runs only when the box is checked, so the value written is always
					// false. It is written right after init starts, before init's callback runs.
					util.setMianze_Remind(mCheckBox.isChecked()?false:true);
				}else{
					// A duration of 1 is the same as Toast.LENGTH_LONG.
					Toast.makeText(getEAActivity(), "请阅读服务条款并同意", 1).show();
				}
			}
		});
		mBtn_Canel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The screen is finished before the whole application is exited.
				EAApplication.self.exit();
			}
		});
	}
	void goToMain(){
		EAApplication.self.init(new EAApplication.EAApplication_Init() {
			@Override
			public void onCallBack(boolean isEndInit) {
				// A false result leaves the user on this screen; only a completed init moves on to
				// the main activity.
				if(isEndInit){
					if(isEndInit){
						Intent intent = new Intent(getEAActivity(), MainActivity.class);
						startActivity(intent);
						finish();
					}
				}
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
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key goes through onBackPressed rather than finish. Other keys return false
		// without calling the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return false;
	}
}
