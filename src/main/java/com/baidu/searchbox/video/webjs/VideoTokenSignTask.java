/*
 * Computes a signature for a JS caller from the video token, the uid, the secret key and the
 * nonce, and answers through onJsCallback under the given callback id as JSON with "sign" and
 * "uid".
 */
package com.baidu.searchbox.video.webjs;

import android.text.TextUtils;

import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Signs the video token and passes sign and uid back to the js callback.
 */
class VideoTokenSignTask implements Runnable {

    final CapiVideoJSInterface videoInterface;
    final String callbackId;
    final String secretKey;
    final String nonce;

    VideoTokenSignTask(CapiVideoJSInterface videoInterface, String callbackId, String secretKey, String nonce) {
        this.videoInterface = videoInterface;
        this.callbackId = callbackId;
        this.secretKey = secretKey;
        this.nonce = nonce;
    }

    @Override
    public void run() {
        String video_token = videoInterface.getVideoToken();
        // Without a token there is no signature: the callback receives an empty string and the uid
        // is never read.
        if (TextUtils.isEmpty(video_token)) {
            videoInterface.onJsCallback(callbackId, "");
            return;
        }
        String baiduid = UrlProcessor.getInstance(videoInterface.mContext).getUid();
        // The order matters: uid, token, secret key, nonce; for example "u", "t", "k" and "n" give
        // "utkn" before hashing. A null uid becomes the text "null".
        String sign = baiduid + video_token + secretKey + nonce;
        // getBytes uses the platform default charset, so non-ASCII input is hashed in that
        // encoding.
        byte[] bytes = sign.getBytes();
        String result = Utility.toMd5(bytes, false);
        JSONObject videoSignObject = new JSONObject();
        try {
            videoSignObject.put("sign", result);
            videoSignObject.put("uid", baiduid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        videoInterface.onJsCallback(callbackId, videoSignObject.toString());
    }
}
