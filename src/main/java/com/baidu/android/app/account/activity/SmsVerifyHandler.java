/*
 * Runs the verification screen's resend countdown and fills in codes read from SMS, on the looper
 * passed to the constructor.
 */
package com.baidu.android.app.account.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SmsVerifyHandler extends Handler {
    final SmscodeVerifyActivity activity;

    SmsVerifyHandler(SmscodeVerifyActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 1: resend countdown tick, 2: fill in the code read from an SMS
            case 1:
                SmscodeVerifyActivity smscodeVerifyActivity = this.activity;
                // The count drops before the check: from 3, the ticks show 2 and then 1, and the
                // third tick hides the timer (GONE) and shows the resend view (VISIBLE).
                smscodeVerifyActivity.countdownSeconds--;
                if (this.activity.countdownSeconds > 0) {
                    this.activity.timerView.setText(this.activity.countdownSeconds + this.activity.resendWaitText);
                    // Re-posting message 1 after 1000 ms keeps the countdown going until the count
                    // reaches 0.
                    this.activity.mHandler.sendEmptyMessageDelayed(1, 1000);
                    return;
                }
                this.activity.timerView.setVisibility(8);
                this.activity.resendView.setVisibility(0);
                return;
            case 2:
                // msg.obj holds the code posted by the SMS receiver.
                this.activity.verifyCodeEdit.setText(msg.obj.toString());
                return;
            default:
                return;
        }
    }
}
