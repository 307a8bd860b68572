/*
 * Process-wide singleton that listens for connectivity broadcasts and, when the device becomes
 * connected, clears the DNS cache and restarts prefetches of pending hosts. getInstance creates it
 * with double-checked locking on a volatile field. peekInstance only returns it and gives null
 * before the first getInstance. register and exit add and remove the receiver, and the mRegistered
 * flag under the instance lock makes repeated calls do nothing.
 */
package com.baidu.searchbox.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.dns.cache.DnsCache;

public class NetworkChangeMonitor {
    private static String CONNECTIVITY_ACTION =
            "android.net.conn.CONNECTIVITY_CHANGE";
    private ConnectivityManager mConnectivityManager;
    private Context mContext;
    private boolean mConnected;
    private boolean mRegistered;
    private static long mTimeoutMs = 5000L;
    private static volatile NetworkChangeMonitor sInstance;
    private ConnectivityReceiver mReceiver;

    /**
     * Keeps the application context, so the singleton does not hold on to the caller's context.
     */
    private NetworkChangeMonitor(Context context) {
        mContext = context.getApplicationContext();
        mRegistered = false;
    }

    public static NetworkChangeMonitor getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NetworkChangeMonitor.class) {
                if (sInstance == null) {
                    sInstance = new NetworkChangeMonitor(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The connectivity manager is obtained here, before the receiver that later calls
     * isNetworkConnected is registered.
     */
    synchronized void register() {
        if (!mRegistered) {
            mConnectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final IntentFilter filter = new IntentFilter();
            filter.addAction(CONNECTIVITY_ACTION);
            mReceiver = new ConnectivityReceiver();
            mContext.registerReceiver(mReceiver, filter);
            mRegistered = true;
        }
    }

    synchronized void exit() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    public static NetworkChangeMonitor peekInstance() {
        return sInstance;
    }

    /**
     * True only when there is an active network and it reports being connected.
     */
    private boolean isNetworkConnected() {
        final NetworkInfo activeNetworkInfo = mConnectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        /**
         * Runs for every connectivity broadcast, and a disconnect only updates mConnected. The
         * cache is cleared before prefetches restart, so records from the previous network are not
         * kept.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            mConnected = isNetworkConnected();
            if (mConnected) {
                DnsCache.getInstance().clear();
                DnsHelper.flushPending();
            }
        }

    }

}
