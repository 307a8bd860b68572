package com.baidu.sapi2.biometrics.liveness.activity;

import android.media.MediaPlayer;

class LivenessRecogActivity$29 implements MediaPlayer.OnErrorListener {
    final LivenessRecogActivity activity;

    LivenessRecogActivity$29(LivenessRecogActivity livenessRecogActivity) {
        this.activity = livenessRecogActivity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Resets the player. Returning false lets MediaPlayer also call its completion listener.
        this.activity.mediaPlayer.reset();
        return false;
    }
}
