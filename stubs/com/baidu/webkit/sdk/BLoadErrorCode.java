/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/** Why an engine failed to load: a code and a text. Code 0 means it loaded. */
public class BLoadErrorCode {
    private int mCode;
    private String mDetail;

    public BLoadErrorCode() {
        this(0, "");
    }

    public BLoadErrorCode(int code, String detail) {
        mCode = code;
        mDetail = detail != null ? detail : "";
    }

    public synchronized void set(int code, String detail) {
        mCode = code;
        mDetail = detail != null ? detail : "";
    }

    public synchronized void set(BLoadErrorCode other) {
        if (other != null) {
            set(other.getInt(), other.getString());
        }
    }

    public synchronized void trace(String detail) {
        mDetail = mDetail + detail;
    }

    public synchronized int getInt() {
        return mCode;
    }

    public synchronized String getString() {
        return mDetail;
    }

    /** Appends the device model and OS level, to tell failures on different phones apart. */
    public synchronized void addExtraInfo() {
        mDetail = mDetail + " [" + Build.MODEL + ",sdk=" + Build.VERSION.SDK_INT + "]";
    }

    @Override
    public synchronized String toString() {
        return mCode + ":" + mDetail;
    }

    /** Keeps the load failures of this run. */
    public static class Statistics {
        private static final List<String> sRecords = new ArrayList<String>();
        private static boolean sInited;

        public static synchronized void init(Context context) {
            sInited = true;
        }

        public static synchronized void record(BLoadErrorCode code) {
            if (sInited && code != null) {
                sRecords.add(code.toString());
            }
        }

        public static synchronized List<String> getRecords() {
            return new ArrayList<String>(sRecords);
        }

        public static synchronized void destroy() {
            sRecords.clear();
            sInited = false;
        }
    }
}
