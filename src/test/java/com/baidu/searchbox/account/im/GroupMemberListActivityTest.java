package com.baidu.searchbox.account.im;

import static com.baidu.searchbox.config.TextViews.findShown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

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
 * the names that the member server (a local one through the config file) sends for them.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberListActivityTest {
    private TestServer server;

    @After
    public void tearDown() {
        Application app = RuntimeEnvironment.getApplication();
        server.close();
        ImSdkManager.getInstance(app).logoutImSdk();
        AccountManager2.getBoxAccountManager(app).logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void membersShowTheNamesTheServerSent() throws Exception {
        server = TestServer.start("{\"errno\":\"0\",\"timestamp\":\"1500000000\",\"data\":["
                + "{\"uk\":\"" + UidUtils.encodeUid("81110001", "baiduuid_") + "\",\"display_name\":\"Li Lei\"},"
                + "{\"uk\":\"" + UidUtils.encodeUid("81110002", "baiduuid_") + "\",\"display_name\":\"Han Mei\"}]}");
        server.pointConfig("SEARCH_BOX_HOST");
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);
        ImSdkManager im = ImSdkManager.getInstance(app);
        im.loginToIM();
        final String[] group = new String[1];
        im.createGroup("Surf club", new ArrayList<>(Arrays.asList("81110001", "81110002")),
                (code, msg, info) -> group[0] = info.groupid);

        GroupMemberListActivity.showAllMember(app, Long.parseLong(group[0]));
        GroupMemberListActivity page = Robolectric.buildActivity(GroupMemberListActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 15000;
        while ((findShown(root, "Li Lei") == null || findShown(root, "Han Mei") == null)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(findShown(root, "Li Lei"));
        assertNotNull(findShown(root, "Han Mei"));
        assertNull(findShown(root, "81110001"));
    }
}
