/*
 * Submit button handler: in modes 2 and 3 it calls verifyDynamicPwd, and in any other mode it
 * calls getDynamicPwd to request a password.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

class ImageCodeButtonClickListener implements View.OnClickListener {
    final ImageCodeVerifyActivity activity;

    ImageCodeButtonClickListener(ImageCodeVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mode == 2 || activity.mode == 3) {
            activity.verifyDynamicPwd();
        } else {
            activity.getDynamicPwd();
        }
    }
}
