/*
 * Plays a sound as soon as its load completes. SoundPlayer.play registers one of these listeners
 * for a newly loaded sound. Playback starts on the shared SoundPlayer pool only when status is 0
 * and the finished sample is this listener's sound, at full volume, priority 5, with no loop and
 * normal rate.
 */
package com.baidu.searchbox.qrcode.utils;

import android.media.SoundPool;
import android.util.Log;

final class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

    final int soundId;

    SoundLoadCompleteListener(int soundId) {
        this.soundId = soundId;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (SoundPlayer.debug) {
            Log.i("SoundPlayer", String.format("SoundPool.onLoadComplete(soundId=%d):sampleId=%d",
                    soundId, sampleId));
        }
        if (status == 0) {
            if (soundId == sampleId) {
                SoundPlayer.instance.soundPool.play(soundId, 1, 1, 5, 0, 1f);
            }
        }
    }

}
