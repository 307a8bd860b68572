package com.baidu.searchbox.plugin.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the outcome of a scan that a plugin asked for (Utility.startQRCodeInPlugin) back to the
 * plugin's listeners. Each listener hears one result and is then dropped.
 */
public final class BarcodePluginManager {
    private static final BarcodePluginManager INSTANCE = new BarcodePluginManager();

    private final List<ResultListener> mListeners = new ArrayList<ResultListener>();

    /** Told whether the scan succeeded, and its text or the error. */
    public interface ResultListener {
        void onResult(boolean success, String result);
    }

    private BarcodePluginManager() {
    }

    public static BarcodePluginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(ResultListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** Reports the scan's outcome to every waiting listener and forgets them. */
    public void notifyResult(boolean success, String result) {
        List<ResultListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<ResultListener>(mListeners);
            mListeners.clear();
        }
        for (ResultListener listener : listeners) {
            listener.onResult(success, result);
        }
    }
}
