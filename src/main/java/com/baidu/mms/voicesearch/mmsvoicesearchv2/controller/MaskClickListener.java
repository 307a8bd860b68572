/*
 * Click listener for the top mask of the small up-screen view: a tap closes the fragment, but only
 * while it is idle.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.view.View;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.resource.R;

class MaskClickListener implements View.OnClickListener {

    final SmallUpScreenFragment fragment;

    MaskClickListener(SmallUpScreenFragment smallupScreenFragment) {
        this.fragment = smallupScreenFragment;
    }

    @Override
    public void onClick(View v) {

        // Clicks from views with any other id are ignored.
        if (v.getId() == R.id.upscreen_top_mask) {
            // The fragment closes when its state is 10, or when it is neither pressed nor
            // researching; a tap during an active press or research does nothing.
            if (10 == fragment.state
                    || (!fragment.pressed
                    && !fragment.researching)) {
                VgLogManager.getInstance()
                        .addLog("0016", "half_top_gap", fragment.commonParams);
                VoiceSearchSession.getInstance().setSessionId("half_black");
                fragment.finishFragment(true);
            }
        }
    }

}
