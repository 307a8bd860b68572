/*
 * Writes the text model path from a successful plugin reply into slot 0 of a caller-owned array,
 * so that getTextModelFilePath can read the path after the call.
 */
package com.baidu.searchbox.tts;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TextModelPathCallback implements InvokeCallback {
    final TtsPluginInvoker owner;
    final String[] pathHolder;

    TextModelPathCallback(TtsPluginInvoker owner, String[] pathHolder) {
        this.owner = owner;
        this.pathHolder = pathHolder;
    }

    @Override
    public void onResult(int i, String s) {
        if (TtsPluginInvoker.DEBUG) {
            Log.d("TTSManager", "getTextModelFileAbsPath() code: " + i + " result: " + s);
        }
        // Only code 0 stores a path. A reply like {"content":{"data":"/t"}} stores "/t", and a
        // missing data key stores "". A missing content object or bad JSON leaves the slot
        // untouched.
        if (i == 0) {
            try {
                JSONObject json = new JSONObject(s);
                pathHolder[0] = json.getJSONObject("content").optString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
