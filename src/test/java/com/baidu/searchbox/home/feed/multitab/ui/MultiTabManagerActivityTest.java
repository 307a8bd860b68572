package com.baidu.searchbox.home.feed.multitab.ui;

import static com.baidu.searchbox.config.TextViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.home.feed.multitab.MultiTabItemDataManager;
import com.baidu.searchbox.feed.tab.channel.TabInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Managing feed tabs: the tab bar's plus button asks the host's feed context to open the manager,
 * which lists the added tabs (the bundled defaults on a new device); a tap on a tab removes or adds it.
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
        View root = page.getWindow().getDecorView();
        assertTrue(find(root, "\u63a8\u8350") != null);

        // A tap on an added tab removes it, a tap on a more-channels tab adds it; Back keeps both.
        Taps.tap(find(root, "\u89c6\u9891"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Taps.tap(find(root, "\u5386\u53f2"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.onBackPressed();
        StringBuilder titles = new StringBuilder();
        for (TabInfo tab : MultiTabItemDataManager.getInstance().getLocalTabs(app)) {
            titles.append(tab.mTitle).append(' ');
        }
        assertTrue(titles.toString(), titles.indexOf("\u5386\u53f2") >= 0 && titles.indexOf("\u89c6\u9891") < 0);
    }
}
