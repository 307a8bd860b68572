/*
 * Screen for entering an SMS verification code sent to a phone number. onCreate reads the number
 * and the caller tag, fills a PhoneRegDTO with noPwd set, wires the input, resend and verify
 * listeners, and starts the countdown through mHandler. An SMS broadcast receiver is registered in
 * onStart and removed in onStop, so it listens only while the screen is started. Only the
 * "fromRegister" caller gets a confirmation dialog on back.
 */
package com.baidu.android.app.account.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.app.account.ui.VerifyCodeEditText;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.sapi2.dto.PhoneRegDTO;
import com.baidu.searchbox.R;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.statistics2.StatisticsHelper;

public class SmscodeVerifyActivity extends BoxAccountBaseActivity {

    String mType;
    PhoneRegDTO phoneRegDto;
    TextView timerView;
    TextView resendView;
    String resendWaitText;
    VerifyCodeEditText verifyCodeEdit;
    Button verifyButton;
    private TextView phoneView;
    String verifyCode;
    String phoneNumber;
    static final boolean DEBUG = AppRuntime.DEBUG;
    private RelativeLayout rootLayout;

    /**
     * Countdown length in seconds. It is package-private, so same-package helpers built with this
     * activity, such as the handler, can read and change it.
     */
    int countdownSeconds = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phoneRegDto = new PhoneRegDTO();
        setContentView(R.layout.sbaccount_sms_verify);
        setActionBarTitle(getString(R.string.sms_verify_title));
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        resendWaitText = getString(R.string.sms_resend_wait_conent);
        timerView = (TextView) findViewById(R.id.sms_timer);
        resendView = (TextView) findViewById(R.id.sms_resend);
        phoneView = (TextView) findViewById(R.id.phone_text);
        verifyCodeEdit = (VerifyCodeEditText) findViewById(R.id.verify_text);
        verifyButton = (Button) findViewById(R.id.verify_btn);

        phoneNumber = getIntent().getStringExtra("mUserPhone");
        mType = getIntent().getStringExtra("fromWhich");
        phoneView.setText(phoneNumber);
        phoneRegDto.phoneNumber = phoneNumber;
        phoneRegDto.noPwd = true;

        verifyCodeEdit.setTextChangeListener(new SmscodeEnableListener(this));
        bindResendClick();
        bindVerifyClick();
        // Only these two caller tags log an event; any other tag, or none, logs nothing.
        if (TextUtils.equals(mType, "fromRegister")) {
            StatisticsHelper.onEvent(getApplicationContext(), "016610");
        } else if (TextUtils.equals(mType, "fromSmsLogin")) {
            StatisticsHelper.onEvent(getApplicationContext(), "016619");
        }

        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, 0, 0);

        // mHandler is set by a field initializer, which runs before onCreate, and it handles
        // messages on the main looper.
        if (mHandler != null) {
            // 开始倒计时
            mHandler.sendEmptyMessage(1);
        }
    }

    void bindVerifyClick() {
        verifyButton.setOnClickListener(new SmscodeVerifyClickListener(this));
    }

    void bindResendClick() {
        resendView.setOnClickListener(new SmscodeResendClickListener(this));
    }

    Handler mHandler = new SmsVerifyHandler(this, Looper.getMainLooper());

    @Override
    protected void onStart() {
        super.onStart();
        registerSmsReceiver(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /* extract six digit */
    final String extractSixDigitCode(String str) {

        // Each run of digits, with the non-digits around it dropped, becomes that run followed by
        // "-". The result is split on "-" and the first piece exactly six digits long is returned,
        // or "" if there is none. For "Code 1234567, ref 12 or 654321" the pieces are 1234567, 12
        // and 654321, so 654321 is returned. str must not be null.
        final String prefixSymbol = "-";
        String retCode = "";
        String pattern = "[^0-9]*([0-9]*)[^0-9]*";
        String codeStr = str.replaceAll(pattern, "$1" + prefixSymbol);


        String[] strArray = codeStr.split(prefixSymbol);
        for (String string : strArray) {

            if (string.length() == 6) {
                retCode = string;
                break;
            }

        }
        return retCode;
    }

    /**
     * 注册短信接收的广播
     */
    public void registerSmsReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the incoming-SMS broadcast with priority Integer.MAX_VALUE. onStart and
        // onStop both pass the application context, so registration and removal use the same
        // context.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * 取消注册短信接收的广播
     */
    public void unregisterSmsReceiver(Context context) {

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // onStop pairs this call with the registration made in onStart.
        context.unregisterReceiver(receiver);
    }

    private final BroadcastReceiver receiver = new SmsReceiver(this);

    @Override
    protected void onStop() {
        super.onStop();

        unregisterSmsReceiver(getApplicationContext());
    }

    @SuppressLint("ResourceAsColor")
    public void goBack() {
        // The exit listener sits on the negative button, while the positive button has no
        // listener.
        AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(this);
        builder.setPositiveTextColor(R.color.sbaccount_dialog_positive_color);
        builder.setTitle(R.string.sms_verify_interrupt_title)
                .setMessageText(getString(R.string.sms_verify_interrupt_content))
                .setNegativeButton(R.string.sms_verify_interrupt_positive, new ExitDialogClickListener(this))
                .setPositiveButton(R.string.sms_verify_interrupt_negative, null).show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret;

        // A back key is caught for the dialog only in the "fromRegister" flow; everything else
        // goes to the base class.
        if (TextUtils.equals(mType, "fromRegister") && keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onActionBarBackPressed() {
        if (TextUtils.equals(mType, "fromRegister")) {
            goBack();
        } else {
            super.onActionBarBackPressed();
        }
    }

    @Override
    protected RelativeLayout getRootView() {
        return rootLayout;
    }

    final void openImageCodeVerify() {
        Intent intent = new Intent(this, ImageCodeVerifyActivity.class);
        // Opens the image captcha screen with captcha type 3 and the same phone number; it is not
        // started for a result.
        intent.putExtra("extra_captcha_type", 3);
        intent.putExtra("mUserPhone", phoneNumber);
        startActivity(intent);
    }
}
