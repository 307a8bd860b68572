/*
 * On a click, picks a voice-search scene string from the box's uiId and starts a voice search with
 * parameters built for that scene, then reports the click.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.view.View;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.searchbox.speech.VoiceSearchParams;

/** The microphone starts a voice search with the scene of the page that shows the box. */
class VoiceIconClickListener implements View.OnClickListener {

    final SimpleFloatSearchBoxLayout layout;

    VoiceIconClickListener(SimpleFloatSearchBoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        String scene;
        // The ids 1, 2 and 3 select the home, suggestion and browser scenes.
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
            // Any other id, including 0, falls back to the notification quick-search scene.
            default:
                scene = "app_notification_fastsearch_voice";
                break;
        }
        Context context = layout.getContext();
        VoiceSearchManager.getInstance().startWeakEntryVoiceSearch(context,
                VoiceSearchParams.buildFullParams(context, scene, null, null, false));
        layout.reportVoiceClick();
    }
}
