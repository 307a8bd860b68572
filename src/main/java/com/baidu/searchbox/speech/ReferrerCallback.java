/*
 * Supplies the voice middleware with a JSON string that names the entry point. For the IME and
 * result icons it also adds the URL of the current browser window as Referer. The browser comes
 * from the weakly held context when that context is a MainContextHolder, and otherwise from
 * StateController's browser state.
 */
package com.baidu.searchbox.speech;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.browser.Browser;
import com.baidu.browser.framework.BdWindow;
import com.baidu.searchbox.home.fragment.MainContextHolder;
import com.baidu.searchbox.main.StateController;
import com.baidu.searchbox.MainPageHost;
import com.baidu.voicesearch.middleware.callback.VoiceFromProvider;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class ReferrerCallback implements VoiceFromProvider {
    final MicIconFactory owner;
    final String voiceFrom;
    /**
     * May already be cleared when getVoiceFrom runs; a null result falls through to the
     * StateController lookup.
     */
    final WeakReference contextRef;

    ReferrerCallback(MicIconFactory owner, String voiceFrom, WeakReference contextRef) {
        this.owner = owner;
        this.voiceFrom = voiceFrom;
        this.contextRef = contextRef;
    }

    @Override
    public String getVoiceFrom() {
        Browser browser;
        BdWindow bdWindow;
        JSONObject data = new JSONObject();
        try {
            data.put("voiceFrom", this.voiceFrom);
            String referer = "";
            // Only the IME and result icons report the current page as referer
            if (TextUtils.equals(this.voiceFrom, "ime_icon") || TextUtils.equals(this.voiceFrom, "result_icon")) {
                Browser browser2 = null;
                Context context = (Context) this.contextRef.get();
                // The global browser state is used both when the context has been collected and
                // when it does not implement MainContextHolder.
                if (context == null || !(context instanceof MainContextHolder)) {
                    if (StateController.getInstance().getBroswerState() != null) {
                        browser2 = StateController.getInstance().getBroswerState().getBrowser();
                    }
                    browser = browser2;
                } else {
                    MainPageHost mainContext = ((MainContextHolder) context).getMainContext();
                    if (mainContext != null) {
                        browser2 = mainContext.getBrowser();
                    }
                    browser = browser2;
                }
                // A missing browser or window leaves referer as the empty string.
                if (browser != null && (bdWindow = browser.getCurrentWindow()) != null) {
                    String referer2 = bdWindow.getCurrentUrl();
                    referer = referer2;
                }
            }
            // Referer is always present: for any other voiceFrom, or when no URL was found, its
            // value is "".
            data.put("Referer", referer);
        } catch (JSONException e) {
            // On a JSON failure the string below holds only the keys put so far, possibly just
            // "{}".
            e.printStackTrace();
        }
        return data.toString();
    }
}
