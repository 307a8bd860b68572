/*
 * Robolectric tests of the light browser. setUp reports connected Wi-Fi before each test, and each
 * test starts the browser through its start call, builds the activity from the intent that was
 * recorded, idles the main looper and then finds the web view in the decor view. The tests cover
 * JS interfaces chosen by id, the bottom-navigator variant, a notification cleared by a new
 * intent, served ad-block rules, a duration link, and the monitor records of a landing page. The
 * monitor test reads those records back from ShadowLog after driving the page's lifecycle by hand.
 */
package com.baidu.searchbox.lightbrowser;

import static com.baidu.searchbox.config.WebViews.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.browser.sailor.BdSailor;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.home.feed.widget.weather.WeatherPickerJavaScriptInterface;
import com.baidu.searchbox.privilege.PrivilegeCenterJsInterface;
import com.baidu.searchbox.sociality.bdcomment.BDCommentJavascriptInterface;
import com.baidu.searchbox.sociality.star.webjs.StarJavaInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The light browser as other parts open it: the page named in the start call is loaded, and the
 * JS interfaces named by id in the "jsids" extra are added to the page; the page's requests that
 * a served ad-block rule matches are blocked; a landing page opened from a search result, read,
 * scrolled and left gives the kernel's page monitor its records; a push tapped while the page is
 * open is taken from the shade.
 */
@RunWith(RobolectricTestRunner.class)
public class LightBrowserActivityTest {

    @Before
    public void setUp() {
        // Every test runs with an active, connected Wi-Fi network reported by the connectivity
        // service.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void startedPageIsLoadedWithTheInterfacesItAsksFor() {
        Application app = RuntimeEnvironment.getApplication();
        LightBrowserActivity.startLightBrowserActivity(app, "http://page.example/a.html");
        // The start call only records the intent under Robolectric, so the test builds the
        // activity from that intent itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LightBrowserActivity.class.getName(), intent.getComponent().getClassName());
        // The ids are added to the intent before the activity is built; the four ids are expected
        // to add the four interfaces checked below.
        intent.putExtra("jsids", "[9990,9992,9996,9995]");

        LightBrowserActivity activity = Robolectric.buildActivity(LightBrowserActivity.class, intent).setup().get();
        // Lets posted work such as the page load and adding the interfaces run.
        ShadowLooper.idleMainLooper();
        WebView web = webView(activity.getWindow().getDecorView());
        // startsWith allows anything appended to the URL; the loaded URL is the failure message.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://page.example/a.html"));
        assertTrue(shadowOf(web).getJavascriptInterface("Bdbox_android_comment") instanceof BDCommentJavascriptInterface);
        assertTrue(shadowOf(web).getJavascriptInterface("Bdbox_android_star") instanceof StarJavaInterface);
        assertTrue(shadowOf(web).getJavascriptInterface("Bdbox_android_feed") instanceof WeatherPickerJavaScriptInterface);
        assertTrue(shadowOf(web).getJavascriptInterface(PrivilegeCenterJsInterface.JAVASCRIPT_INTERFACE_NAME)
                instanceof PrivilegeCenterJsInterface);
    }

    @Test
    public void bottomNavigatorPageGetsTheInterfacesItAsksFor() {
        Application app = RuntimeEnvironment.getApplication();
        LightBrowserBottomNavigatorActivity.startLightBrowserBottomNavigatorActivity(app, "http://page.example/w.html");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The bottom-navigator activity takes its ids under its own extra key, here asking for one
        // interface.
        intent.putExtra(LightBrowserBottomNavigatorActivity.EXTRA_JAVASCRIPT_INTERFACE_IDS_KEY, "[9995]");

        LightBrowserBottomNavigatorActivity activity = Robolectric.buildActivity(
                LightBrowserBottomNavigatorActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebView web = webView(activity.getWindow().getDecorView());
        assertTrue(shadowOf(web).getJavascriptInterface(PrivilegeCenterJsInterface.JAVASCRIPT_INTERFACE_NAME)
                instanceof PrivilegeCenterJsInterface);
    }

    @Test
    public void aPushTappedWhileThePageIsOpenIsTakenFromTheShade() {
        Application app = RuntimeEnvironment.getApplication();
        LightBrowserActivity.startLightBrowserActivity(app, "http://page.example/a.html");
        ActivityController<LightBrowserActivity> controller = Robolectric.buildActivity(
                LightBrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification with tag "push" and id 7 while the page is open.
        nm.notify("push", 7, new Notification());

        LightBrowserActivity.startLightBrowserActivity(app, "http://page.example/b.html");
        Intent push = shadowOf(app).getNextStartedActivity();
        // The id matches the posted notification; newIntent hands this intent to the running
        // activity rather than starting a new one.
        push.putExtra("notification_id", 7);
        controller.newIntent(push);
        ShadowLooper.idleMainLooper();

        // The notification with tag "push" and id 7 must be gone from the shade.
        assertNull(shadowOf(nm).getNotification("push", 7));
    }

    /** Opens the light browser on the url; returns its web view. */
    private static WebView openPage(Application app, String url) {
        // Shared by the tests below: start, build the activity from the recorded intent, idle,
        // then find the web view.
        LightBrowserActivity.startLightBrowserActivity(app, url);
        LightBrowserActivity activity = Robolectric.buildActivity(LightBrowserActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return webView(activity.getWindow().getDecorView());
    }

    @Test
    public void aPageRequestThatAServedAdBlockRuleMatchesIsBlocked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The kernel started with the app; its next start reads the rules served since.
        SearchBoxInitHelper.getInstance(app).initBWebkitSync();
        // The rules file holds one forced rule, "/ads/", for the kernel to read when it starts
        // again.
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "adblock_rules.json"));
        out.write("{\"data\":{\"forced\":[\"/ads/\"]}}".getBytes("UTF-8"));
        out.close();
        BdSailor.getInstance().init(app, null);
        WebView web = openPage(app, "http://page.example/a.html");
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The request checks below run in the context of a started page.
        client.onPageStarted(web, "http://page.example/a.html", null);

        // A non-null response means the request was answered in place, so it is blocked; null lets
        // the load go ahead.
        assertNotNull(client.shouldInterceptRequest(web, "http://cdn.example/ads/banner.png"));
        assertNull(client.shouldInterceptRequest(web, "http://cdn.example/app.js"));
    }

