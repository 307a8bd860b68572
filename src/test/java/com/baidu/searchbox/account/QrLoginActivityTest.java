/*
 * The test signs in a user created with a display name and uses a bare activity as the scanner. It
 * checks the intent PassSapiHelper starts from that activity, and then builds QrLoginActivity from
 * that same intent. After the confirm click and a looper run, the toast, result code and finishing
 * state show the confirmed sign-in. tearDown signs out so the session does not carry into other
 * tests.
 */
package com.baidu.searchbox.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.PassSapiHelper;
import com.baidu.android.app.account.c.LogoutIntent;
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

/**
 * Confirming a PC sign-in from a scanned code: the scanner hands the code to PassSapiHelper, which
 * opens the QR sign-in page; the signed-in user sees their name and confirms, and the page closes
 * with RESULT_OK after the sign-in service agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginActivityTest {

    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void scannedCodeOpensPageAndConfirmSignsPcIn() {
        Application app = RuntimeEnvironment.getApplication();
        // a complete account (with a user name) signs in by SMS
        PassSapiHelper.initSapi(app);
        // The user is created with a name before the SMS sign-in, so the session has a display
        // name for the tips to show.
        SapiAccountManager.getInstance().getAccountService().createUser("scanner", "13800000002", null);
        AccountSignInJobTest.signInBySms(app, "13800000002");

        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // Returns true when the scheme is handled. The intent it starts is recorded on the
        // scanner's shadow and read below.
        assertTrue(PassSapiHelper.handleQrLoginScheme("https://pass.example/wp/qrlogin?lp=pc&sign=s1", scanner, null));
        Intent open = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QrLoginActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("intent_extra_key_login_src"));

        // Building the page from the very intent the helper started carries over its extras.
        QrLoginActivity page = Robolectric.buildActivity(QrLoginActivity.class, open).setup().get();
        // Runs the work the page posted, so the tips text is filled before it is read.
        ShadowLooper.idleMainLooper();
        String tips = ((TextView) page.findViewById(R.id.login_tips)).getText().toString();
        assertTrue(tips, tips.contains(AccountManager2.getBoxAccountManager(app).getSession("BoxAccount_displayname")));
        page.findViewById(R.id.login_btn).performClick();
        // Runs the posted work that follows the click before the toast and result are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(app.getString(R.string.login_qrcode_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
