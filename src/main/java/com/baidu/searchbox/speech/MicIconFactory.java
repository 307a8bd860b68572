/*
 * Creates small microphone view controllers for four entry points, each tagged with its own
 * voiceFrom value. createMicIcon builds a parameter JSON string with
 * VoiceSearchParams.buildFullParams and asks VoiceSearchManager for a click listener. It then
 * wraps that listener in a SmallMicViewController. The ReferrerCallback it attaches holds the
 * Context only weakly.
 */
package com.baidu.searchbox.speech;

import android.content.Context;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.voicesearch.middleware.callback.ClickListener;
import com.baidu.voicesearch.middleware.callback.VoiceFromProvider;
import com.baidu.voicesearch.middleware.controller.SmallMicViewController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MicIconFactory {
    public SmallMicViewController getFeedIcon(Context context) {
        return createMicIcon(context, "feed_icon", "");
    }

    public SmallMicViewController getResultIcon(Context context) {
        return createMicIcon(context, "result_icon", "");
    }

    public SmallMicViewController getHomeIcon(Context context) {
        return createMicIcon(context, "home_icon", "");
    }

    public SmallMicViewController getImeIcon(Context context) {
        return createMicIcon(context, "ime_icon", "");
    }

    private SmallMicViewController createMicIcon(Context context, String voiceFrom, String referer) {
        VoiceFromProvider callback = createReferrerCallback(context, voiceFrom);
        // voiceFrom is passed as both the source and the voiceFrom, and the referer is empty, so
        // buildFullParams leaves out the Referer key; ReferrerCallback supplies a current referer
        // later.
        String params = VoiceSearchParams.buildFullParams(context, voiceFrom, voiceFrom, referer, false);
        ClickListener listener = VoiceSearchManager.getInstance().createSmallMicController(context, params, callback);
        Map<String, Object> extra = new HashMap<>();
        // The extra map carries the entry-point tag to the controller under "small_mic_from".
        extra.put("small_mic_from", voiceFrom);
        return new SmallMicViewController(context, listener, extra);
    }

    private VoiceFromProvider createReferrerCallback(Context context, String voiceFrom) {
        // A WeakReference lets the callback outlive the Context without keeping it reachable.
        WeakReference<Context> contextRef = new WeakReference<>(context);
        return new ReferrerCallback(this, voiceFrom, contextRef);
    }
}
