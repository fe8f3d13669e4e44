/*
 * Unit tests of how WeatherTask.ParseJson reads hand-written JSON replies, and of the texts that
 * WeatherInfo and WeatherItem build from their fields. ParseJson yields code and msg for an error
 * code, null for a reply with no usable current weather, and otherwise the parsed now fields plus
 * the f1–f3 days. The second test sets fields directly to check air-quality bands and the spoken
 * sentences.
 */
package misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanraria.Weather.WeatherIcon;
import com.lanraria.Weather.WeatherInfo;
import com.lanraria.Weather.WeatherItem;
import com.lanraria.Weather.WeatherTask;

import lanraria.hear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the weather service's replies are read, and the texts made from them. */
@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {

    /**
     * Built with three null arguments; these tests call only ParseJson on it.
     */
    private final WeatherTask task = new WeatherTask(null, null, null);

    @Test
    public void weatherRepliesAndTheirErrorCodes() throws Exception {
        WeatherInfo error = task.ParseJson("{\"showapi_res_code\":-1,\"showapi_res_error\":\"地区不存在\"}");
        assertEquals(-1, error.code);
        assertEquals("地区不存在", error.msg);
        assertNull(error.mF1Item);
        // A non-zero code sent without showapi_res_error still gets a message: the generic one
        // expected here.
        assertEquals("服务异常,请稍后重试", task.ParseJson("{\"showapi_res_code\":2}").msg);
        // success without a body, or without the current weather: nothing
        assertNull(task.ParseJson("{\"showapi_res_code\":0}"));
        // A body that has f1 but no now object gives null, like a success with no body at all.
        assertNull(task.ParseJson("{\"showapi_res_body\":{\"f1\":{}}}"));

        // no code counts as success; pictures keep the stem of their file name
        WeatherInfo info = task.ParseJson("{\"showapi_res_body\":{\"now\":{\"aqi\":\"120\",\"weather_pic\":"
                + "\"http://host/icon/07.png\"},\"f1\":{\"day\":\"20240115\",\"day_weather_pic\":\"03.png\","
                + "\"index\":{\"uv\":{\"title\":\"强\",\"desc\":\"防晒\"},\"wash_car\":{\"title\":\"不宜\","
                + "\"desc\":\"有雨\"},\"glass\":{\"title\":\"必要\",\"desc\":\"戴墨镜\"}}},\"f2\":{\"index\":3}}}");
        assertEquals(0, info.code);
        assertEquals("07", info.now_weather_pic);
        assertEquals(R.drawable.weather_info_day_07, WeatherIcon.getWeatherDayIcon(info.now_weather_pic));
        // An aqi of 120 lands in the band that 200 also maps to in the test below.
        assertEquals("轻度污染", info.getApiString());
        assertEquals("03", info.mF1Item.day_weather_pic);
        // The uv text wraps its title and desc in fixed wording, while glass keeps only its desc.
        assertEquals("紫外线指数：强,请注意防晒", info.mF1Item.uvText);
        assertEquals("洗车指数：不宜有雨", info.mF1Item.wash_carText);
        assertEquals("戴墨镜", info.mF1Item.lassText);
        // a day whose index is not an object is dropped whole; a day not sent stays empty
        assertNull(info.mF2Item);
        assertNull(info.mF3Item);
    }

    @Test
    public void airQualityBandsAndSpokenWeather() {
        WeatherInfo info = new WeatherInfo();
        // Pairs of now_api and expected band: an empty value gives empty text, 50/51 sit on either
        // side of the first boundary, and 500/501 sit on either side of the last.
        String[][] bands = { { "", "" }, { "50", "优" }, { "51", "良" }, { "100", "良" }, { "200", "轻度污染" },
                { "300", "中度污染" }, { "500", "重度污染" }, { "501", "严重污染" } };
        for (String[] band : bands) {
            info.now_api = band[0];
            // band[0] is the assertion message, so a failure names the input value.
            assertEquals(band[0], band[1], info.getApiString());
        }

        WeatherItem day = new WeatherItem();
        day.day_weather = "小雪";
        day.night_weather = "小雪";
        day.day_air_temperature = "2";
        day.night_air_temperature = "-5";
        day.day_wind_direction = "北风";
        day.day_wind_power = "4-5级8.0~10.7m/s";
        day.night_wind_direction = "无持续风向";
        day.night_wind_power = "微风";
        // The night temperature of -5 is spoken with words for below zero. The day wind power
        // "4-5级8.0~10.7m/s" is split into the power and a separate wind speed part.
        assertEquals("天气小雪,气温 2到零下5摄氏度,白天北风4-5级,风速8.0~10.7m/s", day.getMageTodayInfo());
        // Here the night part is night_wind_power, 微风, not the night direction 无持续风向.
        assertEquals("北风转微风", day.getFengXiang());
        // Only the power before the speed is kept: "4-5级".
        assertEquals("4-5级", day.getFengLi());

        info.now_api = "85";
        info.now_temperature = "12";
        info.now_weather = "晴";
        info.now_wind_direction = "北风";
        info.now_wind_power = "3级4m/s";
        info.now_sd = "35%";
        // The wind power "3级4m/s" is cut to "3级", and aqi 85 is followed by its band from
        // getApiString.
        assertEquals("当前温度12摄氏度,天气晴,北风3级,空气指数:85,良,湿度35%", info.getNowInfo());
    }
}
