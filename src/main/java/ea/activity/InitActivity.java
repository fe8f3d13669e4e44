/*
 * Startup activity that installs the crash handler. On a fresh start it puts F_Init_MianZe into
 * the container; when recreated from a saved bundle it asks the fragment manager to restore the
 * earlier fragments instead.
 */
package ea.activity;

import android.os.Bundle;

import ea.base.EAActivity;
import ea.base.EAFragmentManager;
import ea.base.FragmentIntent;
import ea.fragment.F_Init_MianZe;

import lanraria.hear.R;

import utils.CrashHandler;

public class InitActivity extends EAActivity {

	EAFragmentManager mEAFragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_main);

		CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
		
		mEAFragmentManager = getEAFragmentManager();

		if (savedInstanceState == null) {
			mEAFragmentManager.install(R.id.container, new FragmentIntent(
					F_Init_MianZe.class), true);
		} else {
			mEAFragmentManager.restoreInstall();
		}
	}
}
