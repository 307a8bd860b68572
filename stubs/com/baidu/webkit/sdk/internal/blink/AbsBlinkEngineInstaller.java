/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the Blink (Zeus) engine is never loaded here, so these classes report that.
 */
package com.baidu.webkit.sdk.internal.blink;

import android.content.Context;

import com.baidu.webkit.sdk.BEngineManager;

/** The steps of installing a Blink engine, and the result code of the last attempt. */
abstract class AbsBlinkEngineInstaller {
    protected final Context mContext;
    protected final EngineManagerBlink mManager;
    protected final BEngineManager.OnEngineListener mListener;
    protected final boolean mIsForced;
    private int mInstallResult;

    AbsBlinkEngineInstaller(Context context, EngineManagerBlink manager,
            BEngineManager.OnEngineListener listener, boolean isForced) {
        mContext = context;
        mManager = manager;
        mListener = listener;
        mIsForced = isForced;
    }

    protected abstract boolean init();

    protected abstract BEngineManager.UpdateInfo query();

    protected abstract boolean downloadZeus();

    protected abstract String getLocalZeusFile();

    protected abstract void removeTmpFile();

    protected void setInstallResult(int result) {
        mInstallResult = result;
    }

    public int getInstallResult() {
        return mInstallResult;
    }
}