    @Test
    public void aDurationLinkWithoutItsActionIsTakenWithoutACrash() {
        Application app = RuntimeEnvironment.getApplication();
        // The page is opened at an m.baidu.com address.
        WebView web = openPage(app, "https://m.baidu.com/a.html");
        WebViewClient client = shadowOf(web).getWebViewClient();

        // True means the client took the baiduboxapp link itself; its params decode to {"key":"k"}
        // and carry no action.
        assertTrue(client.shouldOverrideUrlLoading(web, "baiduboxapp://v1/ubc/duration?params=%7B%22key%22%3A%22k%22%7D"));
    }

    @Test
    public void aLandingPageReadScrolledAndLeftGivesTheMonitorItsRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A local server whose page body is given here; url() is its base address.
        TestServer server = TestServer.start("<html><body>Surf report</body></html>");
        // sid=77 in the results URL should reappear as the landing page's searchid in its type 2
        // record.
        String results = server.url() + "/s?word=surf&sid=77";
        String landing = server.url() + "/surf.html";
        // Declared outside the try so the assertions after finally can use them.
        long opened = 0;
        long shown = 0;
        try {
            LightBrowserActivity.startLightBrowserActivity(app, results);
            ActivityController<LightBrowserActivity> controller = Robolectric.buildActivity(
                    LightBrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            LightBrowserActivity activity = controller.get();
            ShadowLooper.idleMainLooper();
            WebView web = webView(activity.getWindow().getDecorView());
            WebViewClient engine = shadowOf(web).getWebViewClient();
            // The engine starts the results page, then the result that the reader taps.
            engine.onPageStarted(web, results, null);
            web.loadUrl(landing);
            // Taken right before the landing page starts, so shown is an upper bound for the time
            // it was read.
            opened = System.currentTimeMillis();
            engine.onPageStarted(web, landing, null);
            // The monitor ignores the scrolls of a page's first 250 ms.
            Thread.sleep(300);
            // Down to 600 and back to 200 gives 600 px scrolled down and 400 px scrolled up.
            web.scrollTo(0, 600);
            web.scrollTo(0, 200);
            // Away from the app for a while: that time is not read.
            controller.pause();
            // These 300 ms while paused should not count as reading time.
            Thread.sleep(300);
            controller.resume();
            // Back to the results, which the engine starts again.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // After back, getUrl gives the results page, which the engine starts again, and the
            // landing page is left.
            engine.onPageStarted(web, web.getUrl(), null);
            shown = System.currentTimeMillis() - opened;
        } finally {
            // Closed in finally so the port is freed even when a step throws.
            server.close();
        }

        // Records are keyed by type and kept only for the landing URL; a later record of the same
        // type replaces an earlier one.
        Map<String, String> records = new HashMap<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BdSailorMonitorEngine")) {
            // Each record line is "record " followed by JSON with url, type and data.
            if (item.msg.startsWith("record ")) {
                JSONObject record = new JSONObject(item.msg.substring("record ".length()));
                if (landing.equals(record.getString("url"))) {
                    records.put(record.getString("type"), record.getString("data"));
                }
            }
        }
        assertEquals("{\"searchid\":\"77\"}", records.get("2"));
        long viewTime = new JSONObject(records.get("5")).getLong("view_time");
        // At least the 300 ms slept before scrolling, and at most shown minus the 300 ms paused;
        // with shown at 700 the bound is 400.
        assertTrue(viewTime + " of " + shown, viewTime >= 300 && viewTime <= shown - 300);
        JSONObject scroll = new JSONObject(records.get("6"));
        assertEquals(600, scroll.getInt("scroll_down"));
        assertEquals(400, scroll.getInt("scroll_up"));
    }
}
