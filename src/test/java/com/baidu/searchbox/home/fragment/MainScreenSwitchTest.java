package com.baidu.searchbox.home.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.ui.multiwindow.FromType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Switching the main screen: with the fragment home on, the main activity shows the home
 * fragment; a tap on its search box brings the search frame over it, and the frame's cancel
 * button takes the screen back to home. The window switcher, asked for again while it shows,
 * stays shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenSwitchTest {
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    private static boolean visible(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    @Test
    public void searchBoxOpensSearchFrameAndCancelReturnsHome() throws Exception {
        // The home's own start-up requests go to a local server.
        server = TestServer.start("{}");
        server.pointConfig("SEARCH_BOX_HOST", "CONFIG_URL=/config");
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_HOME_FRAGMENT", true).commit();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = home.get();
        ShadowLooper.idleMainLooper();
        FragmentManager fm = main.getSupportFragmentManager();
        assertTrue(visible(fm, "Feed"));

        // A tap on the home search box (its touch listener hands it to the box's click handling).
        View box = fm.findFragmentByTag("Feed").getView().findViewById(R.id.baidu_searchbox);
        long now = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(visible(fm, "SearchFrame"));
        assertFalse(visible(fm, "Feed"));

        fm.findFragmentByTag("SearchFrame").getView().findViewById(R.id.float_search_or_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(fm.findFragmentByTag("SearchFrame"));
        assertTrue(visible(fm, "Feed"));
        home.pause().stop().destroy();
    }

    @Test
    public void multiWindowAskedForAgainStaysShown() throws Exception {
        server = TestServer.start("{}");
        server.pointConfig("SEARCH_BOX_HOST", "CONFIG_URL=/config");
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_HOME_FRAGMENT", true).commit();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = home.get();
        ShadowLooper.idleMainLooper();
        FragmentManager fm = main.getSupportFragmentManager();

        main.getMainContext().switchToMultiWindow(FromType.HOME);
        ShadowLooper.idleMainLooper();
        assertTrue(visible(fm, "MultiWindow"));
        // Asked for again while it shows, the window switcher stays as it is.
        main.getMainContext().switchToMultiWindow(FromType.HOME);
        ShadowLooper.idleMainLooper();
        assertTrue(visible(fm, "MultiWindow"));
        home.pause().stop().destroy();
    }
}
