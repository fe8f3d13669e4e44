package ea.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;

import ea.EAApplication;
import ea.animator.PageAnimator;

/**
 * A page of the application. Pages are stacked by the EAFragmentManager of their EAActivity:
 * startFragment opens a page above this one, finish closes it. The page on top is the one the
 * user works with: it gets onUserActive when it comes to the top and onUserLeave when it is
 * covered or paused, and it gets the key and touch events first.
 */
public class EAFragment extends Fragment {

	private static final String STATE_INTENT = "EAFragment:intent";
	private static final String STATE_REQUEST_CODE = "EAFragment:requestCode";
	private static final String STATE_REQUESTER = "EAFragment:requester";

	/** Set by the manager for pages of its stack. */
	FragmentIntent mIntent;
	EAFragmentManager mManager;
	EAFragment mRequester;
	String mRequesterTag;
	int mRequestCode = -1;
	int mResultCode = Activity.RESULT_CANCELED;
	FragmentIntent mResultData;

	private boolean mFinishing = false;
	private boolean mUserActive = false;
	private boolean mResumed = false;
	private boolean mPrimary = false;

	public EAActivity getEAActivity() {
		return (EAActivity) getActivity();
	}

	public EAFragmentManager getEAFragmentManager() {
		if (mManager != null) {
			return mManager;
		}
		EAActivity activity = getEAActivity();
		return activity != null ? activity.getEAFragmentManager() : null;
	}

	/** The intent this page was opened with; null for a page that the manager did not open. */
	public FragmentIntent getFragmentIntent() {
		return mIntent;
	}

	public void startFragment(Class<? extends EAFragment> cls) {
		startFragment(new FragmentIntent(cls));
	}

	public void startFragment(FragmentIntent intent) {
		startFragmentForResult(intent, -1);
	}

	/** The page opened gets requestCode back in onFragmentResult when it finishes. */
	public void startFragmentForResult(FragmentIntent intent, int requestCode) {
		getEAFragmentManager().startFragmentForResult(this, intent, requestCode);
	}

	/** The result handed to the page that started this one for a result. */
	public void setResult(int resultCode, FragmentIntent data) {
		mResultCode = resultCode;
		mResultData = data;
	}

	/** Closes this page; may be called from any thread. */
	public void finish() {
		if (mFinishing) {
			return;
		}
		mFinishing = true;
		EAApplication.self.DeleteFragment(this);
		EAFragmentManager manager = getEAFragmentManager();
		if (manager != null) {
			manager.finishFragment(this);
		}
	}

	public boolean isFinishing() {
		return mFinishing;
	}

	public void onBackPressed() {
		finish();
	}

	/** Result of a page this one started with startFragmentForResult. */
	public void onFragmentResult(int requestCode, int resultCode, FragmentIntent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	/** An activity result offered to the page on top first; true keeps it from the activity. */
	public boolean onActivityResultToFrament(int requestCode, int resultCode, android.content.Intent data) {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public PageAnimator onCreatePageAnimator() {
		return null;
	}

	/** The page comes to the top (or, in a pager, is shown). */
	public void onUserActive() {
		mUserActive = true;
		// The center key is free again; a page that takes it claims it after calling super.
		EAApplication.self.setKey_ok_free(true);
	}

	/** The page is covered, paused or closed. */
	public void onUserLeave() {
		mUserActive = false;
	}

	public boolean isUserActive() {
		return mUserActive;
	}

	/** For pages in a pager: the page shown is the primary one. */
	public void setPrimary(boolean primary) {
		mPrimary = primary;
		if (primary) {
			dispatchUserActive();
		} else {
			dispatchUserLeave();
		}
	}

	boolean isTopPage() {
		return mManager != null && mManager.getPrimaryFragment() == this;
	}

	/** Tells a resumed page that it is on top; the top page of a stack is the current one. */
	void dispatchUserActive() {
		if (mUserActive || !mResumed || mFinishing) {
			return;
		}
		if (isTopPage() && EAApplication.self.getmCurFragment() != this) {
			EAApplication.self.AddFragment(this);
		}
		onUserActive();
	}

	void dispatchUserLeave() {
		if (mUserActive) {
			onUserLeave();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && mIntent == null) {
			mIntent = savedInstanceState.getParcelable(STATE_INTENT);
			mRequestCode = savedInstanceState.getInt(STATE_REQUEST_CODE, -1);
			mRequesterTag = savedInstanceState.getString(STATE_REQUESTER);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mResumed = true;
		if (isTopPage() || mPrimary) {
			dispatchUserActive();
		}
	}

	@Override
	public void onPause() {
		mResumed = false;
		dispatchUserLeave();
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mIntent != null) {
			outState.putParcelable(STATE_INTENT, mIntent);
		}
		outState.putInt(STATE_REQUEST_CODE, mRequestCode);
		if (mRequester != null) {
			outState.putString(STATE_REQUESTER, mRequester.getTag());
		}
	}
}
