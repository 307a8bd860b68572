/*
 * Builds a BaseHelper from a builder, and keeps a Handler bound to the main looper plus an atomic
 * counter starting at zero.
 */
package com.baidu.searchbox.liveshow.widget;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public class MainThreadHelper extends BaseHelper {

    private final AtomicInteger counter = new AtomicInteger(0);

    private Handler mHandler;

    public MainThreadHelper(BaseHelper.Builder builder) {
        super(builder);
        mHandler = new Handler(Looper.getMainLooper());
    }

}
