/*
 * Each test builds an intent and passes it to startResolved. That method grants storage
 * permission, fakes a connected Wi-Fi network, asserts that the package manager resolves the
 * intent to MainActivity, launches it with setup and then runs the main looper for three seconds
 * of fake time. Layout checks go through shownArea, which fails unless the view is shown and has a
 * non-empty rectangle on screen. The command test uses startedBy, which collects every activity
 * MainActivity started apart from itself. Each MainActivity a test starts is taken through pause,
 * stop and destroy before the test ends.
 */
package com.baidu.searchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.browser.framework.BdFrameView;
import com.baidu.browser.framework.BdWindow;
import com.baidu.searchbox.common.util.ActWhiteListUtils;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.nbdsearch.ui.navi.NBSearchNavigationBar;
import com.baidu.searchbox.search.enhancement.data.AppData;
import com.baidu.searchbox.search.enhancement.data.AppRecommendData;
import com.baidu.searchbox.ui.SimpleFloatSearchBoxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Another app's web search (WEB_SEARCH with a query) opens the browser frame: its search box
 * shows the query, the search tabs sit under it, and the page takes the window's width below them.
 * The subscription card that the frame shows for a result page subscribes to its site on a tap at
 * its row. Another app's link (VIEW with an http address) opens its page in the browser. Both
 * intents come without a component: the system resolves them to MainActivity. A command that
 * another app hands to MainActivity opens only an activity that a scheme may open.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSearchTest {

    @Test
    public void linkFromAnotherAppOpensItsPage() {
        // The link has no component, so the resolution check in startResolved is what proves
        // MainActivity is its declared handler.
        ActivityController<MainActivity> controller = startResolved(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://page.example/link.html")));
        // The page loads in the current window's explore view, and the shadow of that WebView
        // records the last URL passed to it.
        WebView web = (WebView) controller.get().getMainContext().getBrowser().getCurrentWindow()
                .getExploreView().getCurrentWebView().getWebView();
        // startsWith accepts any text added after the address, and the message shows the URL that
        // was actually loaded if the check fails.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://page.example/link.html"));
        // Destroying the activity here releases it so the next test starts from a fresh one.
        controller.pause().stop().destroy();
    }

    @Test
    public void webSearchShowsTheQueryTheTabsAndThePage() {
        ActivityController<MainActivity> controller = searchWeather();
        BdWindow window = controller.get().getMainContext().getBrowser().getCurrentWindow();
        // The frame's current search box holds both the query field and the tab bar, so both are
        // looked up inside it.
        SimpleFloatSearchBoxLayout box = window.getFrameView().getCurrentSearchbox();

        EditText query = (EditText) box.findViewById(R.id.SearchTextInput);
        assertEquals("weather", query.getText().toString());
        Rect queryArea = shownArea(query);
        // The tab bar is found by type among the box's direct children. If several match, the last
        // one wins. If none matches, tabs stays null and shownArea fails with the message "null".
        View tabs = null;
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof NBSearchNavigationBar) {
                tabs = box.getChildAt(i);
            }
        }
        Rect tabsArea = shownArea(tabs);
        TextView firstTab = (TextView) tabs.findViewById(R.id.nbsearch_navi_tab_view);
        // A tab whose shown height is less than one line of its text has been cut off by its
        // parent.
        assertTrue(firstTab.getText() + " clipped", shownArea(firstTab).height() >= firstTab.getLineHeight());
        // Screen y grows downward, so a top at or below the query's bottom puts the tabs under the
        // query.
        assertTrue(tabsArea + " under " + queryArea, tabsArea.top >= queryArea.bottom);
        Rect pageArea = shownArea(window.getExploreView().getCurrentWebView().getWebView());
        assertEquals(window.getWidth(), pageArea.width());
        Rect boxArea = shownArea(box);
        assertTrue(pageArea + " under " + boxArea, pageArea.top >= boxArea.bottom);
        int screen = controller.get().getWindow().getDecorView().getHeight();
        // The page must end more than half a screen below the tabs. For example, on a 640 px
        // screen with tabs ending at 200, pageArea.bottom must exceed 520.
        assertTrue(pageArea + " on " + screen, pageArea.bottom > tabsArea.bottom + screen / 2);
        controller.pause().stop().destroy();
    }

    @Test
    public void subscriptionCardSubscribesOnATapAtItsRow() throws Exception {
        // The canned answer carries the site id site9, which the card below also uses, so the
        // subscribe request can be matched on app_id=site9.
        TestServer server = TestServer.start("{\"errno\":\"0\",\"data\":{\"id\":\"site9\",\"name\":\"City Weather\","
                + "\"icon\":\"http://result.example/icon.png\",\"url\":\"http://result.example/weather\"}}");
        try {
            // Points the BOX_MESSAGE_HOST config entry at this server, so the subscribe request
            // reaches it.
            server.pointConfig("BOX_MESSAGE_HOST");
            ActivityController<MainActivity> controller = searchWeather();
            BdFrameView frame = controller.get().getMainContext().getBrowser().getCurrentWindow().getFrameView();
            // The card is built by hand with the same id and url as the server's answer.
            AppData site = new AppData();
            site.setAppId("site9");
            site.setTitle("City Weather");
            AppRecommendData card = new AppRecommendData();
            card.setApp(site);
            card.setUrl("http://result.example/weather");
            frame.showRecommendView(card, false);
            // One second of fake time lets the work the frame posted run before the card is looked
            // up on screen.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            assertNotNull("the card shows", TextViews.findOnScreen(frame, "City Weather"));
            Taps.tap(frame.findViewById(R.id.subscribe_status));
            // sent may be null, and the assertion below checks for that first so the failure
            // message shows it rather than throwing.
            String sent = server.takeRequest("action=add");
            assertTrue(sent, sent != null && sent.contains("app_id=site9"));
            controller.pause().stop().destroy();
        } finally {
            server.close();
        }
    }

    @Test
    public void commandFromAnotherAppOpensOnlyWhatTheListAllows() {
        Application app = RuntimeEnvironment.getApplication();
        // A list holding only SearchActivity, so AboutActivity is not on it.
        ActWhiteListUtils.saveWhiteList(app, "[\"com.baidu.searchbox.SearchActivity\"]");
        // A list's toString prints "[a, b]", so "[]" on the next line means nothing was started.
        assertEquals("[com.baidu.searchbox.SearchActivity]", startedBy(command("SearchActivity")).toString());
        assertEquals("[]", startedBy(command("AboutActivity")).toString());
    }

    /** A command that opens the app's activity of the given simple name. */
    private static String command(String activity) {
        // The command is JSON: mode "0", an intent URI with no fields, and the class to open. Only
        // the class differs between calls.
        return "{\"mode\":\"0\",\"intent\":\"intent:#Intent;end\",\"class\":\"com.baidu.searchbox."
                + activity + "\"}";
    }

    /** The app's activities, but MainActivity, that MainActivity starts for the command it is sent. */
    private static List<String> startedBy(String command) {
        Application app = RuntimeEnvironment.getApplication();
        // An intent with its class name set resolves to that class, so startResolved's check still
        // holds for this explicit intent.
        ActivityController<MainActivity> controller = startResolved(new Intent()
                .setClassName(app, MainActivity.class.getName()).putExtra("targetCommand", command));
        List<String> started = new ArrayList<>();
        // getNextStartedActivity removes one recorded start each call, so the loop drains them all
        // and stops on null.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Starts without a component, and MainActivity starting itself, are dropped, leaving
            // only what the command opened.
            String name = next.getComponent() == null ? null : next.getComponent().getClassName();
            if (name != null && !MainActivity.class.getName().equals(name)) {
                started.add(name);
            }
        }
        // Destroyed before returning, so the second call in the same test gets a fresh
        // MainActivity.
        controller.pause().stop().destroy();
        return started;
    }

    /** Starts the app as another app's web search for "weather" does, with Wi-Fi up. */
    private static ActivityController<MainActivity> searchWeather() {
        return startResolved(new Intent(Intent.ACTION_WEB_SEARCH).putExtra("query", "weather"));
    }

    /** Starts, with Wi-Fi up, the activity that the system resolves the intent to: MainActivity. */
    private static ActivityController<MainActivity> startResolved(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so MainActivity starts with the permission already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, type Wi-Fi, subtype 0, available true and the
        // connected state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // MATCH_DEFAULT_ONLY keeps to activities that accept implicit intents, as when another app
        // starts one.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Comparing null when nothing resolves makes the failure read "expected MainActivity but
        // was null" instead of a NullPointerException on the next line.
        assertEquals(MainActivity.class.getName(), info == null ? null : info.activityInfo.name);
        // The caller's intent is given the resolved class, so the controller launches the activity
        // that matched. setup runs create, start and resume and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                intent.setClassName(app, info.activityInfo.name)).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return controller;
    }

    /** The view's area on screen, asserted shown and not empty. */
    private static Rect shownArea(View view) {
        // A null view fails here with the message "null" before anything dereferences it.
        assertTrue(String.valueOf(view), view != null && view.isShown());
        Rect area = new Rect();
        // getGlobalVisibleRect returns false for a fully clipped view, and a zero-size area is
        // rejected as well.
        assertTrue(view + " has no size", view.getGlobalVisibleRect(area) && !area.isEmpty());
        return area;
    }
}
