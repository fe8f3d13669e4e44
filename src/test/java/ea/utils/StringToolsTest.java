package ea.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringToolsTest {

    @Test
    public void dropsTheFirstPairOfEachBracketKind() {
        assertEquals("ac", StringTools.getString("a(b)c[d]"));
        assertEquals("歌名", StringTools.getString("歌名（现场版）"));
        assertEquals("x(y", StringTools.getString("x(y"));
    }
}
