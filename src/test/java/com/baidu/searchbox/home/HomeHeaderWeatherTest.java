package com.baidu.searchbox.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Home weather: resuming the header asks the cmd 114 server (the host comes from the config file)
 * and the answer is kept in prefs and shown in the header.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHeaderWeatherTest {
    private final List<String> seen = new ArrayList<>();
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.create();
        server.createContext("/", exchange -> {
            synchronized (seen) {
                seen.add(exchange.getRequestURI().toString());
            }
            byte[] body = ("{\"errno\":\"0\",\"data\":{\"114\":{\"country\":\"中国\",\"city\":\"Hangzhou\","
                    + "\"temp\":\"21\",\"weather\":\"Sunny\"}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.pointConfig("SEARCH_BOX_HOST");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void resumedHeaderFetchesStoresAndShowsWeather() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeHeaderContainer header = new HomeHeaderContainer(activity);
        activity.setContentView(header);
        header.onResume();

        TextView city = (TextView) header.findViewById(R.id.home_weather_city);
        long end = System.currentTimeMillis() + 10000;
        while (city.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        synchronized (seen) {
            assertEquals(1, seen.size());
            assertTrue(seen.get(0), seen.get(0).contains("action=feed&cmd=114"));
        }
        assertTrue(PreferenceUtils.getString("key_weather_data", "").contains("Hangzhou"));
        assertEquals("Hangzhou", city.getText().toString());
        assertEquals("21°", ((TextView) header.findViewById(R.id.home_weather_temperature)).getText().toString());
    }
}
