/*
 * Routes clicks to a SmallUpScreenView's callback: the setting view starts recognition, the close
 * view stops it, and clicks from other views are ignored.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.view.View;

import com.baidu.voicesearch.ResourceIds;

class SmallUpScreenClickListener implements View.OnClickListener {
    final SmallUpScreenView view;

    SmallUpScreenClickListener(SmallUpScreenView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ViewIds.upscreen_rl_setting) {
            view.callback.onStartRecognition();
        } else if (v.getId() == ResourceIds.ViewIds.upscreen_rl_close) {
            view.callback.onStopRecognition();
        }
    }
}
