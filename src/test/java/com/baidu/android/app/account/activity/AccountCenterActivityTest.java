/*
 * Both tests build AccountCenterActivity directly and idle the main looper so its asynchronous
 * token fetch and page load can finish. The signed-in test reads the HTML that the WebView
 * received through loadDataWithBaseURL, not a loaded URL, and looks for the account center title
 * and the SDK's display name in it. The signed-out test scans the application's started activities
 * for the login page. Teardown signs out, so the result of the signed-out test doesn't depend on
 * the order the tests run in.
 */
package com.baidu.android.app.account.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.BoxLoginActivity;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;
import com.baidu.sapi2.SapiAccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The account center of a signed-in user: the page fetches the "pp" token for the session and
 * then shows the sign-in service's account center for that user. A signed-out user gets the
 * login page first, and the account center waits for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterActivityTest {

    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signedInUserSeesTheirAccountCenter() {
        Application app = RuntimeEnvironment.getApplication();
        AccountSignInJobTest.signInBySms(app);

        AccountCenterActivity page = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        WebView web = (WebView) page.findViewById(R.id.sapi_webview);
        // The account center arrives as data, so the shadow's last loadDataWithBaseURL call holds
        // it; null means nothing was loaded.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertNotNull("the account center was loaded", loaded);
        // The loaded data is the assertion message, so a failure prints the page.
        assertTrue(loaded.data, loaded.data.contains("Account center")
                && loaded.data.contains("Signed in as " + SapiAccountManager.getInstance().getSession("displayname")));
        assertTrue(!page.isFinishing());
    }

    @Test
    public void signedOutUserIsAskedToSignInFirst() {
        AccountCenterActivity page = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // the login page, after any permission screen
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips started activities that aren't the login page, such as a permission screen; the
        // loop ends with null if the login page never started.
        while (next != null && !BoxLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the login page opens", next);
        // The page stays open rather than finishing while the sign-in is pending.
        assertTrue("the account center waits for the sign-in", !page.isFinishing());
    }
}
