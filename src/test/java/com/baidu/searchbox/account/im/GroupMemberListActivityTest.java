/*
 * Signs in by SMS, logs in to IM and creates a two-member group, then opens that group's member
 * list and checks the rows. The group id comes back through the createGroup callback, and the
 * started intent is rebuilt into the page. The test then polls the main looper until both names
 * the server sent appear. Each name's row is found by climbing to the ListView, and top compares
 * the section letter's window position with the name's. The server field is set in the test and
 * closed in tearDown, which also logs out of IM and the account.
 */
package com.baidu.searchbox.account.im;

import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.imsdk.ImSdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The member list of an IM group, signed in to IM: the members that have no group nickname show
 * the names that the member server (a local one through the config file) sends for them, each
 * under its section's letter.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberListActivityTest {
    /**
     * Started by the test with its answer, closed in tearDown.
     */
    private TestServer server;

    @After
    public void tearDown() {
        Application app = RuntimeEnvironment.getApplication();
        server.close();
        // IM is logged out before the account, undoing both sign-ins the test made.
        ImSdkManager.getInstance(app).logoutImSdk();
        AccountManager2.getBoxAccountManager(app).logout(new LogoutIntent.LogoutIntentBuilder().build());
        // Runs the main looper's queued work so the logouts finish before the next test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void membersShowTheNamesTheServerSent() throws Exception {
        // Two members, each keyed by its encoded uk with a display name; errno and timestamp are
        // sent as strings here.
        server = TestServer.start("{\"errno\":\"0\",\"timestamp\":\"1500000000\",\"data\":["
                + "{\"uk\":\"" + UidUtils.encodeUid("81110001", "baiduuid_") + "\",\"display_name\":\"Li Lei\"},"
                + "{\"uk\":\"" + UidUtils.encodeUid("81110002", "baiduuid_") + "\",\"display_name\":\"Han Mei\"}]}");
        // Points SEARCH_BOX_HOST at this server, so the member requests reach it.
        server.pointConfig("SEARCH_BOX_HOST");
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);
        ImSdkManager im = ImSdkManager.getInstance(app);
        im.loginToIM();
        // A one-slot array lets the lambda hand out the group id; it is parsed right after
        // createGroup returns, so the callback must have run by then.
        final String[] group = new String[1];
        im.createGroup("Surf club", new ArrayList<>(Arrays.asList("81110001", "81110002")),
                (code, msg, info) -> group[0] = info.groupid);

        // showAllMember only starts the activity, so the test builds it from the intent
        // Robolectric recorded.
        GroupMemberListActivity.showAllMember(app, Long.parseLong(group[0]));
        GroupMemberListActivity page = Robolectric.buildActivity(GroupMemberListActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        // Polls for at most 15 seconds, running the looper and sleeping 20 ms per pass, and stops
        // once both names are found.
        long end = System.currentTimeMillis() + 15000;
        while ((findShown(root, "Li Lei") == null || findShown(root, "Han Mei") == null)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The first member's raw uid must not be shown in place of its name.
        assertNull(findShown(root, "81110001"));
        // Each member stands in the section of its letter, under that letter.
        for (String name : new String[] {"Li Lei", "Han Mei"}) {
            TextView shown = findShown(root, name);
            assertTrue(name, shown != null);
            // Climbs from the name's view to its row, the ancestor whose parent is the ListView.
            View row = shown;
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            // Finds the section letter inside that row, the name's first character: "L" for Li Lei
            // and "H" for Han Mei.
            TextView letter = findShown(row, name.substring(0, 1));
            // Both views must be laid out with height, and the letter's bottom must be at or above
            // the name's top.
            assertTrue(name, letter != null && letter.getHeight() > 0 && shown.getHeight() > 0
                    && top(letter) + letter.getHeight() <= top(shown));
        }
    }

    /**
     * Returns the view's y in its window, index 1 of the pair that getLocationInWindow fills.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
