/*
 * Declares a set of Fragment-style accessors and setters that an implementing class must provide
 * with the support-library Fragment's signatures. They cover arguments, the target fragment and
 * request codes, the hosting Activity, parent and child fragment managers, resumed state, the root
 * view, and menu and user-visibility hints.
 */
package ea.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**  
 * ====================================================================
 * 
 * 根据V4包提供的Fragment接口，做出模拟
 * 
 * 
 * ==================================================================== 
 */
public interface IEAFragmentWrapper {
	abstract Bundle getArguments();
	abstract Fragment getTargetFragment();
	abstract int getRequestCode();
	abstract int getTargetRequestCode();
	abstract Activity getActivity();
	abstract FragmentManager getFragmentManager();
	abstract Fragment getParentFragment();
	abstract FragmentManager getChildFragmentManager();
	abstract boolean isResumed();
	abstract View getView();
	abstract void setMenuVisibility(boolean visible);
	abstract void setUserVisibleHint(boolean isVisibleToUser);
	/**
	 * Sets what getTargetFragment and getTargetRequestCode are expected to return.
	 */
	abstract void setTargetFragment(Fragment fragment, int requestCode);	
}
