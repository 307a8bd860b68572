/*
 * Checks that a home intent naming a page state in its "invoke_fragment" extra is passed on to
 * StateUtilActivity, and that this activity shows the state. The test grants the write-storage
 * permission and fakes an active Wi-Fi connection, then starts MainActivity with the intent. It
 * then searches the started activities for the one aimed at StateUtilActivity and checks the state
 * name it carries. Last, it starts that activity from the same intent and checks which address its
 * web view loaded.
 */
package com.baidu.searchbox;

import static com.baidu.searchbox.config.WebViews.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * Routing a home intent that names a page state ("invoke_fragment"): the main activity hands it
 * to the state host activity, which shows that state; the site collection state loads its page.
 */
@RunWith(RobolectricTestRunner.class)
public class InvokeFragmentRouteTest {

    @Test
    public void homeIntentWithStateOpensThatState() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent home = new Intent("com.baidu.searchbox.action.HOME").putExtra("invoke_fragment", "SiteCollectionState");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        // Runs the tasks queued on the main looper, so a start that MainActivity posts instead of
        // making directly is recorded before the search below.
        ShadowLooper.idleMainLooper();

        Intent routed = null;
        // Each getNextStartedActivity call removes one intent from the queue. The loop stops at
        // the first intent aimed at StateUtilActivity, or when the queue is empty and returns
        // null, so any earlier starts are skipped.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null && routed == null;
                next = shadowOf(app).getNextStartedActivity()) {
            // Implicit intents have no component, so the null check comes before reading the class
            // name.
            if (next.getComponent() != null && StateUtilActivity.class.getName().equals(next.getComponent().getClassName())) {
                routed = next;
            }
        }
        assertNotNull(routed);
        assertEquals("SiteCollectionState", routed.getStringExtra("state_class_name"));

        // The routed intent is reused as-is, so the activity sees the same "state_class_name"
        // extra that the main activity put on it.
        StateUtilActivity page = Robolectric.buildActivity(StateUtilActivity.class, routed).setup().get();
        // Moves the main looper's clock ahead one second, so page loads posted with a delay of up
        // to that long also run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String loaded = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        // The loaded address is the failure message, so a wrong or missing address is shown when
        // the check fails.
        assertTrue(loaded, loaded != null && loaded.contains("type=subscribe"));
        main.pause().stop().destroy();
    }
}
