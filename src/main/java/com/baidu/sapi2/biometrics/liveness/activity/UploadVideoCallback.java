/*
 * Receives the outcome of the video upload from SapiLivenessHttpService. onStart shows the loading
 * view. On success the loading view closes, a result with code 0 and the returned voiceCredential
 * goes to the activity callback, statistics record the success, and the activity finishes. On
 * failure the loading view closes, statUploadVideo is set to 0 and the upload failure dialog is
 * shown.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import com.baidu.sapi2.biometrics.liveness.SapiLivenessHttpService;
import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;

class UploadVideoCallback extends SapiLivenessHttpService.ContrastPortraitCallback {
    final LivenessRecogActivity activity;

    UploadVideoCallback(LivenessRecogActivity activity, SapiLivenessHttpService httpService) {
        // ContrastPortraitCallback is an inner class of SapiLivenessHttpService, so this qualified
        // super call binds it to the given httpService instance.
        httpService.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(SapiLivenessHttpService.ContrastPortraitResult contrastPortraitResult) {
        this.activity.closeLoading();
        LivenessRecogResult livenessRecogResult = new LivenessRecogResult();
        livenessRecogResult.voiceCredential = contrastPortraitResult.voiceCredential;
        livenessRecogResult.setResultCode(0);
        this.activity.callback.onSuccess(livenessRecogResult);
        // The -1 activity result is set only when the guide page is shown; the callback gets the
        // success result either way.
        if (this.activity.showGuidePage) {
            this.activity.setActivityResult(-1);
        }
        this.activity.statService.statErrorCode = 0;
        this.activity.statService.statUploadVideo = 1;
        this.activity.activityFinish(true);
    }

    @Override
    public void onFailure(SapiLivenessHttpService.ContrastPortraitResult contrastPortraitResult) {
        this.activity.closeLoading();
        this.activity.statService.statUploadVideo = 0;
        this.activity.showUploadVideoFailDialog();
    }

    @Override
    public void onStart() {
        this.activity.showLoading();
    }

    @Override
    public void onFinish() {
    }
}
