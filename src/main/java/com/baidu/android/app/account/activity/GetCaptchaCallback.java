/*
 * Receives the captcha image requested for ImageCodeVerifyActivity and shows it in the activity's
 * image view. On success the raw image bytes are decoded into a bitmap. On failure the server
 * message is toasted and the previous image stays. The start and finish hooks only log when debug
 * is on.
 */
package com.baidu.android.app.account.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;

class GetCaptchaCallback implements SapiCallback<GetCaptchaResult> {
    final ImageCodeVerifyActivity activity;

    GetCaptchaCallback(ImageCodeVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetCaptchaResult getCaptchaResult) {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "getCaptcha onSuccess ");
        }
        // Decodes the whole array, from offset 0 for its full length. If the bytes are not a valid
        // image, decodeByteArray returns null and the view is cleared.
        Bitmap image = BitmapFactory.decodeByteArray(getCaptchaResult.captchaImage, 0, getCaptchaResult.captchaImage.length);
        activity.imageCodeView.setImageBitmap(image);
    }

    @Override
    public void onFailure(GetCaptchaResult getCaptchaResult) {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "getCaptcha onFailure result:" + getCaptchaResult);
        }
        if (getCaptchaResult != null) {
            Toast.makeText(activity, getCaptchaResult.getResultMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "getCaptcha onStart ");
        }
    }

    @Override
    public void onFinish() {
        if (ImageCodeVerifyActivity.DEBUG) {
            Log.i("ImageCodeVerifyActivity", "getCaptcha onFinish ");
        }
    }
}
