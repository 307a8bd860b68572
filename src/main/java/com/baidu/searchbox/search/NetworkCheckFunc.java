/*
 * Filter predicate for the history stream that lets a query through only while the owner's context
 * reports a network connection. It logs a debug message for each query it drops.
 */
package com.baidu.searchbox.search;

import android.util.Log;

import com.baidu.searchbox.common.util.NetworkUtils;

import rx.functions.Func1;

class NetworkCheckFunc implements Func1<String, Boolean> {
    final HistorySuggestionLoader owner;

    NetworkCheckFunc(HistorySuggestionLoader owner) {
        this.owner = owner;
    }

    @Override
    public Boolean call(String s) {
        return isNetworkAvailable(s);
    }

    /**
     * The query text is ignored. The answer depends only on connectivity at the moment of the
     * call.
     */
    public Boolean isNetworkAvailable(String request) {
        if (!NetworkUtils.isNetworkConnected(owner.mContext)) {
            if (HistorySuggestionLoader.DEBUG) {
                Log.e(HistorySuggestionLoader.TAG, "Not connected to network.");
            }
            return false;
        }
        return true;
    }
}
