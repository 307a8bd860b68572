/*
 * Cancel button handler: closes QrLoginActivity through finishLogin(true), so a cancel notice is
 * sent in the "pc" flow.
 */
package com.baidu.searchbox.account;

import android.view.View;

class QrLoginClickListener implements View.OnClickListener {

    final QrLoginActivity activity;

    QrLoginClickListener(QrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishLogin(true);
    }
}
