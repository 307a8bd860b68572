/*
 * Checks that fetching a signed-in user's profile notice sends a bdprofile request to a local test
 * server, and that the server's won lottery item ends up in WalletLotteryManager's shared
 * instance. The test starts the server with a canned reply, points the SEARCH_BOX_HOST config at
 * it, signs in by SMS and triggers the fetch. It then idles the main looper until the win shows up
 * or ten seconds pass. Teardown closes the server, releases the manager singleton and signs out,
 * so the next test starts with no user and no kept win.
 */
package com.baidu.searchbox.wallet.data;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.config.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The wallet's lottery hint, fetched with the user profile notice (BaseActivity's entry for it):
 * signed in, the request goes to the public service (a local server through the config file),
 * and a won "lottery" item is kept for that user.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletLotteryManagerTest {
    private TestServer server;

    @After
    public void tearDown() {
        server.close();
        // Releasing the singleton stops this test's kept win from reaching later tests that call
        // getInstance.
        WalletLotteryManager.releaseInstance();
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wonLotteryFromTheProfileNoticeIsKept() throws Exception {
        server = TestServer.start("{\"errno\":0,\"data\":{\"publicsrv\":{\"bdprofile\":{\"dataset\":{\"items\":["
                + "{\"type\":\"lottery\",\"id\":\"L1\",\"status\":1,\"hint\":\"You won a coupon\"}]}}}}}");
        server.pointConfig("SEARCH_BOX_HOST");
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);

        BaseActivity.grabberUserProfileNotice(app);
        String request = server.takeRequest("type=bdprofile");
        // The deadline is ten seconds out because the win arrives asynchronously. The loop idles
        // the main looper every 50 ms until hasWinLottery turns true or time runs out, and a
        // timeout then fails the assertion below.
        long end = System.currentTimeMillis() + 10000;
        while (!WalletLotteryManager.getInstance().hasWinLottery() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertTrue(String.valueOf(request), String.valueOf(request).contains("action=publicsrv&type=bdprofile"));
        assertTrue("the win is kept for the signed-in user", WalletLotteryManager.getInstance().hasWinLottery());
    }
}
