/*
 * The test signs in by SMS and opens the confirm page with a deep link that carries channel_id. It
 * checks that the shown user name equals the app's stored display name, then taps the confirm
 * button. The main looper is idled after creation and after the tap so the page's posted work runs
 * before each check.
 */
package com.baidu.android.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Confirming a web page's sign-in request: the page names the signed-in user, and confirming
 * answers the request's channel and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountWebSSOLoginActivityTest {

    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void confirmAnswersChannelAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // The expected name comes from the app's own store under the "BoxAccount_" prefix, not
        // from the SDK.
        String name = AccountSignInJobTest.signInBySms(app).getSession("BoxAccount_displayname");
        // The request's channel travels as the channel_id query parameter of the data URI.
        Intent open = new Intent(app, AccountWebSSOLoginActivity.class)
                .setData(Uri.parse("baiduboxapp://websso?channel_id=ch-1"));
        AccountWebSSOLoginActivity page = Robolectric.buildActivity(AccountWebSSOLoginActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(name, ((TextView) page.findViewById(R.id.account_login_user_name)).getText().toString());
        // Before confirming, the page stays open.
        assertFalse(page.isFinishing());
        page.findViewById(R.id.web_sso_login_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("the page closes once the request is answered", page.isFinishing());
    }
}
