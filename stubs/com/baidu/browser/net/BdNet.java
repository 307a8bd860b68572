/*
 * Stand-in for the browser kernel's network library (com.baidu.browser.net), an outside SDK that is
 * not rebuilt here.
 */
package com.baidu.browser.net;

import android.content.Context;

/**
 * A downloader: its tasks fetch their urls over HTTP(S) and report to the listener.
 */
public class BdNet {

    /** The state of a task. */
    public enum NetState {
        START,
        CONNECTING,
        RECEIVING,
        COMPLETE
    }

    /** Why a task failed. */
    public enum NetError {
        CONNECT_FAILED,
        HTTP_ERROR,
        READ_FAILED
    }

    private BdNetListener mListener;

    public BdNet(Context context) {
    }

    public void setEventListener(BdNetListener listener) {
        mListener = listener;
    }

    BdNetListener getEventListener() {
        return mListener;
    }
}
