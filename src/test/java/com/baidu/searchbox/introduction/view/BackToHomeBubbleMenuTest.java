package com.baidu.searchbox.introduction.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The back-to-home guide bubble, as the home feed's tool bar creates it on the logo: it shows
 * half a second after it is scheduled and goes away by itself four seconds later.
 */
@RunWith(RobolectricTestRunner.class)
public class BackToHomeBubbleMenuTest {

    @Test
    public void bubbleShowsAfterItsDelayAndDismissesItself() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(home);
        TextView logo = new TextView(home);
        root.addView(logo);
        home.setContentView(root);
        ShadowLooper.idleMainLooper();

        BackToHomeBubbleMenu bubble = new BackToHomeBubbleMenu(logo);
        bubble.scheduleShow();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(bubble.isShowing());
        for (int i = 0; i < 10 && !bubble.isShowing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(bubble.isShowing());

        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
        assertFalse(bubble.isShowing());
    }
}
