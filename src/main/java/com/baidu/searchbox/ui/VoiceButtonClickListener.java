/*
 * Starts a voice search when the voice button is tapped, naming the entry scene by the layout's
 * uiId, and then reports the search mode.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.view.View;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.searchbox.speech.VoiceSearchParams;
import com.baidu.searchbox.util.FastSearchUtils;

class VoiceButtonClickListener implements View.OnClickListener {

    VoiceButtonClickListener(FloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // A uiId of 1, 2 or 3 selects the home, suggestion or browser scene; any other value keeps
        // this notification scene.
        String scene = "app_notification_fastsearch_voice";
        Context context = layout.getContext();
        switch (layout.uiId) {
            case 1:
                scene = "app_home_voice";
                break;
            case 2:
                scene = "app_sug_voice";
                break;
            case 3:
                scene = "app_browser_voice";
                break;
        }
        // The area is passed only when fast search is enabled; otherwise it is null.
        String area = FastSearchUtils.isFastSearchEnabled() ? "fastsearch_bar" : null;
        VoiceSearchManager mgr = VoiceSearchManager.getInstance();
        mgr.startWeakEntryVoiceSearch(context, VoiceSearchParams.buildFullParams(context, scene, area, null, false));
        layout.reportSearchModeEvent();
    }

    final FloatSearchBoxLayout layout;
}
