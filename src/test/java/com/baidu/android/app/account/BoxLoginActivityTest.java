/*
 * Each test starts sign-in through manager.login with a callback that writes the result code into
 * a one-element array preset to 99, so 99 afterwards means the callback never fired. The started
 * intent is taken from the application's shadow and built into a real BoxLoginActivity, whose
 * views are then driven directly. After each action the main looper is idled so the asynchronous
 * sign-in can finish. The OAuth test needs a signed-in user and gets one from
 * AccountSignInJobTest's SMS helper. Teardown signs out so every test starts with empty account
 * state.
 */
package com.baidu.android.app.account;

import static com.baidu.searchbox.config.WebViews.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.account.activity.SocialLoginActivity;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.app.account.ui.AccountEditText;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/**
 * Signing in as the app asks for it: with a password, login() opens the login page, a wrong
 * password leaves the app signed out, the right one signs it in, tells the caller 0 and keeps
 * the account in the login history; for a web app's OAuth, a signed-in user gets the authorize
 * page, and reaching the app's redirect tells the caller 0; a QQ sign-in that the sign-in
 * service can't offer comes back cancelled and leaves the app signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxLoginActivityTest {

    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void passwordSignInOnTheLoginPage() {
        Application app = RuntimeEnvironment.getApplication();
        BoxSapiAccountManager manager = AccountManager2.getBoxAccountManager(app);
        // 99 is only a sentinel: an unchanged value shows that no result was delivered.
        final int[] result = {99};
        manager.login(app, new LoginIntent.LoginIntentBuilder().build(), code -> result[0] = code);
        // login does not sign in by itself; it starts the login page, whose intent is taken here
        // and built into the activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BoxLoginActivity.class.getName(), started.getComponent().getClassName());
        BoxLoginActivity page = Robolectric.buildActivity(BoxLoginActivity.class, started).setup().get();
        AccountEditText password = (AccountEditText) page.findViewById(R.id.secret_edit_text);
        // An account made earlier on the sign-in service.
        SapiAccountManager.getInstance().getAccountService().createUser("linfeng", null, "secret42");

        // The name field is reached directly as a field of the page; the password field is looked
        // up by id.
        page.nameEditText.setText("linfeng");
        password.setText("wrong");
        page.findViewById(R.id.login_button).performClick();
        ShadowLooper.idleMainLooper();
        // After the wrong password the manager stays signed out and the callback has not fired.
        assertFalse(manager.isLogin());
        assertEquals(99, result[0]);

        password.setText("secret42");
        page.findViewById(R.id.login_button).performClick();
        ShadowLooper.idleMainLooper();
        // The message includes the latest toast, so a failure shows the page's error text.
        assertTrue("signed in; last toast: " + ShadowToast.getTextOfLatestToast(), manager.isLogin());
        assertEquals(0, result[0]);
        // The same bduss key mapping that AccountSignInJobTest checks for SMS sign-in.
        assertEquals(SapiAccountManager.getInstance().getSession("bduss"), manager.getSession("BoxAccount_bduss"));
        assertNotNull("the account is in the login history", LoginRecord.getRecordByAccount(app, "linfeng"));
        // The page finishes itself once sign-in succeeds.
        assertTrue(page.isFinishing());
    }

    @Test
    public void webAppOAuthShowsTheAuthorizePageAndEndsAtTheRedirect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoxSapiAccountManager manager = AccountSignInJobTest.signInBySms(app);
        final int[] result = {99};
        String redirect = "https://app.example/cb?x=1";
        // The OAuth request is a JSON object whose redirect_uri is the app's callback; the
        // callback carries a query string, so the encoding check below is meaningful.
        manager.login(app, new LoginIntent.LoginIntentBuilder()
                .setOauth("{\"redirect_uri\":\"" + redirect + "\"}").build(), code -> result[0] = code);
        BoxLoginActivity page = Robolectric.buildActivity(BoxLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = webView(page.findViewById(R.id.oauth_container));
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().contains("redirect_uri=" + URLEncoder.encode(redirect, "UTF-8")));

        // Simulates the web view finishing a page at the app's redirect with a code, which is
        // where the page reports success and closes.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://app.example/cb?code=42");
        ShadowLooper.idleMainLooper();

        assertEquals(0, result[0]);
        assertTrue(page.isFinishing());
    }

    @Test
    public void unavailableQqSignInCancelsAndLeavesTheAppSignedOut() {
        Application app = RuntimeEnvironment.getApplication();
        BoxSapiAccountManager manager = AccountManager2.getBoxAccountManager(app);
        final int[] result = {99};
        manager.login(app, new LoginIntent.LoginIntentBuilder().build(), code -> result[0] = code);
        BoxLoginActivity page = Robolectric.buildActivity(BoxLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // Tapping QQ starts the social login screen for a result.
        page.findViewById(R.id.third_login_qq).performClick();
        Intent qq = shadowOf(page).getNextStartedActivity();
        assertEquals(SocialLoginActivity.class.getName(), qq.getComponent().getClassName());
        // The social screen is built from the same intent; it finishes at once when the service
        // can't offer QQ.
        SocialLoginActivity social = Robolectric.buildActivity(SocialLoginActivity.class, qq).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(social.isFinishing());
        // Robolectric doesn't route activity results back on its own, so the social screen's
        // result is handed to the login page by hand.
        shadowOf(page).receiveResult(qq, shadowOf(social).getResultCode(), shadowOf(social).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(social).getResultCode());
        assertFalse(manager.isLogin());
        // The login page stays open for another attempt, and the caller's callback is not invoked.
        assertFalse(page.isFinishing());
        assertEquals(99, result[0]);
    }
}
