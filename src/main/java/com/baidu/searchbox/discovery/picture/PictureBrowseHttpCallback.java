/*
 * Response callback for a request from PictureBrowseActivity that only logs. On success it logs
 * the body and status, and on failure the exception's message, each only when the activity's DEBUG
 * flag is on.
 */
package com.baidu.searchbox.discovery.picture;

import android.util.Log;

import com.baidu.searchbox.http.callback.StringResponseCallback;

class  PictureBrowseHttpCallback extends StringResponseCallback {

        final PictureBrowseActivity activity;

        PictureBrowseHttpCallback(PictureBrowseActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onSuccess(String res, int statusCode) {
            if (PictureBrowseActivity.DEBUG) {
                Log.d("PictureBrowseActivity", "onSuccess: " + res + ", statusCode = " + statusCode);
            }

        }

        @Override
        public void onFail(Exception e) {
            if (PictureBrowseActivity.DEBUG && e != null) {
                Log.d("PictureBrowseActivity", "onFail: " + e.getMessage());
            }
        }
    }
