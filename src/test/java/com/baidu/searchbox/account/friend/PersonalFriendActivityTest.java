/*
 * Both tests point SEARCH_BOX_HOST at a TestServer holding a canned delta, sign in, build
 * PersonalFriendActivity and poll the main looper for up to 5 s until the expected names show. The
 * first test checks the request sent and the contrast on both tabs. The second compares the rows'
 * vertical positions in window coordinates. list reads a tab page's list field by reflection, so
 * contrast checks cover the list and leave out its header. tearDown closes the server and signs
 * out between tests.
 */
package com.baidu.searchbox.account.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Contrast;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;


/**
 * My follows page as the personal centre opens it, signed in: the friend tab asks the relation
 * list (a local server through the config file) for a delta since the last sync, saves the new
 * friend in the friend table and shows the name. On the Friends and the Followers tabs every text,
 * the names and their section letters, reads clearly on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFriendActivityTest {
    /**
     * Each test assigns this before tearDown closes it.
     */
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void friendTabShowsTheSyncedFriendAndBothListsReadClearly() throws Exception {
        server = TestServer.start("{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"follow_num\":1,\"sync_method\":\"delta\","
                + "\"sync_delta_list\":[{\"uk\":\"uk77\",\"display_name\":\"Lin Feng\",\"relation\":\"3\","
                + "\"time\":\"1500000000\",\"sign\":\"hello\"}]}}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());

        PersonalFriendActivity activity = Robolectric.buildActivity(PersonalFriendActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits up to 100 × 50 ms. Sleeping lets the request progress off the main thread, and
        // idling runs whatever it posted back.
        for (int i = 0; i < 100 && TextViews.findOnScreen(root, "Lin Feng") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // String.valueOf turns a missing request into "null", so the assertion message still
        // prints.
        String seen = String.valueOf(server.takeRequest("last_sync_time="));
        assertTrue(seen, seen.contains("model=list") && seen.contains("last_sync_time="));
        assertTrue(TextViews.findOnScreen(root, "Lin Feng") != null);
        // An empty list of unclear texts prints as "[]".
        assertEquals("[]", Contrast.unclear(list(activity, "friendListView")).toString());
        // Taps the tab whose text contains the followers string, then runs one second of fake time
        // for the pager to settle.
        Taps.tap(TextViews.findContaining(activity.tabHost.getPagerTabBar(), activity.getString(R.string.personal_fans)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Index 1 is the second tab, the one just tapped.
        assertEquals(1, activity.tabHost.getCurrentItem());
        assertEquals("[]", Contrast.unclear(list(activity, "fansListView")).toString());
    }

    @Test
    public void friendsStayInLetterOrderWithAFriendWithoutName() throws Exception {
        // The middle friend has an empty display name. Li Na must still be listed above Zhang Wei.
        server = TestServer.start("{\"errno\":0,\"timestamp\":1500000000,\"data\":{\"follow_num\":3,\"sync_method\":\"delta\","
                + "\"sync_delta_list\":[{\"uk\":\"uk61\",\"display_name\":\"Zhang Wei\",\"relation\":\"3\",\"time\":\"1500000000\"},"
                + "{\"uk\":\"uk62\",\"display_name\":\"\",\"relation\":\"3\",\"time\":\"1500000000\"},"
                + "{\"uk\":\"uk63\",\"display_name\":\"Li Na\",\"relation\":\"3\",\"time\":\"1500000000\"}]}}");
        server.pointConfig("SEARCH_BOX_HOST");
        AccountSignInJobTest.signInBySms(RuntimeEnvironment.getApplication());

        PersonalFriendActivity activity = Robolectric.buildActivity(PersonalFriendActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits until both named friends are on screen, up to 5 s.
        for (int i = 0; i < 100 && (TextViews.findOnScreen(root, "Li Na") == null
                || TextViews.findOnScreen(root, "Zhang Wei") == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue("Li Na is listed above Zhang Wei", top(TextViews.findOnScreen(root, "Li Na"))
                < top(TextViews.findOnScreen(root, "Zhang Wei")));
    }

    /**
     * The view's y in window coordinates. A smaller value is higher on screen.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The list of a tab's page (its pull-to-refresh header, hidden above it, left out). */
    private static View list(PersonalFriendActivity activity, String page) {
        // mListView is the list itself, without the header that sits above it.
        return ((MyFriendFansListBaseView) ReflectionHelpers.getField(activity, page)).mListView;
    }
}
