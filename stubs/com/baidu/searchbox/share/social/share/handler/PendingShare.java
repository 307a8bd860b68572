package com.baidu.searchbox.share.social.share.handler;

import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.ShareException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in helper: the share that was handed to another app and waits for that app's answer
 * (WXEntryActivity, BDShareResponseActivity). Only the latest share waits.
 */
final class PendingShare {

    private static ShareCallback sCallback;
    private static String sMediaType;

    private PendingShare() {
    }

    static synchronized void set(String mediaType, ShareCallback callback) {
        sMediaType = mediaType;
        sCallback = callback;
    }

    static synchronized void clear() {
        sMediaType = null;
        sCallback = null;
    }

    /**
     * Reports the answer to the waiting share: 0 is success, -2 a cancel, anything else an error.
     */
    static void finish(int errCode, String errMessage) {
        ShareCallback callback;
        String mediaType;
        synchronized (PendingShare.class) {
            callback = sCallback;
            mediaType = sMediaType;
            sCallback = null;
            sMediaType = null;
        }
        if (callback == null) {
            return;
        }
        if (errCode == 0) {
            callback.onJsonSuccess(result(mediaType));
        } else if (errCode == -2) {
            callback.onCancel();
        } else {
            callback.onError(new ShareException(errCode, errMessage == null ? "share failed" : errMessage));
        }
    }

    /** The success result: {"mediatype": channel}. */
    static JSONObject result(String mediaType) {
        JSONObject json = new JSONObject();
        try {
            json.put("mediatype", mediaType);
        } catch (JSONException e) {
            // a string value can always be put
        }
        return json;
    }
}
