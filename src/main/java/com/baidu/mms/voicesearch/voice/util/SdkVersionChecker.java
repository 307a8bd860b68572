package com.baidu.mms.voicesearch.voice.util;

import android.os.Build;

public final class SdkVersionChecker {
    /**
     * API 8 is the level that added AudioManager.requestAudioFocus.
     */
    public static boolean isAudioFocusSupported() {
        // AudioFocus works only in 2.2 or newer version
        return Build.VERSION.SDK_INT >= 8;
    }
}
