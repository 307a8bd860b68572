/*
 * Installs from a local file: init strips the file scheme prefix from the given URL to get a path,
 * and the download step succeeds at once, with no update query and no temporary files.
 */
package com.baidu.webkit.sdk.internal.blink;

import android.content.Context;

import com.baidu.webkit.sdk.BEngineManager;

class BlinkEngineInstallerFile extends AbsBlinkEngineInstaller {

    public static final String SCHEMA_FILE = "file://";

    private String mUrl = null;
    private String mLocalBlinkFile = null;

    public BlinkEngineInstallerFile(Context context, String url, EngineManagerBlink manager,
            BEngineManager.OnEngineListener listener, boolean isForced) {
        super(context, manager, listener, isForced);
        mUrl = url;
    }

    @Override
    protected boolean downloadZeus() {
        return true;
    }

    @Override
    protected String getLocalZeusFile() {
        return mLocalBlinkFile;
    }

    @Override
    protected boolean init() {
        boolean result = false;
        if (null != mUrl) {
            mLocalBlinkFile = mUrl.substring(SCHEMA_FILE.length());
            result = true;
        }
        return result;
    }

    @Override
    protected BEngineManager.UpdateInfo query() {
        return null;
    }

    @Override
    protected void removeTmpFile() {

    }
}
