/*
 * Process-wide registry that maps a bundle id to its SearchBoxRNDelegate, so other code can find a
 * live delegate by bundle id. A lazy holder class creates the single instance on first getInstance
 * call.
 */
package com.baidu.searchbox.reactnative;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.RNRuntime;

import java.util.HashMap;
import java.util.Map;

public class RNDelegateManager {
    private static final boolean DEBUG = RNRuntime.GLOBAL_DEBUG;

    /**
     * Plain HashMap with no locking, so callers must not add and read from different threads at
     * once. A second delegate with the same bundle id replaces the first.
     */
    private final Map<String, SearchBoxRNDelegate> delegates = new HashMap<>();

    private static final class Holder {
        private static final RNDelegateManager INSTANCE = new RNDelegateManager();
    }

    public static RNDelegateManager getInstance() {
        return RNDelegateManager.Holder.INSTANCE;
    }

    public void addDelegate(SearchBoxRNDelegate delegate) {
        // Delegates that are null or have an empty bundle id are dropped; only the debug log
        // records it.
        if (delegate != null && !TextUtils.isEmpty(delegate.getBundleId())) {
            delegates.put(delegate.getBundleId(), delegate);
        } else {
            if (DEBUG) {
                Log.d("RNDelegateManager", "addRNDelegate failed");
            }
        }

    }

    /**
     * Returns null when no delegate was registered under this id.
     */
    public SearchBoxRNDelegate getDelegate(String bundleId) {
        return delegates.get(bundleId);
    }
}
