package com.baidu.searchbox.discovery.picture;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler that auto play posts its page steps to.
 */
class AutoPlayHandler extends Handler {
    final PictureBrowseActivity activity;

    AutoPlayHandler(PictureBrowseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}
