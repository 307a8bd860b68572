/*
 * Positive-button handler for the resend prompt. It sends the pending resend message and clears
 * both messages, so neither can be sent twice by a later click or cancel.
 */
package com.baidu.browser.framework;

import android.content.DialogInterface;

import com.baidu.browser.framework.BdWindow.BdWindowCustomViewClient;

class ResendClickListener implements DialogInterface.OnClickListener {

    final BdWindowCustomViewClient client;

    ResendClickListener(BdWindowCustomViewClient client) {
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (client.mResend != null) {
            client.mResend.sendToTarget();
            client.mResend = null;
            client.mDontResend = null;
        }
    }
}
