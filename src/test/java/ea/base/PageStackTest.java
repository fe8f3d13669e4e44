/*
 * Robolectric tests that drive the real main activity through Boot and Pages and check, via
 * Boot.top(), which page is on top of the activities' page stack after taps, keys, swipes,
 * recreation and activity results. Requester is a page that records what onFragmentResult hands
 * it, so a test can check the request code, result code and data it gets back, even after the
 * activity is rebuilt. Tests that must pause, resume or recreate the main activity reach it
 * through Pages.mainPage, which keeps the controller. Boot.settle runs after each step so posted
 * work finishes before the asserts.
 */
package ea.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.amap.api.maps.model.LatLng;
import com.iflytek.cloud.SpeechUnderstander;
import com.lanraria.BleMainActivity;
import com.lanraria.tools.AddressInfo;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;
import ea.Pages;
import ea.activity.MainActivity;
import ea.activity.XMLY_Act;
import ea.fragment.F_Hardware_Help;
import ea.fragment.F_MainPage;
import ea.fragment.F_MusicPlayer;
import ea.fragment.F_Navi_Address;
import ea.fragment.F_Speech_Input;
import ea.fragment.F_Speech_help;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import start.Boot;

import ximalaya.ui.F_XMLY_Collection;

/** The page stack of the activities (EAFragmentManagerImpl), as the program's pages use it. */
@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    /** A page that asks for results and keeps what comes back. */
    public static class Requester extends EAFragment {
        /**
         * Starts at -2 so a delivered request code, such as 7 or 257, shows up as a change.
         */
        int requestCode = -2;
        int resultCode;
        FragmentIntent data;

        @Override
        public void onFragmentResult(int requestCode, int resultCode, FragmentIntent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * Pushes a Requester over whatever page is on top and returns it once settling has made it the
     * top page; the main argument goes unread.
     */
    private static Requester requesterOver(MainActivity main) {
        Boot.top().startFragment(Requester.class);
        Boot.settle();
        return (Requester) Boot.top();
    }

    @Test
    public void theSpeechInputPageStartedForResultHandsItsResultBack() throws Exception {
        MainActivity main = Boot.toMainPage();
        Requester requester = requesterOver(main);
        // Stores the text the understander reports, so the speech page recognizes this phrase and
        // answers with the operation ZOOMIN.
        main.getSharedPreferences(SpeechUnderstander.PREFS, Context.MODE_PRIVATE).edit()
                .putString(SpeechUnderstander.KEY_TEXT, "放大地图").commit();

        // Passing the requester as the page to answer is what routes the speech result back to it.
        EAApplication.self.getSpeechTools().start(0, "", requester);
        // The result arrives asynchronously, so the test polls until data is set before checking
        // the stack.
        assertTrue(Boot.until(() -> requester.data != null));
        Boot.settle();
        assertTrue(Boot.top() == requester);

        // Both codes come back as 257, and the operation travels in the data's "operation" extra.
        assertEquals(257, requester.requestCode);
        assertEquals(257, requester.resultCode);
        assertEquals("ZOOMIN", requester.data.getStringExtra("operation"));
        // After the result the requester is on top again, active and not hidden.
        assertTrue(requester.isUserActive());
        assertFalse(requester.isHidden());
    }

    @Test
    public void backKeyAndFinishPopThePageAndTheLastPageClosesTheActivity() throws Exception {
        MainActivity main = Boot.toMainPage();
        F_MainPage home = (F_MainPage) Boot.top();

        // The shortcut helper turns the pager to the page holding this label; the tap pushes the
        // help page and hides the home page.
        Pages.tap(main, Pages.shortcut(main, "硬件说明"));
        assertTrue(Boot.top() instanceof F_Hardware_Help);
        assertFalse(home.isUserActive());
        assertTrue(home.isHidden());
        Pages.key(main, KeyEvent.KEYCODE_BACK);
        assertTrue(Boot.top() == home);
        assertTrue(home.isUserActive());
        assertTrue(main.findViewById(R.id.viewpager).isShown());
        assertFalse(main.isFinishing());

        Pages.tap(main, Pages.shortcut(main, "硬件说明"));
        F_Hardware_Help help = (F_Hardware_Help) Boot.top();
        // The title bar's left icon finishes the page just as the back key does.
        help.getView().findViewById(R.id.left_icon).performClick();
        Boot.settle();
        assertTrue(help.isFinishing());
        assertTrue(Boot.top() == home);
        assertTrue(main.findViewById(R.id.viewpager).isShown());

        // The main page leaves the back key to the activity, whose back closes the page and so the activity.
        Pages.key(main, KeyEvent.KEYCODE_BACK);
        assertTrue(home.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCurrentPageFollowsTheActivityInFront() throws Exception {
        // The controller is kept so the test can pause and resume the main activity itself.
        ActivityController<MainActivity> controller = Pages.mainPage();
        MainActivity main = controller.get();
        F_MainPage home = (F_MainPage) Boot.top();
        Pages.tap(main, Pages.shortcut(main, "在线节目"));
        // The online shortcut starts XMLY_Act instead of pushing a page, and Robolectric does not
        // launch it, so the test builds it from this intent.
        Intent online = shadowOf(main).getNextStartedActivity();
        controller.pause();
        assertFalse(home.isUserActive());

        ActivityController<XMLY_Act> xmly = Robolectric.buildActivity(XMLY_Act.class, online).setup();
        assertTrue(Boot.until(() -> Boot.top() instanceof F_XMLY_Collection));
        // Back on the collection page finishes the whole XMLY activity.
        Pages.key(xmly.get(), KeyEvent.KEYCODE_BACK);
        assertTrue(xmly.get().isFinishing());

        // Pausing XMLY_Act before resuming the main activity mirrors the system's switch; the top
        // page must follow back to home.
        xmly.pause();
        controller.resume();
        Boot.settle();
        assertTrue(Boot.top() == home);
        assertTrue(home.isUserActive());
        xmly.stop().destroy();
    }

    @Test
    public void aSwipeReachesThePageOnTopBeforeTheViews() throws Exception {
        MainActivity main = Boot.toMainPage();
        Pages.tap(main, Pages.shortcut(main, "听音乐"));
        assertTrue(Boot.until(() -> Boot.top() instanceof F_MusicPlayer));

        // A quick right-to-left swipe, from x 300 to 20, over the player; the toast shows the
        // player page handled it as "next" before the views under it could.
        Pages.swipe(main, 300, 200, 20, 120);
        assertEquals("下一首", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedActivityKeepsItsPagesAndWhoAskedForAResult() throws Exception {
        ActivityController<MainActivity> controller = Pages.mainPage();
        Requester requester = requesterOver(controller.get());
        // Request code 7 is what must survive the recreation below.
        requester.startFragmentForResult(new FragmentIntent(F_Hardware_Help.class), 7);
        Boot.settle();
        EAFragment help = Boot.top();

        // Recreation rebuilds the activity and its pages as new instances from saved state.
        controller.recreate();
        Boot.settle();
        MainActivity main = controller.get();
        EAFragment restored = Boot.top();
        assertTrue(restored instanceof F_Hardware_Help);
        assertNotSame(help, restored);
        assertEquals(F_Hardware_Help.class.getName(), restored.getFragmentIntent().getFragmentClassName());
        assertTrue(restored.isVisible());
        assertTrue(main.getEAFragmentManager().getPrimaryFragment() == restored);

        // Back on the restored help page cancels it: the new Requester, not the old one, gets code
        // 7, RESULT_CANCELED and null data.
        Pages.key(main, KeyEvent.KEYCODE_BACK);
        Requester again = (Requester) Boot.top();
        assertNotSame(requester, again);
        assertEquals(7, again.requestCode);
        assertEquals(Activity.RESULT_CANCELED, again.resultCode);
        assertNull(again.data);
        again.finish();
        Boot.settle();
        assertTrue(Boot.top() instanceof F_MainPage);
        assertTrue(main.findViewById(R.id.viewpager).isShown());
    }

    @Test
    public void theVoiceHelpPageKeepsItsTabsWhenTheActivityIsRecreated() throws Exception {
        ActivityController<MainActivity> controller = Pages.mainPage();
        ((F_MainPage) Boot.top()).initViewPageClick(1, 1);
        assertTrue(Boot.until(() -> Boot.top() instanceof F_Speech_help));

        controller.recreate();
        Boot.settle();
        ViewPager tabs = Boot.top().getView().findViewById(R.id.fragment_tabmain_viewPager);
        // The tab pages are added after settling, so the test polls until all five are back.
        assertTrue(Boot.until(() -> tabs.getChildCount() == 5));
    }

    @Test
    public void anActivityResultTheTopPageLeavesReachesThePageThatAskedForIt() throws Exception {
        MainActivity main = Boot.toMainPage();
        Pages.tap(main, Pages.shortcut(main, "导航"));
        assertTrue(Boot.until(() -> Boot.top() instanceof F_Navi_Address));

        // The home button starts BleMainActivity for a result through the activity, not the page.
        Boot.top().getView().findViewById(R.id.home).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BleMainActivity.class.getName(), pick.intent.getComponent().getClassName());
        AddressInfo place = new AddressInfo();
        place.name = "天安门";
        place.address = "东长安街";
        place.mLatLng = new LatLng(39.9087, 116.3975);
        // The result reaches the activity; the stack passes it to the navigation page, which saves
        // the place as the common home, stored as the name followed by "@".
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("addresstype", "home").putExtra("Request_Address", place));
        Boot.settle();

        assertTrue(new SharedPreferencesUtil(main).getCommonHome().startsWith("天安门@"));
    }
}
