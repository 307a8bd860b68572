/*
 * Holds the process-wide flag, on by default, that StatisticRecorder passes to FileUtils.writeFile
 * and StatisticUploader passes to FileUtils.readFile. Each file is read under the flag's current
 * value, whatever it was when the file was written. getInstance throws until init has run.
 */
package com.baidu.abtest.upload.config;

import android.content.Context;

/**
 * How statistic files are stored: Base64-encoded when encryption is on.
 */
public final class StorageHelper {
    private static volatile StorageHelper instance;

    private final Context mContext;
    private boolean encryptEnabled = true;

    private StorageHelper(Context context) {
        mContext = context;
    }

    /** Called once by AbTestManager before anything else. */
    public static synchronized void init(Context context) {
        // Later calls keep the first instance and ignore their context.
        if (instance == null) {
            instance = new StorageHelper(context.getApplicationContext());
        }
    }

    public static StorageHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("StorageHelper.init was not called");
        }
        return instance;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public void setEncryptEnabled(boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
    }
}
