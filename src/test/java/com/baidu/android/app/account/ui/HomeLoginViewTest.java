/*
 * Starts a local TestServer that answers with an appcommand XML document, points the config fetch
 * at it, marks the network as connected Wi-Fi and triggers the server-command fetch. The test then
 * polls HomeOperationManager until the nlogin item appears. Only then does it build a
 * HomeLoginView in a plain activity and check the bubble. tearDown closes the server and releases
 * the manager.
 */
package com.baidu.android.app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.app.account.HomeOperationManager;
import com.baidu.searchbox.BaseActivity;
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

/**
 * The promo bubble beside the signed-out avatar on the home header: the server config's
 * "accbubble" part (a local server through the config file) brings a "nlogin" item, which is
 * kept and shown as the bubble's text.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLoginViewTest {
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        HomeOperationManager.releaseInstance();
    }

    @Test
    public void configBubbleShowsOnTheSignedOutHeader() throws Exception {
        server = TestServer.start("<appcommand><do><action>accbubble</action><data_set version=\"5\">"
                + "<item type=\"nlogin\" title=\"Sign in for a gift\" starttime=\"0\" endtime=\"4102444800\">"
                + "{\"mode\":\"0\",\"intent\":\"intent:#Intent;action=com.baidu.searchbox.action.HOME;end\","
                + "\"class\":\"com.baidu.searchbox.MainActivity\",\"min_v\":\"1\"}</item>"
                + "</data_set></do></appcommand>");
        server.pointConfig("CONFIG_URL=/config");
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before grabberServerCommand runs, so the fetch sees an active connection.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        BaseActivity.grabberServerCommand(false);
        // Polls for up to 20 s, stopping as soon as the item is kept. Each round idles the main
        // looper and sleeps 50 ms, so there are at most about 400 rounds.
        long end = System.currentTimeMillis() + 20000;
        while (HomeOperationManager.getInstance().getOperation("nlogin") == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Fails here, with its message, if the deadline passed without the item.
        assertNotNull("the bubble item is kept", HomeOperationManager.getInstance().getOperation("nlogin"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeLoginView header = new HomeLoginView(activity);
        activity.setContentView(header);
        // The activity was already resumed by setup before the header existed, so the header's
        // onResume is called by hand.
        header.onResume();
        ShadowLooper.idleMainLooper();

        TextView bubble = (TextView) header.findViewById(R.id.home_login_bubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("Sign in for a gift", bubble.getText().toString());
    }
}
