package com.baidu.searchbox.util.task;

import android.os.HandlerThread;

/**
 * A background thread with a message loop that starts as soon as it is created, so that
 * {@link #getLooper()} can be used at once to make a handler on it.
 */
public class LooperThread extends HandlerThread {

    /** Creates and starts the thread. */
    public LooperThread(String name) {
        super(name);
        start();
    }
}
