package com.baidu.searchbox.plugins.kernels.webview;

import android.content.Context;
import android.os.Environment;

import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.BWebKitFactory;

import java.io.File;

/**
 * Installs a browser kernel package (a ".zes" file), such as one that a developer put into
 * {@link #KERNEL_DIR} on the external storage.
 */
public class ZeusInstallHelper {
    /** Where kernel packages are looked for. */
    public static final String KERNEL_DIR = Environment.getExternalStorageDirectory().getPath() + "/baidu/zeus";

    private static final String KERNEL_SUFFIX = ".zes";

    private final Context mContext;

    public ZeusInstallHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The name of the first kernel package in {@link #KERNEL_DIR}, or null when there is none. */
    public String findKernelFileName() {
        File[] files = new File(KERNEL_DIR).listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(KERNEL_SUFFIX)) {
                return file.getName();
            }
        }
        return null;
    }

    /** Same as {@link #findKernelFileName()}. */
    public String findKernelFile() {
        return findKernelFileName();
    }

    /** Installs the package at the URL ("file://..."); the listener hears the progress and result. */
    public void install(String url, BEngineManager.OnEngineListener listener) {
        BEngineManager manager = BWebKitFactory.createEngineManager(mContext, BWebKitFactory.ENGINE_BLINK);
        if (manager != null) {
            manager.installAsync(url, listener);
        } else if (listener != null) {
            listener.onInstalled(BEngineManager.OnEngineListener.RET_FAILED_OTHERS, "no engine manager");
        }
    }
}
