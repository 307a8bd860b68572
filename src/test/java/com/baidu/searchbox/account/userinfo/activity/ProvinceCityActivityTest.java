/*
 * Robolectric test that signs in by SMS and points the SEARCH_BOX_HOST config entry at a local
 * test server, which answers with a canned body locating the user in a province. It opens the
 * picker with the is_need_loc extra and polls until that province's name appears on screen. It
 * then taps the location row and checks that the profile request the server received carries the
 * province id as cid. tearDown closes the server and signs the account out.
 */
package com.baidu.searchbox.account.userinfo.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;

/**
 * The region picker as the profile page opens it, with the location row: the server locates the
 * user in a province, which the row shows, and a tap on the row saves that province as the
 * user's city.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvinceCityActivityTest {
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        // Signs out so the next test does not start with this account; idling the main looper
        // afterwards runs any main-thread work the logout queued.
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tapOnLocatedProvinceSavesIt() throws Exception {
        // The canned reply gives province id p11 and name Zhejiang; the name is looked for on
        // screen and the id is expected back later as cid.
        server = TestServer.start("{\"errno\":\"0\",\"data\":{\"publicsrv\":{\"locinfo\":{\"loc\":"
                + "{\"pid\":\"p11\",\"pname\":\"Zhejiang\"}}}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProvinceCityActivity.class)
                .putExtra("is_need_loc", true);
        ProvinceCityActivity page = Robolectric.buildActivity(ProvinceCityActivity.class, intent).setup().visible().get();
        TextView located = null;
        // Polls up to 100 times at 50 ms, about 5 s in all. The reply arrives while the test
        // sleeps, and each idle lets its main-thread work reach the views before the text is
        // searched.
        for (int i = 0; i < 100 && located == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            located = TextViews.findOnScreen(page.getWindow().getDecorView(), "Zhejiang");
        }
        assertNotNull("the located province is shown", located);

        Taps.tap(page.findViewById(R.id.loc_city_zones));
        // The save is expected as a request to the test server whose text includes type=profile.
        String sent = server.takeRequest("type=profile");
        assertNotNull("the city is sent", sent);
        // The request is URL-encoded, so it is decoded before looking for the JSON pair with cid
        // p11, the id from the canned reply.
        sent = URLDecoder.decode(sent, "UTF-8");
        assertTrue(sent, sent.contains("\"cid\":\"p11\""));
    }
}
