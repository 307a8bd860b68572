package com.baidu.searchbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.feed.FeedRuntime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The font size setting, opened from the settings screen: each size picked on its slider, by a
 * tap, is the feed's text size from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class FontSizeSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        FeedRuntime.setFontSizeLevel(-1);
    }

    @Test
    public void eachPickedSizeIsTheFeedsTextSize() {
        SearchBoxSettingsActivity settings = Robolectric.buildActivity(SearchBoxSettingsActivity.class,
                new Intent(app, SearchBoxSettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(app).clearNextStartedActivities();
        View root = settings.getWindow().getDecorView();
        String fontRow = app.getString(R.string.settings_row_font_size);
        for (int i = 0; i < 5 && onScreen(root, fontRow) == null; i++) {
            // The finger pushes the list up by half the screen.
            press(root, root.getWidth() / 2f, root.getHeight() * 3 / 4f, root.getHeight() / 4f);
        }
        Taps.tap(onScreen(root, fontRow));
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        FontSizeSettingActivity activity = Robolectric.buildActivity(FontSizeSettingActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();

        View slider = activity.findViewById(R.id.sliderbar);
        int[] sizes = new int[4];
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        for (int level = 0; level < 4; level++) {
            // A tap at the slider's left end, a third and two thirds across, and its right end.
            float x = at[0] + (slider.getWidth() - 1) * level / 3f;
            float y = at[1] + slider.getHeight() / 2f;
            press(slider.getRootView(), x, y, y);
            sizes[level] = FeedRuntime.getFontSize();
        }
        Resources res = app.getResources();
        assertArrayEquals(new int[] {res.getDimensionPixelSize(R.dimen.feed_font_size_small),
                res.getDimensionPixelSize(R.dimen.feed_font_size_standard),
                res.getDimensionPixelSize(R.dimen.feed_font_size_big),
                res.getDimensionPixelSize(R.dimen.feed_font_size_very_big)}, sizes);
        assertTrue(sizes[0] < sizes[1] && sizes[1] < sizes[2] && sizes[2] < sizes[3]);
    }

    /** The text view on screen, wholly inside its window, whose text is exactly the given one. */
    private static View onScreen(View root, String text) {
        View found = TextViews.findOnScreen(root, text);
        int[] at = new int[2];
        if (found != null) {
            found.getLocationInWindow(at);
        }
        return found != null && at[1] + found.getHeight() <= root.getHeight() ? found : null;
    }

    /** A finger pressed at (x, y0), moved to (x, y1) and lifted: a tap when y0 is y1. */
    private static void press(View root, float x, float y0, float y1) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; y0 != y1 && i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, x, y1, 0));
        ShadowLooper.idleMainLooper();
    }
}
