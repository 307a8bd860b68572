package com.baidu.searchbox.home.feed.multitab.ui;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.feed.FeedRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Managing feed tabs: the tab bar's plus button asks the host's feed context to open the manager,
 * which lists the added tabs (the bundled defaults on a new device).
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTabManagerActivityTest {

    @Test
    public void plusButtonOpensManagerListingTheTabs() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("currentTabId", "1");
        // What PlusClickListener does with the current tab.
        FeedRuntime.getFeedContext().saveState(bundle);

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MultiTabManagerActivity.class.getName(), started.getComponent().getClassName());
        MultiTabManagerActivity page = Robolectric.buildActivity(MultiTabManagerActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(find(page.getWindow().getDecorView(), "\u63a8\u8350") != null);
    }
}
