/*
 * Sends the BOX_INPUT_SEARCH broadcast, limited to the app's own package, and checks that the
 * activity started in response is SearchActivity.
 */
package com.baidu.searchbox.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.baidu.searchbox.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A launcher's search box sends BOX_INPUT_SEARCH; the widget receiver opens the search page.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetActionReceiverTest {

    @Test
    public void inputSearchBroadcastOpensTheSearchPage() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.baidu.searchbox.intent.action.BOX_INPUT_SEARCH")
                .setPackage(app.getPackageName()));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // started activity is read.
        ShadowLooper.idleMainLooper();

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
    }
}
