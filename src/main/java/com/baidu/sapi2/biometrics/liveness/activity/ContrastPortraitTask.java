package com.baidu.sapi2.biometrics.liveness.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.baidu.sapi2.biometrics.liveness.SapiLivenessHttpService;
import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;
import com.baidu.sapi2.biometrics.liveness.view.ConstrastLoadingView;

import java.io.ByteArrayOutputStream;

/**
 * 压缩照片并上传人脸对比
 */
class ContrastPortraitTask extends AsyncTask<Bitmap, Void, byte[]> {

    final byte[] digest;
    final Bitmap uploadBitmap;
    final LivenessRecogActivity activity;

    ContrastPortraitTask(LivenessRecogActivity activity, Bitmap uploadBitmap, byte[] digest) {
        this.activity = activity;
        this.uploadBitmap = uploadBitmap;
        this.digest = digest;
    }

    /**
     * 后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI。
     */
    protected byte[] doInBackground(Bitmap... bitmaps) {
        byte[] image = null;
        // A missing or already recycled argument gives null, which onPostExecute reports as
        // failure -302.
        if (!(bitmaps[0] == null || bitmaps[0].isRecycled())) {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int quality = 100;//压缩质量

        /* 第一个参数规定照片图片格式，第二个参数用来压缩图片的参数（100表示不压缩）;
        第三个参数是一个比特流（相当于一个装载容器）  */
            uploadBitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);

        /**使用一个循环方法对进行筛选，超过512KB则降低质量继续压缩**/
            while (byteArrayOutputStream.toByteArray().length > 512 * 1024 && quality > 0) {
                quality -= 20;
                // The stream is cleared so each pass holds one encoding, not several appended
                // together.
                byteArrayOutputStream.reset();
                uploadBitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
            }

            // Recycling frees the pixel memory. This happens only after the last compress call has
            // used the bitmap.
            if (uploadBitmap != null && !uploadBitmap.isRecycled()) {
                uploadBitmap.recycle();
            }
            image = byteArrayOutputStream.toByteArray();
        }
        return image;
    }

    @Override
    protected void onPostExecute(byte[] image) {
       SapiLivenessHttpService sapiLivenessHttpService = new SapiLivenessHttpService(this.activity);
        // A null image or a null digest fails locally with -302 and no request is sent. With no
        // callback, only the animation is cleared and the activity stays open.
        if (image == null || this.digest == null) {
            this.activity.constrastLoadingView.clearAnim();
            if (this.activity.callback != null) {
                LivenessRecogResult livenessRecogResult = new LivenessRecogResult();
                livenessRecogResult.setResultCode(-302);
                livenessRecogResult.setResultMsg("人脸对比失败，请确保本人操作");
                this.activity.callback.onFailure(livenessRecogResult);
                this.activity.setActivityResult(Activity.RESULT_OK);
                this.activity.statService.statErrorCode = -302;
                this.activity.activityFinish(true);
                return;
            }
            return;
        }

      sapiLivenessHttpService.uploadContrastPortrait(sapiLivenessHttpService.new ContrastPortraitCallback() {
            @Override
            public void onSuccess(final SapiLivenessHttpService.ContrastPortraitResult contrastPortraitResult) {
                // This reduces to: pass, or fail without shouldCallback. Both take the success
                // path and report code 0.
                if (contrastPortraitResult.contrastPass || !contrastPortraitResult.contrastPass && !contrastPortraitResult.shouldCallback) {
                    /**播放识别成功动画**/
                    activity.constrastLoadingView.startRecogSuccessAnim(new ConstrastLoadingView.AnimationListener() {

                        @Override
                        public void onAnimationEnd() {
                            activity.backBtn.setVisibility(View.GONE);
                            activity.switchVoiceBtn.setVisibility(View.GONE);
                            activity.faceRecognizingIv.setVisibility(View.GONE);
                            activity.poseTipTv.setVisibility(View.GONE);
                            activity.poseTipWarningFl.setVisibility(View.GONE);
                            if (activity.callback != null) {
                                LivenessRecogResult livenessRecogResult = new LivenessRecogResult();
                                livenessRecogResult.setResultCode(0);
                                livenessRecogResult.voiceCredential = contrastPortraitResult.voiceCredential;
                                livenessRecogResult.authSid = contrastPortraitResult.authSid;
                                activity.callback.onSuccess(livenessRecogResult);
                                // RESULT_OK is set only when the guide page is shown, because the
                                // guide page finishes itself on RESULT_OK.
                                if (activity.showGuidePage) {
                                    activity.setActivityResult(Activity.RESULT_OK);
                                }
                                activity.statService.statErrorCode = 0;
                                activity.activityFinish(true);
                            }
                        }
                    });
                    return;
                }
                // With video recording on, a failed comparison keeps the user on this screen.
                // Preview restarts before the dialog so the camera is live behind it.
                if (!contrastPortraitResult.contrastPass && activity.videoFlag) {
                    activity.constrastLoadingView.clearAnim();
                    activity.cameraInterface.startPreview();
                    activity.showRecognizedFailedDialog(true);
                } else {
                    activity.constrastLoadingView.clearAnim();
                    if (activity.callback != null) {
                        LivenessRecogResult failureResult = new LivenessRecogResult();
                        failureResult.setResultCode(-302);
                        failureResult.setResultMsg("人脸对比失败，请确保本人操作");
                        activity.callback.onFailure(failureResult);
                        activity.setActivityResult(Activity.RESULT_OK);
                        activity.statService.statErrorCode = -302;
                        activity.activityFinish(true);
                    }
                }
            }

            // The server's code and message are passed through unchanged, and statErrorCode
            // mirrors that code.
            @Override
            public void onFailure(SapiLivenessHttpService.ContrastPortraitResult contrastPortraitResult) {
                activity.constrastLoadingView.clearAnim();
                if (activity.callback != null) {
                    LivenessRecogResult failureResult = new LivenessRecogResult();
                    failureResult.setResultCode(contrastPortraitResult.getResultCode());
                    failureResult.setResultMsg(contrastPortraitResult.getResultMsg());
                    activity.callback.onFailure(failureResult);
                    activity.setActivityResult(Activity.RESULT_OK);
                    activity.statService.statErrorCode = failureResult.getResultCode();
                    activity.activityFinish(true);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        }, this.activity.realName, this.activity.idCardNum, this.activity.livenessType, this.activity.uid, this.activity.bduss, this.activity.stoken, this.activity.productID, this.activity.actionType, this.activity.authToken, this.activity.uuid, image, this.digest, null);

    }


}
