package com.baidu.searchbox.share.social.share.handler;

import android.os.Bundle;

/**
 * Stand-in for the share SDK's handler of the Baidu app's share answer: the extras carry
 * "error_code" (0 success, -2 cancel) and "error_msg", and go to the share that waits for them.
 */
public final class ShareResponseHandler {

    private ShareResponseHandler() {
    }

    public static void handleResponse(Bundle data) {
        if (data == null) {
            return;
        }
        PendingShare.finish(data.getInt("error_code", -1), data.getString("error_msg"));
    }
}
