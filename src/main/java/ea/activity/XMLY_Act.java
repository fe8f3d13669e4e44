/*
 * Hosts fragments in a container, starting from F_XMLY_Collection, and gives its control view and
 * album image to XMLY_Factory_Manager. On resume an intent extra can open F_XMLY_Main on top.
 * Volume keys drive the music stream, and the back key finishes the activity directly.
 */
package ea.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import ea.base.EAActivity;
import ea.base.EAFragmentManager;
import ea.base.FragmentIntent;

import lanraria.hear.R;

import utils.CrashHandler;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.ui.F_XMLY_Collection;
import ximalaya.ui.F_XMLY_Main;

public class XMLY_Act extends EAActivity {

	EAFragmentManager mEAFragmentManager;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xmly_act_main);
		
		mEAFragmentManager = getEAFragmentManager();

		// A null bundle means a fresh start; otherwise the manager restores what was saved.
		if (savedInstanceState == null) {
			mEAFragmentManager.install(R.id.container, new FragmentIntent(
					F_XMLY_Collection.class), true);
		} else {
			mEAFragmentManager.restoreInstall();
		}
		
		// initData must run after setContentView, since findViewById needs the inflated layout.
		// Its intent argument is not read.
		initData(getIntent());

		// While this activity is in front, the volume keys change the music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
	}
	
	@Override
	public void onResume(){
		super.onResume();
		Intent intent = getIntent();
		if(intent!=null){
			// An "action" extra of 1 opens F_XMLY_Main above the primary fragment, and a missing
			// or other value does nothing. getIntent returns the same intent on every resume, so
			// the extra is removed once it has been handled.
			int action = intent.getIntExtra("action", 0);
			switch (action) {
			case 1:
				FragmentIntent fragmentIntent3 = new FragmentIntent(
						F_XMLY_Main.class);
				mEAFragmentManager.startFragmentForResult(
						mEAFragmentManager.getPrimaryFragment(), fragmentIntent3,
						0);
				intent.removeExtra("action");
				break;
				
			default:
				break;
			}
		}
	}


	public void initData(Intent intent) {
		
		View view = findViewById(R.id.controlview);
		ImageView album = (ImageView) findViewById(R.id.show);
		// Both ids must exist in xmly_act_main. If one is missing, findViewById returns null and
		// that null is passed on to addView.
		XMLY_Factory_Manager.getManager().addView(view,album);
	}



	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back is handled on key up: exit finishes the activity and true is returned. Every other
		// key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void exit(){
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
