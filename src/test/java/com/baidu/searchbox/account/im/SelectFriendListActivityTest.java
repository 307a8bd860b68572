/*
 * Answers with a delta sync holding one friend, signs in to the account and IM, and opens the
 * picker from its generated intent. It then polls the page's mData for that friend and clicks the
 * adapter's row for it. Next it checks the contrast of the OK text and taps OK. Finally it asks
 * the IM service for the group list and the first group's members. The server field is set in the
 * test and closed in tearDown, which also logs out of IM and the account and drains the main
 * looper.
 */
package com.baidu.searchbox.account.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.common.res.CommonResources;
import com.baidu.searchbox.config.Contrast;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.imsdk.ImSdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking friends to start an IM group, signed in to IM: the picker syncs the friend list from
 * the relation server (a local one through the config file), a picked mutual friend (the enabled OK
 * then reads clearly) and the user become the members of a new group at the IM service.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectFriendListActivityTest {
    /**
     * Set by the test, closed in tearDown.
     */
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedFriendJoinsTheNewGroup() throws Exception {
        // One delta entry, named Chen Jie, for uid 555, the same uid later looked for among the
        // group's members.
        server = TestServer.start("{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"sync_method\":\"delta\","
                + "\"sync_delta_list\":[{\"uk\":\"" + UidUtils.encodeUid("555", "baiduuid_")
                + "\",\"display_name\":\"Chen Jie\",\"relation\":\"3\",\"time\":\"1500000000\"}]}}");
        server.pointConfig("SEARCH_BOX_HOST");
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);
        ImSdkManager im = ImSdkManager.getInstance(app);
        im.loginToIM();

        SelectFriendListActivity page = Robolectric.buildActivity(SelectFriendListActivity.class,
                SelectFriendListActivity.generateIntent(1, null)).setup().get();
        // -1 means not listed yet; the loop stops at the first pass that finds the friend or after
        // 100 passes of 50 ms, about 5 s.
        int row = -1;
        for (int i = 0; i < 100 && row < 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // mData can still be null before the sync lands, so the size is read only after the
            // null check.
            for (int j = 0; page.mData != null && j < page.mData.size(); j++) {
                if ("Chen Jie".equals(page.mData.get(j).getDisplayName())) {
                    row = j;
                }
            }
        }
        assertTrue("the synced friend is listed", row >= 0);
        // Asks the adapter for that position's row with no view to reuse; clicking the row picks
        // the friend.
        page.mAdapter.getView(row, null, page.mListView).performClick();
        // The enabled OK reads clearly on the action bar.
        assertTrue(Contrast.behind((TextView) page.getBdActionBar()
                .findViewById(CommonResources.IdResources.titlebar_right_txtzone1_txt)) >= 4.5);
        // Tapping OK creates the group; idling the looper lets the work it posted finish.
        page.getBdActionBar().findViewById(CommonResources.IdResources.titlebar_right_txtzone1).performClick();
        ShadowLooper.idleMainLooper();

        final List<String> groups = new ArrayList<String>();
        // The lists are read right after each call, so the callbacks must have filled them by
        // then.
        im.getGroupList((code, msg, ids) -> groups.addAll(ids));
        assertEquals(1, groups.size());
        final List<Long> members = new ArrayList<Long>();
        im.getGroupMembers(groups.get(0), null, (code, msg, list) -> {
            for (GroupMember member : list) {
                members.add(member.getBduid());
            }
        });
        // The user and the picked friend make two members, one of them 555; the list is printed if
        // not.
        assertTrue(members.toString(), members.contains(555L) && members.size() == 2);
    }
}
