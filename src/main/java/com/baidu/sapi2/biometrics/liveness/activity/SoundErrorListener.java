/*
 * Resets the activity's MediaPlayer when playback reports an error.
 */
package com.baidu.sapi2.biometrics.liveness.activity;

import android.media.MediaPlayer;

class SoundErrorListener implements MediaPlayer.OnErrorListener {
    final LivenessRecogActivity activity;

    SoundErrorListener(LivenessRecogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.activity.mediaPlayer.reset();
        // Returning false tells MediaPlayer the error was not handled, so a completion listener,
        // if one is set, is still called.
        return false;
    }
}
