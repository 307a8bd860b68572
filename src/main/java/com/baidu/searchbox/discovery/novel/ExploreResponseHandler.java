/*
 * Receives the reply to one explore search, tagged with the time token of the search that started
 * it. Every callback compares that token with the activity's lastSearchTime and acts only on a
 * match, so replies to older searches are dropped. A non-negative count in the reply is stored as
 * resultCount, and a ready runnable is posted after it. A negative or unparsable count, no
 * response, or a network exception each post a runnable that ends with state-machine event 3. The
 * work is posted to the activity's handler rather than done inside the callback.
 */
package com.baidu.searchbox.discovery.novel;

import android.util.Log;

import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;

import java.util.List;

class ExploreResponseHandler extends ResponseCallback.ResponseHandler2 {
    final NovelExploreActivity activity;
    final long requestToken;

    ExploreResponseHandler(NovelExploreActivity activity, long time) {
        this.activity = activity;
        this.requestToken = time;
    }

    @Override
    public void handleResponse(int status, List list, Object result) {
        applyExploreCount(status, list, (String) result);
    }

    public void applyExploreCount(int statusCode, List<RequestParam<String>> list, String response) {
        if (NovelExploreActivity.DEBUG) {
            Log.d("NovelExploreActivity", "handleResponse(int, List<ParamPair<String>>, String)");
            Log.d("NovelExploreActivity", "r: " + response);
        }
        // The default of -1 sends a null or non-numeric reply down the error branch. For example,
        // "12" gives 12, while "abc" stays -1.
        int code = -1;
        try {
            code = Integer.valueOf(response).intValue();
        } catch (NumberFormatException e) {
            if (NovelExploreActivity.DEBUG) {
                e.printStackTrace();
            }
        }
        // Responses of an outdated search are ignored
        if (code < 0) {
            // A negative or unparsable count sends the same event 3 as the network failures.
            if (this.requestToken == this.activity.lastSearchTime) {
                this.activity.mHandler.post(new ExploreStateErrorRunnable(this));
            }
        } else if (this.requestToken == this.activity.lastSearchTime) {
            // Zero is a valid count and takes this branch. resultCount is written before the ready
            // runnable is posted.
            this.activity.resultCount = code;
            this.activity.mHandler.post(new ExploreStateReadyRunnable(this));
        }
    }

    @Override
    public void handleNoResponse(int status, List list) {
        // No response and a network exception both show the network error toast, then send event
        // 3.
        if (this.requestToken == this.activity.lastSearchTime) {
            this.activity.mHandler.post(new ExploreNetErrorToastRunnable(this));
        }
    }

    @Override
    public void handleNetException(int statusCode) {
        if (this.requestToken == this.activity.lastSearchTime) {
            this.activity.mHandler.post(new ExploreNetExceptionToastRunnable(this));
        }
    }
}
