/*
 * Asks the account manager for a code the way the login page's SMS panel does, reads that code
 * back from the account service, then opens the code screen with the phone and source extras. A
 * hand-built SMS-DELIVER PDU carrying the code is then broadcast as an incoming SMS. The main
 * looper is idled so that the broadcast, and later the confirm, settle before their results are
 * checked. tearDown logs out to undo the sign-in.
 */
package com.baidu.android.app.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxSapiAccountManager;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.searchbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

/**
 * Signing in by SMS code on the code screen: the code SMS that arrives fills the code field, and
 * confirming signs the phone's user in and closes the screen with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class SmscodeVerifyActivityTest {
    private static final String PHONE = "13800000003";

    @After
    public void tearDown() {
        AccountManager2.getBoxAccountManager(RuntimeEnvironment.getApplication())
                .logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void arrivingSmsFillsCodeAndConfirmSignsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the login page's SMS panel has asked for the code
        AccountManager2.getBoxAccountManager(app).getDynamicPwdWithCaptcha(PHONE, null,
                new BoxSapiAccountManager.OnGetDynamicPwdNeedCaptchaListener() {
                    public void onStart() { }
                    public void onSuccess(GetDynamicPwdResult result) { }
                    public void onCaptchaRequired(GetDynamicPwdResult result) { }
                    public void onFailure(GetDynamicPwdResult result) { }
                    public void onFinish() { }
                });
        // Idled so the code request finishes before the service is asked for the last code; the
        // listener's callbacks stay empty because only that side effect matters.
        ShadowLooper.idleMainLooper();
        String code = SapiAccountManager.getInstance().getAccountService().getLastSmsCode(PHONE);
        assertNotNull(code);

        Intent open = new Intent(app, SmscodeVerifyActivity.class)
                .putExtra("mUserPhone", PHONE).putExtra("fromWhich", "fromSmsLogin");
        // Not made visible, because the code field and confirm button are reached directly by id
        // and pressed with performClick.
        SmscodeVerifyActivity page = Robolectric.buildActivity(SmscodeVerifyActivity.class, open).setup().get();
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The pdus extra is an array of raw PDUs, the form a real SMS_RECEIVED broadcast carries.
        sms.putExtra("pdus", new Object[]{deliverPdu("106900", "Your code is " + code + ", valid for 5 minutes")});
        app.sendBroadcast(sms);
        ShadowLooper.idleMainLooper();

        // The field must hold just the code, not the whole message body.
        assertEquals(code, ((TextView) page.findViewById(R.id.verify_text)).getText().toString());
        page.findViewById(R.id.verify_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(SapiAccountManager.getInstance().isLogin());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    /** A GSM SMS-DELIVER PDU (no SMSC) from sender with body in the 7-bit default alphabet. */
    private static byte[] deliverPdu(String sender, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The address length counts digits, not bytes: 6 for "106900".
        out.write(sender.length());
        out.write(0x81);
        // Semi-octet numbers take their digits in pairs, so an odd count is padded with F.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is swapped into one byte with the first digit in the low nibble: for
            // "106900", the pairs 10, 69 and 00 become 0x01, 0x96 and 0x00.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        byte[] stamp = {0x62, 0x21, 0x51, 0x21, 0x43, 0x65, 0x00};
        out.write(stamp, 0, stamp.length);
        // The user data length counts characters (septets), not the bytes written below.
        out.write(body.length());
        int bits = 0;
        int acc = 0;
        for (char c : body.toCharArray()) {
            // Each character keeps only its low 7 bits and is stacked above the bits still pending
            // in acc.
            acc |= (c & 0x7f) << bits;
            bits += 7;
            // A whole byte goes out as soon as 8 bits are pending. After two characters 14 bits
            // are pending, so one byte is written and 6 bits stay; eight characters fill exactly
            // seven bytes.
            while (bits >= 8) {
                out.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Flushes the last partial byte, with its unused high bits left zero.
        if (bits > 0) {
            out.write(acc & 0xff);
        }
        return out.toByteArray();
    }
}
