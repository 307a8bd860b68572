/*
 * Treats cancelling the resend dialog like declining it: it sends the don't-resend message and
 * clears both pending messages, so later clicks send nothing.
 */
package com.baidu.browser.framework;

import android.content.DialogInterface;

import com.baidu.browser.framework.BdWindow.BdWindowCustomViewClient;

class ResendCancelListener implements DialogInterface.OnCancelListener {

    final BdWindowCustomViewClient client;

    ResendCancelListener(BdWindowCustomViewClient client) {
        this.client = client;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (client.mDontResend != null) {
            client.mDontResend.sendToTarget();
            client.mResend = null;
            client.mDontResend = null;
        }
    }
}
