package ea.base;

import android.os.Parcelable;
import android.support.v4.app.FragmentManager;

/**
 * One stack of EAFragment pages in a container of an EAActivity. Events go to the page on top
 * first and fall back to the activity.
 */
public interface EAFragmentManager extends IEADispatchEvent {

	/** Puts the first page into the container (used when the activity starts fresh). */
	void install(int containerResId, FragmentIntent intent, boolean sticky);

	/** Takes up again the pages restored by restoreAllState (used when the activity is re-created). */
	void restoreInstall();

	/**
	 * Opens the page the intent names above the others. With requestCode >= 0, the page's result
	 * goes back to from.onFragmentResult when it finishes.
	 */
	void startFragmentForResult(EAFragment from, FragmentIntent intent, int requestCode);

	/** Closes the page: it leaves the stack, and the page below comes to the top. */
	void finishFragment(EAFragment fragment);

	/** The page on top, or null. */
	EAFragment getPrimaryFragment();

	Parcelable saveAllState();

	void restoreAllState(Parcelable state);

	FragmentManager getFragmentManager();
}
