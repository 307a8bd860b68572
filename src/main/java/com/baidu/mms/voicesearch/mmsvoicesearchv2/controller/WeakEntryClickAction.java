/*
 * Click listener that starts a weak-entry voice search. It parses the stored JSON params, merges
 * in the provider's voice-from data when a provider is set, marks the source as 5 and passes the
 * JSON text to VoiceSearchManager.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.callback.ClickListener;
import com.baidu.voicesearch.middleware.callback.VoiceFromProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class WeakEntryClickAction implements ClickListener {
    private String jsonParams;
    private VoiceFromProvider callback;

    @Override
    public void onClick() {
        startWeakEntry();
    }

    public WeakEntryClickAction(String jsonParams, VoiceFromProvider callback) {
        this.jsonParams = jsonParams;
        // A null jsonParams is stored as an empty string, so later code never holds null.
        if (jsonParams == null) {
            this.jsonParams = "";
        }
        this.callback = callback;
    }

    private void startWeakEntry() {
        Context context = VoiceSearchManager.getApplicationContext();

        // Without an application context the click is dropped silently.
        if (null != context) {
            try {
                if (TextUtils.isEmpty(jsonParams)) {
                    jsonParams = "";
                }
                JSONObject voiceParamsJson = new JSONObject(jsonParams);
                if (null != getCallback()) {
                    String dynamicParams = getCallback().getVoiceFrom();
                    // The merged object replaces the parsed one, so it is the merged JSON that
                    // gets sent.
                    voiceParamsJson =
                            VoiceTools
                                    .mergeJson(voiceParamsJson, dynamicParams);
                    AppLogger.info("SmallMicController", "dynamicParams:"
                            + dynamicParams);
                }
                // voiceSearchFrom is put after the merge, so 5 overwrites any value the params or
                // the provider supplied.
                voiceParamsJson.put("voiceSearchFrom", 5);
                VoiceSearchManager.getInstance()
                        .startWeakEntryVoiceSearch(context,
                                voiceParamsJson.toString());
            } catch (JSONException e) {
                // A JSON failure is only printed, and no search is started.
                e.printStackTrace();
            }
        }
    }

    private VoiceFromProvider getCallback() {
        return callback;
    }
}
