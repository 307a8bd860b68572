/*
 * Downloads the activity's speech library packages one after another. On each OnFinish reply it
 * removes the first package, then starts the next download with itself as listener. Once the list
 * is empty, it posts a result toast with the reply's code to the UI thread.
 */
package com.baidu.searchbox.story;

import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.tts.TtsPluginInvoker;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

class SpeechLibInvokeListener implements InvokeListener {
    final DownloadSpeechLibDialogActivity activity;

    SpeechLibInvokeListener(DownloadSpeechLibDialogActivity act) {
        this.activity = act;
    }

    @Override
    public String onExecute(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // code defaults to -1 when absent; a missing content object throws, and the reply is
            // then ignored.
            int code = json.getJSONObject("content").optInt("code", -1);
            if (json.optString("methodName").equals("OnFinish")) {
                activity.models.remove(0);
                if (activity.models.size() != 0) {
                    InvokeListener[] inl = {this};
                    String pkg = (String) activity.models.get(0);
                    TtsPluginInvoker.getInvoker("12").download("12", pkg, null, inl);
                } else {
                    Utility.runOnUiThread(new SpeechLibResultToastTask(this, code));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
