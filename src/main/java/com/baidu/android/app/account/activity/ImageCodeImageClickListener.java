/*
 * Tapping the captcha image makes ImageCodeVerifyActivity load a new one, so a user who cannot
 * read the current code gets another; debug builds also log the tap.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

import com.baidu.android.common.logging.Log;

class ImageCodeImageClickListener implements View.OnClickListener {
    final ImageCodeVerifyActivity activity;

    ImageCodeImageClickListener(ImageCodeVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "mVerifyImageView onclick");
        }
        activity.refreshCaptcha();
    }
}
