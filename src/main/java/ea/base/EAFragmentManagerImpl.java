/*
 * Keeps the pages of one activity as a list whose last element is the top page.
 * startFragmentForResult adds a page above the others and hides the old top. finishFragment
 * removes a page, hands back its result and shows the page below, and closing the last page closes
 * the activity. Calls from other threads are reposted to the main thread. Key and touch events go
 * to the top page first. saveAllState and restoreAllState carry the stack across re-creation by
 * fragment tag.
 */
package ea.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * The stack of pages of one EAActivity, kept in its container. Built in the activity's field
 * initialiser, so the constructor does not touch the activity.
 */
public class EAFragmentManagerImpl implements EAFragmentManager {

	private static final String KEY_TAGS = "tags";
	private static final String KEY_NEXT_TAG = "nextTag";
	private static final String TAG_PREFIX = "EAFragment:";

	private final EAActivity mActivity;
	/**
	 * In opening order; after any start or finish, only the last page is left visible.
	 */
	private final ArrayList<EAFragment> mStack = new ArrayList<EAFragment>();
	/**
	 * Reposts start and finish calls made off the main thread, since fragment transactions run on
	 * it.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mContainerResID;
	private boolean mSticky;
	private boolean mIsInstalled;
	/**
	 * Counter that gives each page a distinct tag, e.g. "EAFragment:0", then "EAFragment:1". It is
	 * saved and restored so new tags do not clash with restored ones.
	 */
	private int mNextTag = 0;

	public EAFragmentManagerImpl(EAActivity activity) {
		mActivity = activity;
	}

	@Override
	public void install(int containerResId, FragmentIntent intent, boolean sticky) {
		mContainerResID = containerResId;
		mSticky = sticky;
		mIsInstalled = true;
		// The first page has no requester, so no result is ever handed back from it.
		startFragmentForResult(null, intent, -1);
	}

