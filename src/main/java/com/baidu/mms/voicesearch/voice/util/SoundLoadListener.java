/*
 * Plays the sample it was created for once SoundPlayer's pool reports that sample loaded
 * successfully (status 0), at full volume and priority 5, without looping.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final int soundId;

    SoundLoadListener(int soundId) {
        this.soundId = soundId;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0 && soundId == sampleId) {
            SoundPlayer.instance.soundPool.play(soundId, 1, 1, 5, 0, 1);
        }
    }
}
