/*
 * Shared sign-in helpers plus two tests of the box account manager. signInBySms runs the two-step
 * SMS flow: it requests a code, reads the code back through the account service's getLastSmsCode,
 * and logs in with it. Other test classes reuse it whenever they need a signed-in user. Callbacks
 * arrive on the main looper, so each step is followed by idling that looper before its result is
 * read. Every test ends by logging out, since the account manager and the SDK session live on
 * across tests in the same process.
 */
package com.baidu.android.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.result.DynamicPwdLoginResult;
import com.baidu.sapi2.result.GetDynamicPwdResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The box account as the login page's SMS panel and the rest of the app use it: an SMS-code
 * sign-in makes the app signed in with the SDK's session and tells the status listeners; signing
 * out clears every store and the user's profile values and tells them again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInJobTest {
    /**
     * Default phone for signInBySms; the masked display name "138****0001" expected below follows
     * from it.
     */
    public static final String PHONE = "13800000001";

    @After
    public void tearDown() {
        // Logout runs even when a test never signed in. Idling the looper afterwards lets listener
        // calls and store clearing finish before the next test starts.
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    /** Signs in by SMS code as the login page's SMS panel does; returns the manager. */
    public static BoxSapiAccountManager signInBySms(Application app) {
        return signInBySms(app, PHONE);
    }

    /** The same, for another phone number. */
    public static BoxSapiAccountManager signInBySms(Application app, String phone) {
        BoxSapiAccountManager manager = AccountManager2.getBoxAccountManager(app);
        // The code request's listener ignores every outcome; the assertion that a code exists is
        // what checks that the request succeeded.
        manager.getDynamicPwdWithCaptcha(phone, null, new BoxSapiAccountManager.OnGetDynamicPwdNeedCaptchaListener() {
            public void onStart() { }
            public void onSuccess(GetDynamicPwdResult result) { }
            public void onCaptchaRequired(GetDynamicPwdResult result) { }
            public void onFailure(GetDynamicPwdResult result) { }
            public void onFinish() { }
        });
        // The request completes only after posted main-looper work runs; without this idle,
        // getLastSmsCode would find no code yet.
        ShadowLooper.idleMainLooper();
        String code = SapiAccountManager.getInstance().getAccountService().getLastSmsCode(phone);
        assertNotNull("a code was sent", code);
        // A one-element array lets the anonymous listener set a flag the method reads afterwards,
        // because captured locals must be effectively final.
        final boolean[] ok = new boolean[1];
        manager.loginWithDynamicPwd(phone, code, new BoxSapiAccountManager.OnDynamicSmsLoginListener() {
            public void onStart() { }
            public void onSuccess() {
                ok[0] = true;
            }
            public void onFailure(DynamicPwdLoginResult result) { }
            public void onFinish() { }
        });
        ShadowLooper.idleMainLooper();
        // onSuccess counts only if it ran before this point, which the preceding idle makes
        // possible.
        assertTrue("the SMS login succeeds", ok[0]);
        return manager;
    }

    @Test
    public void smsSignInIsSeenByTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Boolean> changes = new ArrayList<Boolean>();
        BoxSapiAccountManager manager = AccountManager2.getBoxAccountManager(app);
        // Records only the new status of each change; true means signed in.
        BoxAccountManager.AccountStatusChangedListener listener = (oldStatus, newStatus) -> changes.add(newStatus);
        manager.addAccountStatusChangedListener(listener);
        // The listener is removed in finally, so a failed assertion doesn't leave it registered on
        // the shared manager.
        try {
            signInBySms(app);
            assertTrue(AccountManager2.getInstance(app).isLogin());
            // The app keeps the SDK's bduss under the "BoxAccount_" prefixed key, so the two
            // values must match after sign-in.
            assertEquals(SapiAccountManager.getInstance().getSession("bduss"),
                    manager.getSession("BoxAccount_bduss"));
            assertEquals(SapiAccountManager.getInstance().getSession("uid"), manager.getAccount().uid);
            // The display name keeps the phone's first three and last four digits and masks the
            // four in between.
            assertEquals("138****0001", manager.getAccount().displayname);
            assertTrue("listeners hear of the sign-in", changes.contains(Boolean.TRUE));
        } finally {
            manager.removeAccountStatusChangedListener(listener);
        }
    }

    @Test
    public void signOutClearsStoresAndProfile() {
        Application app = RuntimeEnvironment.getApplication();
        BoxSapiAccountManager manager = signInBySms(app);
        // Puts a profile value into the account preferences after sign-in, so the test can see
        // logout remove it.
        AccountPrefs.putString(manager.getContext(), "user_login_portrait_key", "http://portrait.example/1.jpg");
        final List<Boolean> changes = new ArrayList<Boolean>();
        BoxAccountManager.AccountStatusChangedListener listener = (oldStatus, newStatus) -> changes.add(newStatus);
        // Registered only after sign-in, so the logout is the only change recorded; that is why
        // exactly one false is expected.
        manager.addAccountStatusChangedListener(listener);

        manager.logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
        manager.removeAccountStatusChangedListener(listener);

        assertFalse(manager.isLogin());
        assertFalse("the SDK session is gone too", SapiAccountManager.getInstance().isLogin());
        assertNull(manager.getSession("BoxAccount_bduss"));
        assertNull(AccountPrefs.getString(manager.getContext(), "user_login_portrait_key", null));
        assertEquals(1, changes.size());
        assertFalse(changes.get(0));
    }
}
