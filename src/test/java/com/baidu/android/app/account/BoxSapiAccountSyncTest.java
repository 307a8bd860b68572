/*
 * Runs two phases against the same manager. First it signs in through the app, signs the SDK out
 * behind the app's back, and expects syncCheck to hand the app's bduss back to the SDK. Then it
 * signs the app out and signs the SDK in alone, calling the account service's code request and
 * dynamicPwdLogin directly and bypassing the box manager. A second syncCheck is then expected to
 * sign the SDK out. The main looper is idled after each asynchronous sign-in step.
 */
package com.baidu.android.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.DynamicPwdLoginCallback;
import com.baidu.sapi2.passhost.pluginsdk.result.ISapiResult;
import com.baidu.sapi2.result.DynamicPwdLoginResult;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.sapi2.callback.GetDynamicPwdCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Reconciling the session stores as the browser and the frame do on start (syncCheck): a session
 * that only the app still holds is given back to the sign-in SDK, and an SDK session that the app
 * never took in (no silent share) is signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxSapiAccountSyncTest {

    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void appSessionIsRestoredToSdkAndStraySdkSessionIsSignedOut() {
        Application app = RuntimeEnvironment.getApplication();
        BoxSapiAccountManager manager = AccountSignInJobTest.signInBySms(app);
        // Kept so the SDK's session can be compared with it after the restore.
        String bduss = manager.getSession("BoxAccount_bduss");

        // Only the SDK is signed out while the app's stored session stays, which is the first case
        // syncCheck handles.
        SapiAccountManager.getInstance().logout();
        BoxSapiAccountSync.getInstance(app).syncCheck();
        // The checks follow syncCheck without idling the looper, so the restore takes effect
        // within the call itself.
        assertTrue(SapiAccountManager.getInstance().isLogin());
        assertEquals(bduss, SapiAccountManager.getInstance().getSession("bduss"));

        // The app's logout also clears the SDK, so the next step starts with both signed out.
        manager.logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
        // the SDK alone signs in, as a dead request would leave it
        SapiAccountManager.getInstance().getAccountService().getDynamicPwd(new GetDynamicPwdCallback() {
            public void onCaptchaRequired(GetDynamicPwdResult result) { }
            public void onSuccess(GetDynamicPwdResult result) { }
            public void onFailure(GetDynamicPwdResult result) { }
            public void onStart() { }
            public void onFinish() { }
        }, "13800000005");
        ShadowLooper.idleMainLooper();
        // The code requested above is read back and used to log in straight through the SDK, so
        // the app's manager never learns of the session.
        SapiAccountManager.getInstance().getAccountService().dynamicPwdLogin(new DynamicPwdLoginCallback() {
            public void onSuccess(ISapiResult result) { }
            public void onFailure(DynamicPwdLoginResult result) { }
        }, "13800000005", SapiAccountManager.getInstance().getAccountService().getLastSmsCode("13800000005"));
        ShadowLooper.idleMainLooper();
        // Precondition for the second case: the SDK holds a session that the app does not.
        assertTrue(SapiAccountManager.getInstance().isLogin());
        assertFalse(manager.isLogin());

        // This time syncCheck signs the SDK out instead of adopting its session.
        BoxSapiAccountSync.getInstance(app).syncCheck();
        assertFalse(SapiAccountManager.getInstance().isLogin());
        assertFalse(manager.isLogin());
    }
}
