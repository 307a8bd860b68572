/*
 * Holds a shared SoundPool and its loaded sound ids behind a static instance, which release tears
 * down.
 */
package com.baidu.searchbox.barcode.support;

import android.media.SoundPool;
import android.util.SparseIntArray;

import com.baidu.searchbox.SearchBoxApp;

public final class BeepSoundManager {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG
            & false;

    private SoundPool soundPool;
    private SparseIntArray soundIds;

    private static BeepSoundManager instance;

    /**
     * Unloads every id in soundIds, releases the pool and drops the static instance; it does
     * nothing when no instance exists.
     */
    public static void release() {
        if (instance != null) {
            final int size = instance.soundIds.size();
            for (int i = 0; i < size; i++) {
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
