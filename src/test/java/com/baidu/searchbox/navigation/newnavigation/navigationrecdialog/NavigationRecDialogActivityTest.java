package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The card of suggested navigation icons: a tap on an icon selects or unselects it, and the add
 * button is on while any icon is selected.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationRecDialogActivityTest {

    @After
    public void tearDown() {
        NavigationRecDialogActivity.pendingData = null;
        RecDialogManager.releaseInstance();
    }

    @Test
    public void quickDoubleTapOnAnIconKeepsTheCard() {
        Application app = RuntimeEnvironment.getApplication();
        NavigationRecData data = new NavigationRecData();
        data.items = new ArrayList<NavigationRecItem>();
        for (String name : new String[] {"Novels", "Videos"}) {
            NavigationRecItem item = new NavigationRecItem();
            item.mName = name;
            item.mType = name.toLowerCase();
            item.mIconUrl = "";
            data.items.add(item);
        }
        NavigationRecDialogActivity.pendingData = data;
        NavigationRecDialogActivity dialog = Robolectric.buildActivity(NavigationRecDialogActivity.class,
                new Intent(app, NavigationRecDialogActivity.class).putExtra("source", "float")).setup().get();
        Shadows.shadowOf(dialog.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);

        // two quick taps, both in before the list lays out its rows again
        View row = (View) find(dialog.getWindow().getDecorView(), "Videos").getParent();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        Shadows.shadowOf(dialog.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);

        assertFalse(dialog.isFinishing());
        assertEquals(data.items.get(0).selected || data.items.get(1).selected,
                dialog.findViewById(R.id.navigation_dialog_add_button).isEnabled());
    }

    @Test
    public void recreatedAfterRotationTheCardCloses() {
        Application app = RuntimeEnvironment.getApplication();
        NavigationRecData data = new NavigationRecData();
        data.items = new ArrayList<NavigationRecItem>();
        NavigationRecDialogActivity.pendingData = data;
        ActivityController<NavigationRecDialogActivity> dialog = Robolectric.buildActivity(
                NavigationRecDialogActivity.class, new Intent(app, NavigationRecDialogActivity.class)).setup();
        assertTrue(dialog.recreate().get().isFinishing());
    }
}
