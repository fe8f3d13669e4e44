/*
 * Robolectric tests of the weather details page, the main page's weather widget and its retry
 * link, and the spoken daily greeting with fuel prices. Most tests open the main page, give a
 * location through Boot.fix and wait until the weather widget is visible. They record speech with
 * Said.record and compare the spoken texts in order. The expected strings are the values the tests
 * need the services to answer for these coordinates.
 */
package misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanraria.Weather.F_Weather;

import ea.activity.MainActivity;

import java.time.Duration;
import java.util.Arrays;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Boot;

/** Weather details, the weather and fuel services as the main page uses them, the daily greeting. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Location used by most tests; the weather page must report 北京东城 for it.
     */
    private static final double LAT = 39.9087, LNG = 116.3975;

    /**
     * The widget's visibility is the sign that weather data has arrived on the main page.
     */
    private static boolean weatherShown(MainActivity main) {
        return main.findViewById(R.id.weather).getVisibility() == View.VISIBLE;
    }

    @Test
    public void weatherPageShowsTheForecastAndLifeIndicesAndSpeaksThemInTurn() throws Exception {
        MainActivity main = Boot.toMainPage();
        Boot.fix(LAT, LNG);
        assertTrue(Boot.until(() -> weatherShown(main)));
        // Recording starts only after the widget is shown, so the greeting spoken earlier is not
        // in said.texts.
        Said said = Said.record();
        Steps.tap(main.findViewById(R.id.weather));
        assertTrue(Boot.top() instanceof F_Weather);
        View page = Boot.top().getView();

        String address = Steps.text(page, R.id.addressDeatil);
        assertTrue(address.endsWith("您当前所在地区是北京东城。"));
        String now = "当前温度12摄氏度,天气晴,北风3级,空气指数:85,良,湿度35%";
        assertEquals(now, Steps.text(page, R.id.nowWeather));
        String today = "今天白天到夜间,晴转多云,气温 15到2摄氏度,白天北风3-4级,风速5.5~7.9m/s,夜晚无持续风向";
        assertEquals(today, Steps.text(page, R.id.todayWeather));
        // Six rows, matching the six life-index sentences spoken at the end.
        assertEquals(6, ((ListView) page.findViewById(R.id.list)).getAdapter().getCount());
        View tomorrow = page.findViewById(R.id.w2);
        assertEquals("多云转阴", Steps.text(tomorrow, R.id.tianqi));
        assertEquals("13℃～1℃", Steps.text(tomorrow, R.id.temperature));
        assertEquals("西北风转北风", Steps.text(tomorrow, R.id.fengxiang));
        // The seven-day part stays hidden until senvericon is tapped.
        assertFalse(page.findViewById(R.id.seven).isShown());
        Steps.tap(page.findViewById(R.id.senvericon));
        assertTrue(page.findViewById(R.id.seven).isShown());

        // each sentence is spoken when the one before it is done
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Expected order: address, current weather, today's forecast after a lead-in, a heading,
        // then the six indices, each with its title followed by its advice.
        assertEquals(Arrays.asList(address, now, "继续为您播报今天天气情况:" + today, "下面为您播报今天生活指数:",
                "保湿空气干燥，注意皮肤保湿。", "较冷建议着厚外套加毛衣等服装。", "较易发昼夜温差大，注意增减衣物。",
                "适宜未来一天无雨，适宜洗车。", "中等外出时建议涂擦防晒霜。", "适宜天气晴好，适宜出游。"), said.texts);
    }

    @Test
    public void leavingTheWeatherPageEndsItsReading() throws Exception {
        MainActivity main = Boot.toMainPage();
        Boot.fix(LAT, LNG);
        assertTrue(Boot.until(() -> weatherShown(main)));
        Said said = Said.record();
        Steps.tap(main.findViewById(R.id.weather));
        // Leaving the page right after it opens must stop the chain, so two minutes later only the
        // first sentence has been spoken.
        Steps.tap(Boot.top().getView().findViewById(R.id.left_icon));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(1, said.texts.size());
    }

    @Test
    public void weatherServiceDownOffersARetryThatFetchesAgain() throws Exception {
        MainActivity main = Boot.toMainPage();
        try {
            // nothing answers there
            System.setProperty("lanraria.weather.url", "http://127.0.0.1:1/Gateway/Weather?");
            Boot.fix(LAT, LNG);
            TextView progress = (TextView) main.findViewById(R.id.progress);
            // This failure notice is the text whose link is tapped below to retry.
            assertTrue(Boot.until(() -> "未获取到天气数据,请重试".equals(progress.getText().toString())));
            assertFalse(weatherShown(main));

            // After Boot.prepare, the fetch started by the retry link must succeed and show the
            // widget with 晴.
            Boot.prepare();
            Steps.tapLink(progress);
            assertTrue(Boot.until(() -> weatherShown(main)));
            assertEquals("晴", Steps.text(main.getWindow().getDecorView(), R.id.weather_text));
        } finally {
            // Runs whether or not an assertion failed, after the weather url property was pointed
            // at a port where nothing answers.
            Boot.prepare();
        }
    }

    @Test
    public void greetingSpeaksWeatherAndFuelOnceADayAndWeatherAlone() throws Exception {
        Boot.toMainPage();
        Said said = Said.record();
        Boot.fix(LAT, LNG);
        String fuel = "今日油价:汽油,90号,7.85元,93号 8.15元,97号 8.68元,柴油 7.61元";
        assertTrue(Boot.until(() -> said.all().contains(fuel)));
        // The weather greeting and the fuel prices come as one spoken text, not two.
        assertEquals(1, said.texts.size());
        assertTrue(said.texts.get(0).contains("小娜提醒您"));

        // started again the same day: the weather only
        said.texts.clear();
        Boot.toMainPage();
        assertTrue(Boot.until(() -> said.all().contains("小娜提醒您")));
        // Ten more settle rounds give any fuel sentence time to appear before its absence is
        // asserted.
        for (int i = 0; i < 10; i++) {
            Boot.settle();
        }
        assertFalse(said.all().contains("今日油价"));
    }

    @Test
    public void fuelTickerAndGreetingShowTheLocatedProvince() throws Exception {
        MainActivity main = Boot.toMainPage();
        Said said = Said.record();
        TextView ticker = (TextView) main.findViewById(R.id.youjia_text);
        // Coordinates other than LAT/LNG, so the expected prices (7.81 and so on) differ from the
        // 7.85 of the greeting test.
        Boot.fix(31.2304, 121.4737);
        assertTrue(Boot.until(() -> ticker.getText().toString().contains("7.81")));
        // The ticker format, with 90# and slashes, differs from the spoken one asserted next.
        assertEquals("今日油价:汽油 90# 7.81(92号)元/93# 8.12元/97# 8.64元/柴油 7.55元", ticker.getText().toString());
        assertTrue(Boot.until(() -> said.all().contains("今日油价:汽油,90号,7.81元,93号 8.12元,97号 8.64元,柴油 7.55元")));
    }
}
