/*
 * Negative-button handler for the resend prompt. It sends the client's don't-resend message, then
 * clears both pending messages so no later button or cancel can send either one again.
 */
package com.baidu.browser.framework;

import android.content.DialogInterface;

import com.baidu.browser.framework.BdWindow.BdWindowCustomViewClient;

class DontResendClickListener implements DialogInterface.OnClickListener {

    final BdWindowCustomViewClient client;

    DontResendClickListener(BdWindowCustomViewClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (client.mDontResend != null) {
            client.mDontResend.sendToTarget();
            client.mResend = null;
            client.mDontResend = null;
        }
    }
}
