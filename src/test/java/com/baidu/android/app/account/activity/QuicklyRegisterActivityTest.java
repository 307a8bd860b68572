/*
 * Drives the register and code screens as separate Robolectric activities and hands intents and
 * results between them by hand. The intent the register screen starts for result is used to build
 * the code screen, and the code screen's outcome is fed back to the register screen through
 * receiveResult. Taps and TextViews find and press views, and ShadowDialog exposes each dialog for
 * the contrast checks. The main looper is idled after steps whose effects are checked next.
 * tearDown undoes the sign-in the flow leaves behind, so the next test starts signed out.
 */
package com.baidu.android.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.PassSapiHelper;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.app.account.ui.PhoneEditText;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Contrast;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.TextViews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Registering by phone from the login page: the number field's clear mark empties it, the register
 * screen asks for a code, the code screen's "Stop verifying?" keeps it on "Wait" and leaves on
 * "Leave", the code screen registers the number with it, the register screen returns the new
 * user's phone number, and the same number again meets "Already registered"; the dialogs read clearly.
 */
@RunWith(RobolectricTestRunner.class)
public class QuicklyRegisterActivityTest {
    /**
     * Typed into the register screen, used to look up the code sent to it, and expected back as
     * the result extra.
     */
    private static final String PHONE = "13800000004";

    /**
     * Logs out after each test and idles the main looper, so work queued by the logout runs here
     * and does not leak into the next test.
     */
    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void codeRegistersPhoneAndReturnsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before any screen is built, because the test later reads codes and sign-in state
        // through SapiAccountManager.getInstance().
        PassSapiHelper.initSapi(app);
        QuicklyRegisterActivity register = Robolectric.buildActivity(QuicklyRegisterActivity.class).setup().visible().get();
        PhoneEditText phone = (PhoneEditText) register.findViewById(R.id.phone_edit_text);
        phone.setText("139");
        // Lets work queued by the text change run before the clear mark is tapped.
        ShadowLooper.idleMainLooper();
        Taps.tap(phone.findViewById(R.id.account_edittext_clear_icon));
        assertEquals("a mistyped number is cleared", "", phone.getText());
        phone.setText(PHONE);
        Taps.tap(register.findViewById(R.id.register_button));
        ShadowLooper.idleMainLooper();

        // Taking the next started-for-result intent removes it from the shadow's queue, so the
        // later read after the second register tap sees only that tap's intent.
        ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(SmscodeVerifyActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("fromRegister", asked.intent.getStringExtra("fromWhich"));
        // Built from the exact intent the register screen sent, so it gets whatever extras that
        // screen put in.
        SmscodeVerifyActivity verify = Robolectric.buildActivity(SmscodeVerifyActivity.class, asked.intent).setup().visible().get();
        // Back asks "Stop verifying?": "Wait" keeps the page, "Leave" leaves it, both read clearly.
        Taps.tap(verify.findViewById(R.id.titlebar_left_zones));
        View stop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Compared as a string against "[]", so a failure prints whatever Contrast.unclear
        // reported.
        assertEquals("[]", Contrast.unclear(stop).toString());
        Taps.tap(TextViews.findOnScreen(stop, "Wait"));
        assertFalse(verify.isFinishing());
        Taps.tap(verify.findViewById(R.id.titlebar_left_zones));
        Taps.tap(TextViews.findOnScreen(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Leave"));
        assertTrue(verify.isFinishing());
        // The first code screen is finishing, so a second tap on register starts a fresh one for
        // the real code entry.
        Taps.tap(register.findViewById(R.id.register_button));
        asked = shadowOf(register).getNextStartedActivityForResult();
        verify = Robolectric.buildActivity(SmscodeVerifyActivity.class, asked.intent).setup().visible().get();
        ((EditText) verify.findViewById(R.id.verify_text)).setText(
                SapiAccountManager.getInstance().getAccountService().getLastSmsCode(PHONE));
        // The code field gets the last code the account service recorded for PHONE, as if the user
        // had typed it from the SMS.
        Taps.tap(verify.findViewById(R.id.verify_btn));
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        // The two screens were built separately, so the code screen's RESULT_OK is delivered to
        // the register screen by hand, with no result data.
        shadowOf(register).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        Intent result = shadowOf(register).getResultIntent();
        assertEquals(PHONE, result.getStringExtra("mUserPhone"));
        // Shows that the flow leaves the new account signed in, which tearDown then logs out.
        assertTrue("the new user is signed in", SapiAccountManager.getInstance().isLogin());

        // The same number again meets "Already registered", whose buttons read clearly.
        register = Robolectric.buildActivity(QuicklyRegisterActivity.class).setup().visible().get();
        ((PhoneEditText) register.findViewById(R.id.phone_edit_text)).setText(PHONE);
        // With PHONE registered by the steps above, this tap leads to the dialog read from
        // ShadowDialog below.
        Taps.tap(register.findViewById(R.id.register_button));
        View registered = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TextViews.findOnScreen(registered, "Sign in") != null);
        assertEquals("[]", Contrast.unclear(registered).toString());
    }
}
