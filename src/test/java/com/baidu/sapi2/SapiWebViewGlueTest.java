/*
 * Runs the sign-in completion pieces of SapiWebView directly on the test thread, each against a
 * fresh web view. The web view's authorization listener writes each of its calls into a list. A
 * web login must call beforeSuccess, then onSuccess, and share the account. A social failure must
 * pass its code and message on and clear the pending result. The OAuth token callback must load
 * either a social login URL or the plain login URL. Fast registration must sign the new phone in.
 */
package com.baidu.sapi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.sapi2.share.AccountSharer;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.shell.response.SapiAccountResponse;
import com.baidu.sapi2.shell.response.SocialResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import sdk.meizu.auth.OAuthToken;

/** The web sign-in glue that runs inside SapiWebView once a page or a third party answers. */
@RunWith(RobolectricTestRunner.class)
public class SapiWebViewGlueTest {

    private SapiWebView webView;
    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time. Its
     * toString, such as "[before, success]", shows the order of the calls.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Holds the account given to beforeSuccess, so a test can check that it is the very object the
     * test passed in.
     */
    private SapiAccount before;

    @Before
    public void setUp() {
        webView = new SapiWebView(RuntimeEnvironment.getApplication());
        webView.setAuthorizationListener(new AuthorizationListener() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailed(int errNo, String errorMsg) {
                events.add("failed " + errNo + " " + errorMsg);
            }

            @Override
            public void beforeSuccess(SapiAccount account) {
                before = account;
                events.add("before");
            }
        });
    }

    @Test
    public void webLoginSharesAccountAndTellsListener() {
        SapiAccount account = new SapiAccount();
        account.uid = "42";
        new AccountLoginSuccessRunnable(webView, account, new SapiAccountResponse()).run();

        assertSame(account, before);
        assertEquals("[before, success]", events.toString());
        assertTrue(AccountSharer.getInstance().getSharedAccounts().contains(account));
    }

    @Test
    public void socialFailureReachesListenerAndClearsPending() {
        SocialResponse response = new SocialResponse();
        response.errorCode = 7;
        response.errorMsg = "denied";
        webView.pendingSocialResult = response;

        new SocialLoginFailureRunnable(webView, response).run();

        assertEquals("[failed 7 denied]", events.toString());
        assertNull(webView.pendingSocialResult);
    }

    @Test
    public void meizuTokenOpensSocialLoginElseFallsBack() {
        MeizuOAuthCallback callback = new MeizuOAuthCallback(webView);

        // The token has a space and the openid has an ampersand. The loaded URL must carry both
        // form-encoded: the space as "+" and "&" as "%26".
        callback.onGetToken(new OAuthToken("a b", "id&1"));
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.contains("access_token=a+b") && url.contains("openid=id%261"));

        // An empty openid must not open social login; the web view loads the account service's
        // login URL instead.
        callback.onGetToken(new OAuthToken("token", ""));
        assertEquals(SapiAccountManager.getInstance().getAccountService().getLoginUrl(),
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void fastRegistrationSignsInNewPhoneWithItsSmsCode() {
        SapiAccountManager.getInstance().init(new SapiConfiguration.Builder(
                RuntimeEnvironment.getApplication()).setProductLineInfo("tpl", "1", "key").build());
        // FastRegAction is an inner class, so it is created through the web view it belongs to.
        SapiWebView.FastRegAction action = webView.new FastRegAction();

        action.start("13800000000", "reg");
        // Runs the work the action posted to the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[before, success]", events.toString());
        assertTrue(before.bduss.length() > 0);
        assertEquals(0, action.state);
        assertTrue(SapiAccountManager.getInstance().isLogin());
        // Signs out again, because the account manager is a shared instance whose login would
        // carry over into other tests.
        SapiAccountManager.getInstance().logout();
    }
}
