/*
 * Each test launches the start activity under Robolectric and acts on the terms screen. It then
 * checks the latest toast, any activity started, the HasDataInit flag and which fragment is on
 * top. The three tests cover OK with the tick, OK without it, and cancel.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ea.EAApplication;
import ea.activity.InitActivity;
import ea.activity.MainActivity;
import ea.fragment.F_Init_MianZe;
import ea.fragment.F_MainPage;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start path: launcher, terms screen, main page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTermsAndOkWithTheTickOpensTheMainPage() throws Exception {
        InitActivity init = Boot.launch();
        assertTrue(Boot.top() instanceof F_Init_MianZe);

        // The same init instance is passed on, so the finishing awaited below is the finishing of
        // the activity that showed the terms.
        MainActivity main = Boot.toMainPage(init);
        assertTrue(EAApplication.self.HasDataInit);
        assertTrue(Boot.until(() -> init.isFinishing()));
        assertTrue(Boot.top() instanceof F_MainPage);
        // The pager being shown proves the main page laid out its views, not only that its
        // fragment was added.
        assertTrue(main.findViewById(R.id.viewpager).isShown());
    }

    @Test
    public void okWithoutTheTickOnlyAsksToAgree() throws Exception {
        InitActivity init = Boot.launch();
        init.findViewById(R.id.ok).performClick();
        Boot.settle();

        // Without the tick the only reaction is this prompt; the asserts below show that no
        // activity starts, no data is initialised and the terms page stays on top.
        assertEquals("请阅读服务条款并同意", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(init).getNextStartedActivity());
        assertFalse(EAApplication.self.HasDataInit);
        assertTrue(Boot.top() instanceof F_Init_MianZe);
    }

    @Test
    public void cancelLeavesTheApp() throws Exception {
        InitActivity init = Boot.launch();
        init.findViewById(R.id.canel).performClick();
        Boot.settle();

        // Cancel finishes the start activity without starting another, so nothing is left on
        // screen.
        assertTrue(init.isFinishing());
        assertNull(shadowOf(init).getNextStartedActivity());
    }
}
