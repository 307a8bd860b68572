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
class LivenessRecogActivity$31 extends AsyncTask<Bitmap, Void, byte[]> {

    final byte[] val$digest;
    final Bitmap val$uploadBitmap;
    final LivenessRecogActivity this$0;

    LivenessRecogActivity$31(LivenessRecogActivity livenessRecogActivity, Bitmap bitmap, byte[] bArr) {
        this.this$0 = livenessRecogActivity;
        this.val$uploadBitmap = bitmap;
        this.val$digest = bArr;
    }

    /**
     * 后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI。
     */
    protected byte[] doInBackground(Bitmap... bitmapArr) {
        byte[] bArr = null;
        // A missing or already recycled argument gives null, which onPostExecute reports as
        // failure -302.
        if (!(bitmapArr[0] == null || bitmapArr[0].isRecycled())) {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int quality = 100;//压缩质量
            Bitmap mBitmap =val$uploadBitmap;

        /* 第一个参数规定照片图片格式，第二个参数用来压缩图片的参数（100表示不压缩）;
        第三个参数是一个比特流（相当于一个装载容器）  */
            mBitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);

        /**使用一个循环方法对进行筛选，超过512KB则降低质量继续压缩**/
            while (byteArrayOutputStream.toByteArray().length > 512 * 1024 && quality > 0) {
                quality -= 20;
                // The stream is cleared so each pass holds one encoding, not several appended
                // together.
                byteArrayOutputStream.reset();
                mBitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
            }

            // Recycling frees the pixel memory. This happens only after the last compress call has
            // used the bitmap.
            if (val$uploadBitmap != null && !val$uploadBitmap.isRecycled()) {
                val$uploadBitmap.recycle();
            }
            bArr = byteArrayOutputStream.toByteArray();
        }
        return bArr;
    }

    @Override
    protected void onPostExecute(byte[] bArr) {
       LivenessRecogActivity livenessRecogActivity = this.this$0;
       SapiLivenessHttpService sapiLivenessHttpService = new SapiLivenessHttpService(livenessRecogActivity);
        // A null image or a null digest fails locally with -302 and no request is sent. With no
        // callback, only the animation is cleared and the activity stays open.
        if (bArr == null || this.val$digest == null) {
            this.this$0.constrastLoadingView.clearAnim();
            if (this.this$0.callback != null) {
                LivenessRecogResult livenessRecogResult = new LivenessRecogResult();
                livenessRecogResult.setResultCode(-302);
                livenessRecogResult.setResultMsg("人脸对比失败，请确保本人操作");
                this.this$0.callback.onFailure(livenessRecogResult);
                this.this$0.setActivityResult(Activity.RESULT_OK);
                this.this$0.statService.statErrorCode = -302;
                this.this$0.activityFinish(true);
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
                    this$0.constrastLoadingView.startRecogSuccessAnim(new ConstrastLoadingView.AnimationListener() {

                        @Override
                        public void onAnimationEnd() {
                            this$0.backBtn.setVisibility(View.GONE);
                            this$0.switchVoiceBtn.setVisibility(View.GONE);
                            this$0.faceRecognizingIv.setVisibility(View.GONE);
                            this$0.poseTipTv.setVisibility(View.GONE);
                            this$0.poseTipWarningFl.setVisibility(View.GONE);
                            if (this$0.callback != null) {
                                LivenessRecogResult livenessRecogResult = new LivenessRecogResult();
                                livenessRecogResult.setResultCode(0);
                                livenessRecogResult.voiceCredential = contrastPortraitResult.voiceCredential;
                                livenessRecogResult.authSid = contrastPortraitResult.authSid;
                                this$0.callback.onSuccess(livenessRecogResult);
                                // RESULT_OK is set only when the guide page is shown, because the
                                // guide page finishes itself on RESULT_OK.
                                if (this$0.showGuidePage) {
                                    this$0.setActivityResult(Activity.RESULT_OK);
                                }
                                this$0.statService.statErrorCode = 0;
                                this$0.activityFinish(true);
                            }
                        }
                    });
                    return;
                }
                // With video recording on, a failed comparison keeps the user on this screen.
                // Preview restarts before the dialog so the camera is live behind it.
                if (!contrastPortraitResult.contrastPass && this$0.videoFlag) {
                    this$0.constrastLoadingView.clearAnim();
                    this$0.cameraInterface.startPreview();
                    this$0.showRecognizedFailedDialog(true);
                } else {
                    this$0.constrastLoadingView.clearAnim();
                    if (this$0.callback != null) {
                        LivenessRecogResult livenessRecogResult2 = new LivenessRecogResult();
                        livenessRecogResult2.setResultCode(-302);
                        livenessRecogResult2.setResultMsg("人脸对比失败，请确保本人操作");
                        this$0.callback.onFailure(livenessRecogResult2);
                        this$0.setActivityResult(Activity.RESULT_OK);
                        this$0.statService.statErrorCode = -302;
                        this$0.activityFinish(true);
                    }
                }
            }

            // The server's code and message are passed through unchanged, and statErrorCode
            // mirrors that code.
            @Override
            public void onFailure(SapiLivenessHttpService.ContrastPortraitResult contrastPortraitResult) {
                this$0.constrastLoadingView.clearAnim();
                if (this$0.callback != null) {
                    LivenessRecogResult livenessRecogResult2 = new LivenessRecogResult();
                    livenessRecogResult2.setResultCode(contrastPortraitResult.getResultCode());
                    livenessRecogResult2.setResultMsg(contrastPortraitResult.getResultMsg());
                    this$0.callback.onFailure(livenessRecogResult2);
                    this$0.setActivityResult(Activity.RESULT_OK);
                    this$0.statService.statErrorCode = livenessRecogResult2.getResultCode();
                    this$0.activityFinish(true);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        }, this.this$0.realName, this.this$0.idCardNum, this.this$0.livenessType, this.this$0.uid, this.this$0.bduss, this.this$0.stoken, this.this$0.productID, this.this$0.actionType, this.this$0.authToken, this.this$0.uuid, bArr, this.val$digest, null);

    }


}
