/*
 * Drives BlackListActivity and AccountPrivacyActivity against a TestServer while signed in through
 * the SMS sign-in helper. Each test starts the server with one fixed reply, points SEARCH_BOX_HOST
 * at it, signs in, opens the page and polls the looper until the expected state appears. The tests
 * then check the requests the server recorded. tearDown closes the server and logs out so that the
 * next test starts signed out.
 */
package com.baidu.searchbox.sociality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.ext.widget.preference.CheckBoxPreference;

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
 * The blacklist page from the privacy settings, signed in: it loads the first page of blocked users from the
 * app's server (a local one through the config file) and shows their names; tapping a row's
 * button asks the server to unblock that uk and drops the row. The privacy page shows the search
 * switches as the server has them and sends a changed one when the user leaves.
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
        // The reply lists one blocked user whose uk is "uk31", and has_more is 0.
        server = TestServer.start("{\"errno\":\"0\",\"data\":{\"has_more\":0,\"list\":[{\"uk\":\"uk31\","
                + "\"display_name\":\"Spam Bot\",\"time\":\"1500000000\"}]}}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());

        BlackListActivity page = Robolectric.buildActivity(BlackListActivity.class).setup().visible().get();
        TextView name = null;
        // Polls up to 100 rounds of 50 ms, idling the looper each round, until the name is on
        // screen.
        for (int i = 0; i < 100 && name == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            name = TextViews.findOnScreen(page.getWindow().getDecorView(), "Spam Bot");
        }
        assertEquals(1, page.adapter.getCount());
        assertNotNull("the blocked user is listed", name);

        // The unblock button is looked up inside the name's parent row, so it belongs to the same
        // user.
        Taps.tap(((View) name.getParent()).findViewById(R.id.sociality_action));
        for (int i = 0; i < 100 && page.adapter.getCount() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // String.valueOf turns a missing request into "null", so the assertion message still
        // prints.
        String seen = String.valueOf(server.takeRequest("model=del_black"));
        // The unblock request must name both the del_black model and the row's uk.
        assertTrue(seen, seen.contains("model=del_black") && seen.contains("uk=uk31"));
        assertEquals(0, page.adapter.getCount());
    }

    @Test
    public void failedFirstPageOffersAReload() throws Exception {
        // A reply that is not JSON makes the first page load fail.
        server = TestServer.start("<html>Service Unavailable</html>");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());

        BlackListActivity page = Robolectric.buildActivity(BlackListActivity.class).setup().visible().get();
        View reload = null;
        for (int i = 0; i < 100 && reload == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            reload = page.findViewById(R.id.empty_btn_reload);
        }

        assertNotNull("the failure offers a reload", reload);
        assertTrue(reload.isShown());
        // The failure shows the reload button instead of the empty-list text.
        assertNull(TextViews.findShown(page.getWindow().getDecorView(), "No blocked users"));
    }

    @Test
    public void privacyPageSendsTheSwitchTurnedOff() throws Exception {
        // Both search switches are "1", so both checkboxes start checked.
        server = TestServer.start("{\"errno\":\"0\",\"data\":{\"userx\":{\"attribute\":{\"errcode\":0,\"im\":1,"
                + "\"dataset\":{\"age\":\"\",\"gender\":\"\",\"sign\":\"\",\"birth\":\"\","
                + "\"search_by_tel\":\"1\",\"search_by_interest\":\"1\"}}}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());

        AccountPrivacyActivity page = Robolectric.buildActivity(AccountPrivacyActivity.class).setup().get();
        AccountPrivacyActivity.AccountPrivacyFragment privacy = (AccountPrivacyActivity.AccountPrivacyFragment)
                page.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        // Waits until the fragment reports that the profile has loaded into its preferences.
        for (int i = 0; i < 100 && !privacy.initialized; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        CheckBoxPreference byPhone = privacy.searchByPhonePref;
        assertNotNull(byPhone);
        assertTrue(byPhone.isChecked() && privacy.searchByInterestPref.isChecked());

        // The user taps the phone switch's row, then leaves the page.
        ListView list = privacy.getListView();
        // Scans the adapter for the row that holds the phone switch and clicks it, which turns it
        // off.
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            if (list.getAdapter().getItem(pos) == byPhone) {
                list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
            }
        }
        // Leaving the page is what sends the changed switch.
        page.onBackPressed();

        String seen = URLDecoder.decode(String.valueOf(server.takeRequest("type=profile")), "UTF-8");
        // Only the changed switch is sent, with the value "0"; the unchanged interest switch must
        // not appear.
        assertTrue(seen, seen.contains("\"search_by_tel\":\"0\"") && !seen.contains("search_by_interest"));
    }
}
