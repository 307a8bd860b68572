/*
 * Broadcast receiver that reads incoming SMS messages for the verification screen. Each message
 * body goes through the activity's six-digit code extractor. The result is posted as message 2 to
 * the activity's handler, which fills the code field on the handler's own thread.
 */
package com.baidu.android.app.account.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;

class SmsReceiver extends BroadcastReceiver {
    final SmscodeVerifyActivity activity;

    SmsReceiver(SmscodeVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmscodeVerifyActivity.DEBUG) {
            Log.i("SmsReceiverActivity", "onReceive action:" + intent.getAction());
        }
        // Other actions are ignored; only the SMS_RECEIVED broadcast carries the pdus extra read
        // below.
        if (TextUtils.equals(intent.getAction(), "android.provider.Telephony.SMS_RECEIVED")) {
            try {
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                SmsMessage[] messages = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    // Each PDU is handled alone, so a message split across three PDUs gives three
                    // extraction attempts and up to three posts.
                    String code = this.activity.extractSixDigitCode(messages[i].getMessageBody());
                    // Without a handler the extracted code is dropped.
                    if (this.activity.mHandler != null) {
                        Message msg = this.activity.mHandler.obtainMessage();
                        msg.obj = code;
                        msg.what = 2;
                        this.activity.mHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                if (SmscodeVerifyActivity.DEBUG) {
                    Log.e("SmsReceiverActivity", "onreceive e:" + e);
                }
            }
        }
    }
}
