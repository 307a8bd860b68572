package com.baidu.searchbox.home;

import static com.baidu.searchbox.config.TextViews.find;
import static com.baidu.searchbox.config.TextViews.findOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Contrast;
import com.baidu.searchbox.config.PluginCalls;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.Views;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.ui.FontSliderBar;
import com.baidu.searchbox.util.FontSizeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home tool bar in the feed: its refresh item asks the server for the feed again and its tts
 * item starts the reader on the first channel; its menu item (tapped at its middle) opens the menu,
 * whose Sign in reads clearly on the dimmed feed and whose font item opens the font-size popup,
 * and moving the slider to the largest stop stores that size for the app and hands it to the feed.
 * With the menu open, one tap on a bar item closes it and acts. The floating channel strip shows in
 * the feed only, and after a switch to the second channel and back, a card opens at a tap. A card's
 * title reads clearly, unread and, once opened, read.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedToolBarTest {
    private TestServer server;

    @After
    public void tearDown() throws Exception {
        server.close();
        PluginCalls.stop();
        FeedRuntime.setFontSizeLevel(-1);
    }

    /** The view with that text in any window on screen (the menu is a popup window). */
    private static View inWindows(String text) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = find(windows.getRootView(name), text);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    private MainActivity startFeed() throws Exception {
        return startFeed("{}", null);
    }

    /**
     * Starts the home against a local server, which answers each request so, waits for the text
     * (when not null) below the home header, and swipes the home up into the feed.
     */
    private MainActivity startFeed(String reply, String shown) throws Exception {
        // The home's own start-up requests go to a local server.
        server = TestServer.start(reply);
        server.pointConfig("SEARCH_BOX_HOST", "CONFIG_URL=/config");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_HOME_FRAGMENT", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        View root = main.getWindow().getDecorView();
        for (int i = 0; i < 200 && shown != null && findOnScreen(root, shown) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // A finger swipes the home up into the feed; the bar then slides its items in while the
        // window draws.
        long now = SystemClock.uptimeMillis();
        int h = root.getHeight();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.getWidth() / 2, h * 4 / 5, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, root.getWidth() / 2, h * 4 / 5 - h * 7 / 100 * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, root.getWidth() / 2, h / 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), h, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void refreshAsksForTheFeedAndTtsStartsTheReader() throws Exception {
        // The plugin calls are recorded; none is handled, as no plugin is installed.
        List<String> pluginCalls = PluginCalls.record(false);
        MainActivity main = startFeed();
        View bar = main.findViewById(R.id.home_feed_bar);

        // With the menu open, one tap on refresh closes it and asks for the feed; that request
        // says so: its refresh_state is 1.
        Taps.tap(bar.findViewWithTag("menu"));
        Taps.tap(bar.findViewWithTag("refresh"));
        String sent = server.takeRequest("%22refresh_state%22%3A%221%22");
        assertTrue(sent, sent != null && sent.startsWith("POST /searchbox?action=feed&cmd=100"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(inWindows(RuntimeEnvironment.getApplication().getString(R.string.common_menu_text_font)));

        // On the first channel, tts starts the reader, which first loads its speech plugin.
        Taps.tap(bar.findViewWithTag("tts"));
        for (int i = 0; i < 100 && pluginCalls.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(pluginCalls.toString(), pluginCalls.contains("com.baidu.searchbox.tts.plugin/getInstanceModel"));
    }

    @Test
    public void channelStripShowsInTheFeedOnly() throws Exception {
        MainActivity main = startFeed();
        String first = FeedRuntime.getFeedContext().getChannelInfo().getLocalTabs(main).get(0).mTitle;
        // The channel strip floats over the feed, fully drawn, with the channels' names.
        View strip = Views.findShown(main.getWindow().getDecorView(), R.id.sliding_tabs);
        assertTrue(find(strip, first) != null && opacity(strip) == 1f);
        // The bar's home scrolls back to the home header, over which the strip is hidden.
        Taps.tap(main.findViewById(R.id.home_feed_bar).findViewWithTag("home"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, opacity(strip), 0f);
    }

    @Test
    public void cardOpensAfterAChannelSwitchAndBack() throws Exception {
        // Every channel lists one card, whose command opens the news.
        MainActivity main = startFeed("{\"errno\":\"0\",\"data\":{\"100\":{\"itemlist\":{\"items\":[{\"id\":\"n1\","
                + "\"layout\":\"titleonly\",\"data\":{\"title\":\"News one\",\"cmd\":\"{\\\"mode\\\":\\\"0\\\","
                + "\\\"intent\\\":\\\"intent:#Intent;action=test.OPEN_NEWS;end\\\"}\"}}]}}}}", "News one");
        List<TabInfo> channels = FeedRuntime.getFeedContext().getChannelInfo().getLocalTabs(main);
        View root = main.getWindow().getDecorView();
        View strip = Views.findShown(root, R.id.sliding_tabs);
        // The second channel, then the first again, each tapped at its tab's middle, the
        // window drawing its frames for 3 s after each tap.
        for (int channel = 1; channel >= 0; channel--) {
            Taps.tap((View) find(strip, channels.get(channel).mTitle).getParent());
            for (int i = 0; i < 30; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
        View card = find(root, "News one");
        int[] at = new int[2];
        card.getLocationInWindow(at);
        assertTrue(at[0] + " " + at[1], at[0] >= 0 && at[0] < root.getWidth() && at[1] >= 0 && at[1] < root.getHeight());
        Taps.tap(card);
        Intent started;
        do {
            started = Shadows.shadowOf(main).getNextStartedActivity();
        } while (started != null && !"test.OPEN_NEWS".equals(started.getAction()));
        assertNotNull(started);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardTitleReadsClearlyUnreadAndRead() throws Exception {
        MainActivity main = startFeed("{\"errno\":\"0\",\"data\":{\"100\":{\"itemlist\":{\"items\":[{\"id\":\"n1\","
                + "\"layout\":\"titleonly\",\"data\":{\"title\":\"News one\",\"cmd\":\"{\\\"mode\\\":\\\"0\\\","
                + "\\\"intent\\\":\\\"intent:#Intent;action=test.OPEN_NEWS;end\\\"}\"}}]}}}}", "News one");
        TextView title = findOnScreen(main.getWindow().getDecorView(), "News one");
        assertTrue("unread " + Contrast.behind(title), Contrast.behind(title) >= 4.5);
        // Opened once, the card shows its title in the read colour.
        int unread = title.getCurrentTextColor();
        Taps.tap(title);
        assertTrue(title.getCurrentTextColor() != unread);
        assertTrue("read " + Contrast.behind(title), Contrast.behind(title) >= 4.5);
    }

    /** How opaque the view is drawn: its alpha times its parents'. */
    private static float opacity(View view) {
        float alpha = view.getAlpha();
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            alpha *= ((View) p).getAlpha();
        }
        return alpha;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuFontItemSetsTheFeedFontSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = startFeed();
        View menu = main.findViewById(R.id.home_feed_bar).findViewWithTag("menu");
        assertTrue(menu.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        Taps.tap(menu);
        assertNotNull(inWindows(app.getString(R.string.common_menu_text_font)));
        // Sign in, at the menu's top, reads clearly on the dimmed feed.
        assertTrue(Contrast.behind((TextView) inWindows(app.getString(R.string.common_menu_login_text))) >= 4.5);
        // The bar's menu button, tapped again, closes the menu; a third tap opens it.
        Taps.tap(menu);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(inWindows(app.getString(R.string.common_menu_text_font)));
        Taps.tap(menu);
        View font = inWindows(app.getString(R.string.common_menu_text_font));
        assertNotNull(font);
        Taps.tap(font);

        FontSliderBar slider = null;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = windows.getRootView(name).findViewById(R.id.sliderbar_in_pop_window);
            if (found != null && found.isShown()) {
                slider = (FontSliderBar) found;
            }
        }
        assertNotNull(slider);
        if (slider.getWidth() == 0) {
            slider.layout(0, 0, 600, 100);
        }
        long now = SystemClock.uptimeMillis();
        float x = slider.getWidth() - 1;
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 50, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(3, FontSizeHelper.getFontSize(app));
        assertEquals(3, FeedRuntime.getFontSizeLevel());
    }
}
