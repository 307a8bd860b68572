/*
 * Plays short raw sound resources through one shared SoundPool. playSound loads each resource once
 * and remembers its sample id. On the first call, playback waits for loading to finish, either
 * through a per-sample listener that the pool's single dispatcher hands the load-complete event
 * to, or after a fixed wait. Later calls play the stored sample at once.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

public final class SoundPlayer {

    static SoundPlayer instance;
    SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_RING, 0);
    /**
     * Maps a raw resource id to its pool sample id; get returns 0 for a resource not loaded yet.
     */
    private SparseIntArray soundIds = new SparseIntArray();
    private final SparseArray<SoundPool.OnLoadCompleteListener> pendingLoads =
            new SparseArray<SoundPool.OnLoadCompleteListener>();
    private final SoundPool.OnLoadCompleteListener loadDispatcher = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool pool, int sampleId, int status) {
            SoundPool.OnLoadCompleteListener listener = pendingLoads.get(sampleId);
            if (listener != null) {
                // The listener is removed before it is invoked so each pending listener fires
                // once.
                pendingLoads.remove(sampleId);
                listener.onLoadComplete(pool, sampleId, status);
            }
        }
    };

    private SoundPlayer() {

    }

    @SuppressLint("NewApi")
    public static void playSound(Context context, int rawResId){
        if (instance == null){
            instance = new SoundPlayer();
        }
        int soundId = instance.soundIds.get(rawResId);
        if (soundId == 0) {
            soundId = instance.soundPool.load(context, rawResId, 1);
            instance.soundIds.put(rawResId, soundId);
            if (SdkVersionChecker.isAudioFocusSupported()) {
                // The pool holds one listener, so it dispatches each load to its own pending listener.
                instance.pendingLoads.put(soundId, new SoundLoadListener(soundId));
                instance.soundPool.setOnLoadCompleteListener(instance.loadDispatcher);
            } else {
                try {
                    // Joining the current thread can only time out, so this waits 100 ms to give
                    // the load time before playing.
                    Thread.currentThread().join(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                instance.soundPool.play(soundId, 1, 1, 5, 0, 1);
            }
        } else {
            instance.soundPool.play(soundId, 1, 1, 5, 0, 1);
        }
    }

}
