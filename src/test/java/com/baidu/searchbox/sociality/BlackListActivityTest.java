package com.baidu.searchbox.sociality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * The blacklist page from the privacy settings, signed in: it loads the first page of blocked users from the
 * app's server (a local one through the config file) and shows their names; tapping a row's
 * button asks the server to unblock that uk and drops the row.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsBlockedUsersAndUnblocksOne() throws Exception {
        server = TestServer.start("{\"errno\":\"0\",\"data\":{\"has_more\":0,\"list\":[{\"uk\":\"uk31\","
                + "\"display_name\":\"Spam Bot\",\"time\":\"1500000000\"}]}}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());

        BlackListActivity page = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        for (int i = 0; i < 100 && page.adapter.getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, page.adapter.getCount());
        View row = page.adapter.getView(0, null, page.pullRefreshListView.getRefreshableView());
        assertEquals("Spam Bot", ((TextView) row.findViewById(R.id.sociality_name)).getText().toString());

        row.findViewById(R.id.sociality_action).performClick();
        for (int i = 0; i < 100 && page.adapter.getCount() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        String seen = String.valueOf(server.takeRequest("model=del_black"));
        assertTrue(seen, seen.contains("model=del_black") && seen.contains("uk=uk31"));
        assertEquals(0, page.adapter.getCount());
    }
}
