package com.baidu.browser.framework;

import android.text.TextUtils;

import com.baidu.browser.framework.BdWindow.TtsJsInterface;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the result of a TTS stop request. Other audio always resumes, and the page is notified
 * only when the reply reports success.
 */
class TtsStopCallback implements InvokeCallback {

    final TtsJsInterface jsInterface;

    TtsStopCallback(TtsJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onResult(int status, String value) {
        jsInterface.window.resumeOtherAudio();
        if (status == 0 && !TextUtils.isEmpty(value)) {
            try {
                JSONObject obj = new JSONObject(value);
                // Status 0 with {"content":{"errorCode":0}} notifies the page. A missing errorCode
                // yields -1 and no notice, and a missing "content" throws an exception that is
                // only printed.
                int errorCode = obj.getJSONObject("content").optInt("errorCode", -1);
                if (errorCode == 0) {
                    jsInterface.notifyWebTtsStop();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
