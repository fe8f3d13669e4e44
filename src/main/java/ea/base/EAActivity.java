package ea.base;

import UMeng.UMengRecordManager;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import ea.EAApplication;
import ea.utils.Themes;

public class EAActivity extends AppCompatActivity {

    private static final String BUNDLE_KEY_FRAGMENTS = "FragmentManager:fragments";
    private EAFragmentManager mEAFragmentManager = new EAFragmentManagerImpl(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place before any view is created.
        Themes.setTheme(this);
        super.onCreate(savedInstanceState);

        // This cast assumes the application class is EAApplication.
        EAApplication app = (EAApplication) this.getApplicationContext();
        app.AddActivity(this);

        // Fragment state is restored only when the activity is being recreated; p may still be
        // null if nothing was saved.
        if (savedInstanceState != null) {
            Parcelable p = savedInstanceState
                    .getParcelable(BUNDLE_KEY_FRAGMENTS);
            mEAFragmentManager.restoreAllState(p);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Theming runs after inflation because it looks up and recolours the content view.
        themeActivity();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Parcelable p = mEAFragmentManager.saveAllState();
        // Nothing is stored when the manager has no state to save.
        if (p != null) {
            outState.putParcelable(BUNDLE_KEY_FRAGMENTS, p);
        }
    }

    public void themeActivity() {
        Themes.updateColors(this);
        Themes.setApplicationIcon(this);
        getWindow().getDecorView().findViewById(android.R.id.content)
                .setBackgroundColor(Themes.getBackground());
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Themes.setApplicationIcon(this);
        UMengRecordManager.getInstance().onResume(this);
    }    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EAApplication app = (EAApplication) this.getApplicationContext();
        app.DeleteActivity();
    }    

    @Override
    public void onPause() {
        super.onPause();
        UMengRecordManager.getInstance().onPause(this);
    }    

    /** Back closes the page on top; the last page closes the activity. */
    @Override
    public void onBackPressed() {
        EAFragment page = mEAFragmentManager.getPrimaryFragment();
        if (page != null) {
            page.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public EAFragmentManager getEAFragmentManager() {
        return mEAFragmentManager;
    }

    /**
     * Key, touch and motion events go to the fragment manager first; the matching super methods
     * are how default activity handling is still reached.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mEAFragmentManager.dispatchKeyEvent(event);
    }

    /**
     * Only this bypasses the fragment manager; calling dispatchKeyEvent here instead would route
     * the event back through it. The support library calls this too (its KeyEventDispatcher), so
     * it goes to the Activity's own dispatch: AppCompat's would call it again without end.
     */
    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.superDispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return mEAFragmentManager.dispatchKeyShortcutEvent(event);
    }

    @TargetApi(11)
    public boolean superDispatchKeyShortcutEvent(KeyEvent event) {
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mEAFragmentManager.dispatchTouchEvent(ev);
    }

    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        return mEAFragmentManager.dispatchGenericMotionEvent(ev);
    }

    @TargetApi(12)
    public boolean superDispatchGenericMotionEvent(MotionEvent ev) {
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        return mEAFragmentManager.dispatchTrackballEvent(ev);
    }

    public boolean superDispatchTrackballEvent(MotionEvent ev) {
        return super.dispatchTrackballEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The primary fragment gets the result first; the activity's own handling runs only if it
        // returns false or is absent.
        if (mEAFragmentManager != null
                && mEAFragmentManager.getPrimaryFragment() != null
                && mEAFragmentManager.getPrimaryFragment()
                .onActivityResultToFrament(requestCode, resultCode,
                        data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
