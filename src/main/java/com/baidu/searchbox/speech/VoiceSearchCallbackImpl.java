package com.baidu.searchbox.speech;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.baidu.android.app.bus.RxBus;
import com.baidu.mms.voicesearch.api.IVoiceSearchCallback;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.location.LocationCallback;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.util.Utility;

import java.util.List;

import org.json.JSONObject;

/**
 * The host's side of voice search: the voice module creates it from the manifest meta-data
 * "speech.voice.search.callback" and hands searches, skin, TTS and cookie requests back to the app.
 */
public class VoiceSearchCallbackImpl implements IVoiceSearchCallback {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "VoiceSearchCallbackImpl";

    @Override
    public void onInputMethodExecute(String action) {
        if (DEBUG) {
            Log.d(TAG, "onInputMethodExecute " + action);
        }
    }

    /** The recogniser's direct command is an app command; the app runs it. */
    @Override
    public boolean executeDirectSearch(Context context, JSONObject jsonObject) {
        return jsonObject != null && Utility.invokeCommand(context, jsonObject);
    }

    /** The wise search is a "search://" command; the app opens it as any other command. */
    @Override
    public boolean executeWiseSearch(Context context, List<String> sids, JSONObject searchBean, Bundle extraBundle) {
        return searchBean != null && Utility.invokeCommand(context, searchBean);
    }

    /** 1 (night skin) in night mode, else 0 (default skin). */
    @Override
    public int getSkinId(Context context) {
        return Utility.isNightMode() ? 1 : 0;
    }

    /** Any page that reads aloud stops on this event. */
    @Override
    public void closeTTS() {
        RxBus.post(new StopTTSEvent());
    }

    /** The JSON (CUID, User-Agent, cookie) that the voice module reads for its sync requests. */
    @Override
    public String getCommonParams() {
        return VoiceSearchParams.buildReferParams(SearchBoxApp.getAppContext(), null, false);
    }

    @Override
    public void addUserEventLog(Context context, String eventPrefix, List<String> params) {
        Utility.onEvent(eventPrefix, params == null ? "" : TextUtils.join(",", params));
    }

    /** Sets the cookie string (third argument) for the domain. */
    @Override
    public void setWebviewCookies(Context context, String domin, String url) {
        if (!TextUtils.isEmpty(domin) && !TextUtils.isEmpty(url)) {
            CookieManager.getInstance().setCookie(domin, url);
        }
    }

    /** The app's browser loads pages by address, so the base address is opened. */
    @Override
    public void loadDataWithBaseUrl(Context context, String baseUrl, String html, String mimeType) {
        Utility.loadUrl(context, baseUrl, false, false);
    }

    /** Adds the app's common parameters to the given address. */
    @Override
    public String getWiseUrl(Context context, String word) {
        return Utility.processUrl(context, word);
    }

    /** The app has no location source for voice here; the callback is told there is none. */
    @Override
    public void requestLocationInfo(boolean readCache, String from, LocationCallback callback) {
        if (callback != null) {
            callback.onLocation(null);
        }
    }

    /** Opens the assistant's chat through the IM plugin; failures show a toast in debug builds. */
    @Override
    public void openDumi(Context context, String id) {
        ImPluginHelper.invokeChat(id, new ToastErrorCallback(this, context));
    }

    @Override
    public void createShortcut(Context context) {
        if (DEBUG) {
            Log.d(TAG, "createShortcut");
        }
    }
}
