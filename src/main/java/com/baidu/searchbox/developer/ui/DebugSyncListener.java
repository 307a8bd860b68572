/*
 * Sync callback that only logs outcomes under the DebugFeturesTab tag. Results and error codes go
 * to the debug log. Exceptions are sorted by NetworkErrors into cancel, no network and timeout
 * messages, and any other exception is logged as an error with its stack trace. It keeps the
 * toggle listener it was built with but never calls it.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.http.util.NetworkErrors;
import com.baidu.searchbox.sync.core.SyncCallback;
import com.baidu.searchbox.sync.core.SyncType;

class DebugSyncListener extends SyncCallback {
        private static final String TAG = "DebugFeturesTab";

        final DebugFeaturesLayout.SyncToggleListener tab;

        DebugSyncListener(DebugFeaturesLayout.SyncToggleListener tab) {
            this.tab = tab;
        }

        @Override
        public void onResult(SyncType syncType, String uuid, boolean success) {
            Log.d(TAG, " syncType: " + syncType.name() + " isComplete: " + success);
        }

        @Override
        public void onException(SyncType syncType, String uuid, Exception e) {
            // The checks run in this order and the first match decides the message, so an
            // exception matching several checks is logged once.
            if (NetworkErrors.isCancel(e)) {
                Log.d(TAG, " syncType: " + syncType.name() + " cancel ");
            } else if (NetworkErrors.isNoNetwork(e)) {
                Log.d(TAG, " syncType: " + syncType.name() + " no network ");
            } else if (NetworkErrors.isTimeout(e)) {
                Log.d(TAG, " syncType: " + syncType.name() + " time out ");
            } else {
                Log.e(TAG, "syncType: " + syncType.name() + " exception ", e);
            }
        }

        @Override
        public void onError(SyncType syncType, String uuid, int error, String err) {
            // Only the numeric code is logged; the err text is dropped.
            Log.d(TAG, " syncType: " + syncType.name() + " erroCode: " + error);
        }
    }
