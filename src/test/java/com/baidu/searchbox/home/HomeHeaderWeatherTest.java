/*
 * Runs the home header and the weather city picker against a local server that records every
 * request and answers each one with the same weather reply. A resumed header is polled until its
 * city text fills in, and its request, stored pref and shown text are then checked. The picker
 * test drives the picker's page by hand: it reads the first city from the page file and calls the
 * page's JavaScript bridge the way its script would. It then waits for a new weather request
 * naming that city. All request checks go through the shared, locked list of requests.
 */
package com.baidu.searchbox.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.WebViews;
import com.baidu.searchbox.home.feed.widget.weather.HomeWeatherLocationPickerActivity;
import com.baidu.searchbox.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Home weather: resuming the header asks the cmd 114 server (the host comes from the config file)
 * and the answer is kept in prefs and shown in the header; a city picked on the city picker's page
 * is asked for in a new request.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHeaderWeatherTest {
    /**
     * Every request the server got, as its URI, a newline and the URL-decoded body. The server
     * thread adds to it and the test thread reads it, so both sides lock on the list itself.
     */
    private final List<String> seen = new ArrayList<>();
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.create();
        // The handler serves every path. It reads the body in 4096-byte chunks and stops once read
        // returns 0 or -1.
        server.createContext("/", exchange -> {
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
                sent.write(buffer, 0, n);
            }
            synchronized (seen) {
                seen.add(exchange.getRequestURI() + "\n" + URLDecoder.decode(sent.toString("UTF-8"), "UTF-8"));
            }
            // The reply does not depend on the request, so the picked-city request later gets this
            // same answer.
            byte[] body = ("{\"errno\":\"0\",\"data\":{\"114\":{\"country\":\"中国\",\"city\":\"Hangzhou\","
                    + "\"temp\":\"21\",\"weather\":\"Sunny\"}}}").getBytes("UTF-8");
            // The length is taken in UTF-8 bytes, not characters, because the reply holds
            // non-ASCII text.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        // Points the SEARCH_BOX_HOST config entry at this server before any header is built.
        server.pointConfig("SEARCH_BOX_HOST");
    }

    @After
    public void tearDown() {
        // The server is closed after each test, and setUp creates a fresh one for the next.
        server.close();
    }

    /** The header of a resumed home, once it shows the weather that it asked for. */
    private HomeHeaderContainer resumedHeader() throws Exception {
        // A plain Activity hosts the header, so the test does not need the app's main activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeHeaderContainer header = new HomeHeaderContainer(activity);
        activity.setContentView(header);
        header.onResume();

        TextView city = (TextView) header.findViewById(R.id.home_weather_city);
        // The reply is served on the server's thread, so the test idles the main looper and sleeps
        // in a loop until the city text is non-empty or 10 s pass. On timeout it returns anyway,
        // and the caller's assertions then fail.
        long end = System.currentTimeMillis() + 10000;
        while (city.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last idle runs any task posted while the loop was sleeping, before the caller reads
        // other views.
        ShadowLooper.idleMainLooper();
        return header;
    }

    @Test
    public void resumedHeaderFetchesStoresAndShowsWeather() throws Exception {
        HomeHeaderContainer header = resumedHeader();
        synchronized (seen) {
            // Exactly one request: a single resume sends one weather request, and a second would
            // be a duplicate.
            assertEquals(1, seen.size());
            assertTrue(seen.get(0), seen.get(0).contains("action=feed&cmd=114"));
        }
        assertTrue(PreferenceUtils.getString("key_weather_data", "").contains("Hangzhou"));
        assertEquals("Hangzhou", ((TextView) header.findViewById(R.id.home_weather_city)).getText().toString());
        // The reply's temp "21" is shown with a degree sign appended.
        assertEquals("21°", ((TextView) header.findViewById(R.id.home_weather_temperature)).getText().toString());
    }

    @Test
    public void cityPickedOnThePickerPageIsAskedFor() throws Exception {
        HomeHeaderContainer header = resumedHeader();
        Application app = RuntimeEnvironment.getApplication();
        Taps.tap(header.findViewById(R.id.home_weather_loc_pick_layout));
        // No real activity starts under Robolectric, so the intent the tap fired is taken from the
        // application and used to build the picker.
        Intent picker = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<HomeWeatherLocationPickerActivity> controller =
                Robolectric.buildActivity(HomeWeatherLocationPickerActivity.class, picker).setup();

        // The picker unpacks its page from the assets and loads it.
        WebView web = WebViews.webView(controller.get().getWindow().getDecorView());
        long end = System.currentTimeMillis() + 10000;
        // String.valueOf turns a not-yet-loaded null URL into "null", which keeps the loop from
        // failing before the first load.
        while (!String.valueOf(Shadows.shadowOf(web).getLastLoadedUrl()).endsWith("/weather/landing_weather.html")
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://") && url.endsWith("/weather/landing_weather.html"));

        // A tap on the page's first city makes the call that its script makes.
        String page = new String(Files.readAllBytes(Paths.get(Uri.parse(url).getPath())), "UTF-8");
        // Group 1 is the first city's code (word characters) and group 2 is its label (any text
        // without quotes).
        Matcher city = Pattern.compile("<li data-code=\"(\\w+)\" data-label=\"([^\"]+)\">").matcher(page);
        assertTrue(city.find());
        Object js = Shadows.shadowOf(web).getJavascriptInterface("Bdbox_android_feed");
        // The bridge object's class is not known here, so its weather(String, String) method is
        // called by reflection with a "set" action JSON and a callback name.
        js.getClass().getMethod("weather", String.class, String.class).invoke(js,
                "{\"action\":\"set\",\"data\":{\"select_code\":\"" + city.group(1) + "\",\"select_label\":\""
                        + city.group(2) + "\",\"select_mode\":0}}", "weatherPickerPicked");
        ShadowLooper.idleMainLooper();
        // Picking a city finishes the picker, and the controller then runs the picker's remaining
        // lifecycle.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        // The label as it appears in the request body once URL-decoded.
        String asked = "\"select_label\":\"" + city.group(2) + "\"";
        end = System.currentTimeMillis() + 10000;
        while (weatherRequests(asked) == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Exactly one request names the picked city, so it is sent once and not repeated.
        assertEquals(1, weatherRequests(asked));
    }

    /** How many weather requests (cmd 114) the server got that hold the given text. */
    private int weatherRequests(String holding) {
        int count = 0;
        synchronized (seen) {
            for (String request : seen) {
                // A request counts only if it is a weather request and also holds the text.
                if (request.contains("action=feed&cmd=114") && request.contains(holding)) {
                    count++;
                }
            }
        }
        return count;
    }
}
