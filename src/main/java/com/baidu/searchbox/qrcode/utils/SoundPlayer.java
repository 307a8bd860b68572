/*
 * Plays short sound resources through one lazily created static SoundPool shared by all callers.
 * Each resource id's loaded sound id is cached in a SparseIntArray, so later plays skip loading.
 * On a first play, playback is deferred to a SoundLoadCompleteListener, or on older platforms the
 * thread waits briefly and then plays. release() unloads everything and drops the instance, so the
 * next play builds a new pool.
 */
package com.baidu.searchbox.qrcode.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

import com.baidu.searchbox.qrcode.ui.BarcodeView;

public final class SoundPlayer {

    public static final int MAX_STREAMS = 5;

    static final boolean debug = BarcodeView.GLOBAL_DEBUG & false;

    static SoundPlayer instance;

    SoundPool soundPool;
    private SparseIntArray soundIds;

    private SoundPlayer() {
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        soundIds = new SparseIntArray();
    }

    @SuppressLint("NewApi")
    public static void play(Context context, final int resId) {
        if (instance == null) {
            instance = new SoundPlayer();
        }

        // SparseIntArray.get returns 0 for a missing key, and 0 is taken to mean the resource has
        // not been loaded yet.
        int soundId = instance.soundIds.get(resId);
        if (soundId == 0) {
            soundId = instance.soundPool.load(context, resId, 1);
            if (debug) {
                Log.i("SoundPlayer", String.format("SoundPool.load(resId=%d): soundId=%d", resId, soundId));
            }
            instance.soundIds.put(resId, soundId);

            // The pool holds a single listener, so each new load replaces the one set for the
            // previously loaded sound.
            if (APIUtils.hasFroyo()) {
                instance.soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(soundId));
            } else {
                try {
                    // Joining the current thread with a timeout just blocks it for about 100 ms,
                    // which gives the load time to finish before play is called.
                    Thread.currentThread().join(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                instance.soundPool.play(soundId, 1, 1, 5, 0, 1f);
            }
        } else {
            instance.soundPool.play(soundId, 1, 1, 5, 0, 1f);
        }
    }

    /**
     * Unloads each cached sound id, then releases the pool. Clearing the static instance makes a
     * later play create a fresh pool and reload its sounds.
     */
    public static void release() {
        if (instance != null) {
            int n = instance.soundIds.size();
            for (int i = 0; i < n; ++i) {
                instance.soundPool.unload(instance.soundIds.valueAt(i));
            }

            instance.soundPool.release();
            instance.soundPool = null;
            instance.soundIds.clear();
            instance.soundIds = null;
            instance = null;
        }
    }

}
