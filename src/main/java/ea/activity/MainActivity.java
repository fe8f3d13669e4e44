package ea.activity;

import android.os.Bundle;

import ea.EAApplication;
import ea.base.EAActivity;
import ea.base.FragmentIntent;
import ea.fragment.F_MainPage;
import ea.location.LocationGpsManager;

import lanraria.hear.R;

/**
 * Main activity, opened from the terms screen. It installs the main page F_MainPage.
 */
public class MainActivity extends EAActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_main);
		// The app's location source: its fixes reach EAApplication and the navigation pages.
		if (EAApplication.self.getGpsManager() == null) {
			LocationGpsManager gps = new LocationGpsManager(getApplicationContext());
			gps.init();
			gps.intiNetWork();
			EAApplication.self.setGpsManager(gps);
		}

		if (savedInstanceState == null) {
			getEAFragmentManager().install(R.id.container, new FragmentIntent(
					F_MainPage.class), true);
		} else {
			getEAFragmentManager().restoreInstall();
		}
	}
}
