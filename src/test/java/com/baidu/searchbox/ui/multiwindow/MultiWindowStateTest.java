package com.baidu.searchbox.ui.multiwindow;

import static com.baidu.searchbox.config.WebViews.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.browser.Browser;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.MainFragment;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * The window switcher of the main page: its add button opens a browser window, shows it and
 * leaves; opened again, it shows each window as a card with its address; the card in the middle,
 * tapped, shows its window, and its close button closes the window.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiWindowStateTest {

    @Test
    public void addedWindowsShowAsCardsThatOpenAndClose() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("Main");
        Browser browser = home.getBrowser();

        for (int i = 1; i <= 2; i++) {
            home.switchToMultiWindow(FromType.HOME);
            settle();
            Taps.tap(main.findViewById(R.id.multiwindow_bottombar_add));
            settle();
            assertEquals(i, browser.getWindowList().size());
            assertNull(main.findViewById(R.id.multiwindow_tabswitcher));
            // The added window is the current one, on screen, with its page loaded.
            assertEquals(i - 1, browser.getWindowList().indexOf(browser.getCurrentWindow()));
            assertTrue(browser.getCurrentWindow().isShown());
            assertEquals("https://m.baidu.com", shadowOf(webView(browser.getCurrentWindow())).getLastLoadedUrl());
        }

        // The last card is swiped to the middle; a tap on it shows its window.
        home.switchToMultiWindow(FromType.HOME);
        settle();
        String title = ((TextView) main.findViewById(R.id.multiwindow_maintitle)).getText().toString();
        assertTrue(title, title.startsWith("http"));
        ViewGroup cards = (ViewGroup) ((ViewGroup) main.findViewById(R.id.multiwindow_tabswitcher)).getChildAt(0);
        swipeLeft(main.findViewById(R.id.multiwindow_tabswitcher), cards.getChildAt(1).getLeft() - cards.getChildAt(0).getLeft());
        Taps.tap(cards.getChildAt(1));
        settle();
        assertNull(main.findViewById(R.id.multiwindow_tabswitcher));
        assertEquals(1, browser.getWindowList().indexOf(browser.getCurrentWindow()));

        // Opened from that window, the switcher has its card in the middle; its close button closes it.
        home.switchToMultiWindow(FromType.HOME);
        settle();
        cards = (ViewGroup) ((ViewGroup) main.findViewById(R.id.multiwindow_tabswitcher)).getChildAt(0);
        Taps.tap(cards.getChildAt(1).findViewById(R.id.multiwindow_close));
        settle();
        assertEquals(1, browser.getWindowList().size());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Drags a finger the distance to the left across the view's middle, resting before it lifts. */
    private static void swipeLeft(View view, int distance) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f + distance / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * step, MotionEvent.ACTION_MOVE,
                    x - distance * Math.min(step, 10) / 10f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x - distance, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
