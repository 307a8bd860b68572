/*
 * Calls PluginInvoker.invokeHost as a plugin package would, before and after an SMS sign-in, and
 * captures each answer in a one-slot array that the callback writes. The assertions read that slot
 * right after each call, so the test expects the callback to have run by the time invokeHost
 * returns.
 */
package com.baidu.android.app.account.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The account bridge as plugins call it: a host call with manager id 2 reaches the account
 * manager by method name and answers with the signed-in state and session.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPluginManagerTest {

    /**
     * Logs out after each test, because the test begins by asserting the signed-out answer.
     */
    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pluginReadsSignInStateAndBduss() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Object[] answer = new Object[1];
        PluginInvoker.invokeHost(2, "isLogin", null, null, "com.plugin.example", (code, result) -> answer[0] = result);
        assertEquals(Boolean.FALSE, answer[0]);

        // Placed between the two isLogin calls, so the same call first answers FALSE and then
        // TRUE.
        AccountSignInJobTest.signInBySms(app);
        PluginInvoker.invokeHost(2, "isLogin", null, null, "com.plugin.example", (code, result) -> answer[0] = result);
        assertEquals(Boolean.TRUE, answer[0]);
        PluginInvoker.invokeHost(2, "getBduss", null, null, "com.plugin.example", (code, result) -> answer[0] = result);
        // The answer must equal the session's bduss value as SapiAccountManager holds it.
        assertEquals(SapiAccountManager.getInstance().getSession("bduss"), answer[0]);
    }
}
