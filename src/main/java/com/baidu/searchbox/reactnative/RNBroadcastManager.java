/*
 * Process-wide singleton registry that maps action strings to RNBroadcastReceiver objects.
 * createReceiver builds a receiver for a React context and stores it under its action. hasReceiver
 * and unregisterReceiver look that action up later, and unregisterReceiver returns the removed
 * receiver, or null if none was stored.
 */
package com.baidu.searchbox.reactnative;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;

public class RNBroadcastManager {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * The holder class is initialised only on the first getInstance call, so the JVM's
     * class-initialisation guarantee creates the instance lazily and exactly once.
     */
    private static final class InstanceHolder {
        private static final RNBroadcastManager INSTANCE = new RNBroadcastManager();
    }


    private HashMap<String, RNBroadcastReceiver> mReceivers = new HashMap<>();

    public static RNBroadcastManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void registerReceiver(final String action, RNBroadcastReceiver receiver) {
        if (DEBUG) {
            Log.d("RNBroadcastManager", "addReceiver: action=" + action);
        }

        // Registering the same action again replaces the earlier receiver, so only the latest one
        // is found or returned afterwards.
        mReceivers.put(action, receiver);
    }

    public boolean hasReceiver(String action) {
        return mReceivers.containsKey(action);
    }

    public RNBroadcastReceiver unregisterReceiver(String action) {
        if (DEBUG) {
            Log.d("RNBroadcastManager", "removeReceiver: action=" + action);
        }

        RNBroadcastReceiver remove = mReceivers.remove(action);
        return remove;
    }

    public RNBroadcastReceiver createReceiver(ReactApplicationContext context, String action) {

        RNBroadcastReceiver rnBroadcastReceiver = null;
        // A null or empty action creates nothing and returns null, leaving the map unchanged.
        if (TextUtils.isEmpty(action)) {
        } else {
            rnBroadcastReceiver = new RNBroadcastReceiver(context);

            registerReceiver(action, rnBroadcastReceiver);
        }

        return rnBroadcastReceiver;
    }

}