	@Override
	public void restoreInstall() {
		mIsInstalled = true;
		// With nothing restored there is nothing to show or hide.
		if (mStack.isEmpty()) {
			return;
		}
		// Only the page on top is shown.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (EAFragment f : mStack) {
			if (f == getPrimaryFragment()) {
				ft.show(f);
			} else {
				ft.hide(f);
			}
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void startFragmentForResult(final EAFragment from, final FragmentIntent intent,
			final int requestCode) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					startFragmentForResult(from, intent, requestCode);
				}
			});
			return;
		}
		// Fragment.instantiate builds the page from the intent's class name through its
		// no-argument constructor.
		EAFragment f = (EAFragment) Fragment.instantiate(mActivity, intent.getFragmentClassName());
		f.mIntent = intent;
		f.mManager = this;
		f.mRequestCode = requestCode;
		// Only a start with requestCode >= 0 records the requester, so a plain startFragment (-1)
		// gets no result back.
		f.mRequester = requestCode >= 0 ? from : null;

		// The old top is read before the add, since afterwards getPrimaryFragment returns the new
		// page.
		EAFragment top = getPrimaryFragment();
		mStack.add(f);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(mContainerResID, f, TAG_PREFIX + (mNextTag++));
		if (top != null) {
			// The covered page hears onUserLeave now, and is hidden in the same transaction that
			// adds the new one.
			top.dispatchUserLeave();
			ft.hide(top);
		}
		// commitAllowingStateLoss lets the change go ahead even after the activity has saved its
		// state.
		ft.commitAllowingStateLoss();
		// The new page becomes active in its onResume.
	}

	@Override
	public void finishFragment(final EAFragment fragment) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					finishFragment(fragment);
				}
			});
			return;
		}
		// A page not in this stack, such as one already finished, is ignored, so a second finish
		// does nothing.
		int index = mStack.indexOf(fragment);
		if (index < 0) {
			return;
		}
		// Only closing the top page changes what is shown; a page lower down is removed without
		// showing anything.
		boolean wasTop = index == mStack.size() - 1;
		fragment.dispatchUserLeave();
		mStack.remove(index);
		EAFragment top = getPrimaryFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(fragment);
		if (wasTop && top != null) {
			ft.show(top);
		}
		ft.commitAllowingStateLoss();

		// The requester gets what setResult stored, which is RESULT_CANCELED with null data if the
		// page never called it. This happens after the transaction is committed.
		if (fragment.mRequester != null) {
			fragment.mRequester.onFragmentResult(fragment.mRequestCode,
					fragment.mResultCode, fragment.mResultData);
		}
		if (mStack.isEmpty()) {
			// The last page closes the activity.
			mActivity.finish();
		} else if (wasTop) {
			// The new top becomes active through dispatchUserActive, which does nothing unless
			// that page is resumed and not finishing.
			top.dispatchUserActive();
		}
	}

	@Override
	public EAFragment getPrimaryFragment() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
	}

	@Override
	public Parcelable saveAllState() {
		// Before install, restoreInstall or restoreAllState there is no stack to save, and null is
		// returned.
		if (!mIsInstalled) {
			return null;
		}
		EAFragmentManagerState state = new EAFragmentManagerState();
		ArrayList<String> tags = new ArrayList<String>();
		for (EAFragment f : mStack) {
			// Pages are saved by tag in stack order; the fragments themselves are saved by the
			// support FragmentManager.
			tags.add(f.getTag());
		}
		state.mFragments = new Bundle();
		state.mFragments.putStringArrayList(KEY_TAGS, tags);
		state.mFragments.putInt(KEY_NEXT_TAG, mNextTag);
		state.mContainerResID = mContainerResID;
		state.mSticky = mSticky;
		state.mIsInstalled = mIsInstalled;
		return state;
	}

	/** Called after the activity's fragments are restored: takes up the pages again by tag. */
	@Override
	public void restoreAllState(Parcelable p) {
		// Anything that is not an EAFragmentManagerState, null included, leaves the manager as it
		// is.
		if (!(p instanceof EAFragmentManagerState)) {
			return;
		}
		EAFragmentManagerState state = (EAFragmentManagerState) p;
		mContainerResID = state.mContainerResID;
		mSticky = state.mSticky;
		mIsInstalled = state.mIsInstalled;
		mStack.clear();
		if (state.mFragments == null) {
			return;
		}
		mNextTag = state.mFragments.getInt(KEY_NEXT_TAG);
		ArrayList<String> tags = state.mFragments.getStringArrayList(KEY_TAGS);
		if (tags == null) {
			return;
		}
		FragmentManager fm = getFragmentManager();
		// A tag with no matching fragment, or whose fragment is not an EAFragment, is skipped, so
		// the stack can come back shorter than it was saved.
		for (String tag : tags) {
			Fragment f = fm.findFragmentByTag(tag);
			if (f instanceof EAFragment) {
				((EAFragment) f).mManager = this;
				mStack.add((EAFragment) f);
			}
		}
		// Re-links each page to its requester through the tag the page wrote in
		// onSaveInstanceState and read back in onCreate.
		for (EAFragment f : mStack) {
			if (f.mRequesterTag != null) {
				Fragment requester = fm.findFragmentByTag(f.mRequesterTag);
				if (requester instanceof EAFragment) {
					f.mRequester = (EAFragment) requester;
				}
			}
		}
	}

	@Override
	public FragmentManager getFragmentManager() {
		return mActivity.getSupportFragmentManager();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN and ACTION_UP reach the top page. Anything it does not consume, and all
		// other actions, go to the activity's own dispatch.
		EAFragment top = getPrimaryFragment();
		if (top != null) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& top.onKeyDown(event.getKeyCode(), event)) {
				return true;
			}
			if (event.getAction() == KeyEvent.ACTION_UP
					&& top.onKeyUp(event.getKeyCode(), event)) {
				return true;
			}
		}
		return mActivity.superDispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		// Shortcut, trackball and generic motion events skip the pages and go straight to the
		// activity.
		return mActivity.superDispatchKeyShortcutEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		EAFragment top = getPrimaryFragment();
		if (top != null && top.onTouchEvent(ev)) {
			return true;
		}
		return mActivity.superDispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		return mActivity.superDispatchTrackballEvent(ev);
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		return mActivity.superDispatchGenericMotionEvent(ev);
	}
}
