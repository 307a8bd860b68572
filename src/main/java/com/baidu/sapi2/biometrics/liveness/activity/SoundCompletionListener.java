/*
 * Completion listener for the activity's media player that does nothing when playback ends, and
 * never uses the activity it holds.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final LivenessRecogActivity activity;

    SoundCompletionListener(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
