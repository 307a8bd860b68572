package com.baidu.android.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.PassSapiHelper;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.app.account.ui.PhoneEditText;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Registering by phone from the login page: the number field's clear mark empties it, the register
 * screen asks for a code, the code screen registers the number with it, and the register screen
 * returns the new user's phone number.
 */
@RunWith(RobolectricTestRunner.class)
public class QuicklyRegisterActivityTest {
    private static final String PHONE = "13800000004";

    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void codeRegistersPhoneAndReturnsIt() {
        Application app = RuntimeEnvironment.getApplication();
        PassSapiHelper.initSapi(app);
        QuicklyRegisterActivity register = Robolectric.buildActivity(QuicklyRegisterActivity.class).setup().visible().get();
        PhoneEditText phone = (PhoneEditText) register.findViewById(R.id.phone_edit_text);
        phone.setText("139");
        ShadowLooper.idleMainLooper();
        Taps.tap(phone.findViewById(R.id.account_edittext_clear_icon));
        assertEquals("a mistyped number is cleared", "", phone.getText());
        phone.setText(PHONE);
        Taps.tap(register.findViewById(R.id.register_button));
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(SmscodeVerifyActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("fromRegister", asked.intent.getStringExtra("fromWhich"));
        SmscodeVerifyActivity verify = Robolectric.buildActivity(SmscodeVerifyActivity.class, asked.intent).setup().visible().get();
        ((EditText) verify.findViewById(R.id.verify_text)).setText(
                SapiAccountManager.getInstance().getAccountService().getLastSmsCode(PHONE));
        Taps.tap(verify.findViewById(R.id.verify_btn));
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        shadowOf(register).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        Intent result = shadowOf(register).getResultIntent();
        assertEquals(PHONE, result.getStringExtra("mUserPhone"));
        assertTrue("the new user is signed in", SapiAccountManager.getInstance().isLogin());
    }
}
