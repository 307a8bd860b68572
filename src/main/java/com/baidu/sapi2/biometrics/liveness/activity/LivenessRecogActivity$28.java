package com.baidu.sapi2.biometrics.liveness.activity;

import android.media.MediaPlayer;

class LivenessRecogActivity$28 implements MediaPlayer.OnCompletionListener {
    final LivenessRecogActivity activity;

    LivenessRecogActivity$28(LivenessRecogActivity livenessRecogActivity) {
        this.activity = livenessRecogActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
