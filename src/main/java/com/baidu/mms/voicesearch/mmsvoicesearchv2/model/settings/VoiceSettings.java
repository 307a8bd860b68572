package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.settings;

import android.content.Context;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.voice.util.TakeSampleUtil;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

/**
 * The server's switches for the home entry as the statistics report them: whether the voice icon
 * is shown and whether a short click starts listening.
 */
public final class VoiceSettings {

    private VoiceSettings() {
    }

    /** Whether the resource sync switched the home voice icon on ("show_home_icon" is 1). */
    public static boolean isVoiceIconShown() {
        Context context = VoiceSearchManager.getApplicationContext();
        return context != null && PrefsStore.getInt(context, "show_home_icon", 0) == 1;
    }

    /** Whether a short click on the home mic starts auto listening. */
    public static boolean isVoiceShortClickEnabled() {
        return TakeSampleUtil.isShortClickEnabled(VoiceSearchManager.getApplicationContext(), 1, "");
    }
}
