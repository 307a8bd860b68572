package com.baidu.searchbox.home.feed.widget;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The home header pull-down: dragging the home header down refreshes the feed, which asks the
 * feed server for its stream again.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHeaderPullTest {
    private final List<String> seen = new ArrayList<>();
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
    }

    private boolean feedAsked() {
        synchronized (seen) {
            return seen.toString().contains("action=feed&cmd=100");
        }
    }

    private int feedRequests() {
        int count = 0;
        synchronized (seen) {
            for (String uri : seen) {
                if (uri.contains("action=feed&cmd=100")) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Starts the home screen against the local server and waits for its first feed request. */
    private MainActivity startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = TestServer.create();
        server.createContext("/", exchange -> {
            synchronized (seen) {
                seen.add(exchange.getRequestURI().toString());
            }
            byte[] body = "{\"errno\":\"0\",\"data\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.pointConfig("SEARCH_BOX_HOST");

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_HOME_FRAGMENT", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        long end = System.currentTimeMillis() + 15000;
        while (!feedAsked() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        synchronized (seen) {
            assertTrue(seen.toString(), feedAsked());
        }
        // Two frames drawn, as the screen does; the feed and its channel tab strip are set up
        // after them.
        View root = main.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 2; i++) {
            root.draw(new Canvas(frame));
            ShadowLooper.idleMainLooper();
        }
        return main;
    }

    @Test
    public void pullingTheHeaderDownRefreshesTheFeed() throws Exception {
        MainActivity main = startHome();
        // Lets the start-up loads settle, so that only the pull can ask again.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        int before = feedRequests();
        View drawer = main.findViewById(R.id.home_drawer);
        long now = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 140; y <= 400; y += 40) {
            drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        long end = System.currentTimeMillis() + 10000;
        while (feedRequests() <= before && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(seen.toString(), feedRequests() > before);
    }
}
