package com.baidu.searchbox.home.feed.widget;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home header pull-down: dragging the home header down refreshes the feed, which asks the
 * feed server for its stream again.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHeaderPullTest {
    /** Starts the home screen as the feed stream test does, against its local server. */
    private final HomeFeedStreamTest home = new HomeFeedStreamTest();

    @After
    public void tearDown() {
        home.tearDown();
    }

    private int feedRequests() {
        int count = 0;
        synchronized (home.seen) {
            for (String uri : home.seen) {
                if (uri.contains("action=feed&cmd=100")) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void pullingTheHeaderDownRefreshesTheFeed() throws Exception {
        MainActivity main = home.startHome();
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
        assertTrue(home.seen.toString(), feedRequests() > before);
    }
}
