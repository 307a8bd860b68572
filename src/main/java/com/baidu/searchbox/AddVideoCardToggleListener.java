/*
 * Flips the selected state of a stored view on each click and saves the new state as the
 * save_add_video_card boolean preference.
 */
package com.baidu.searchbox;

import android.view.View;

import com.baidu.searchbox.util.PreferenceUtils;

class AddVideoCardToggleListener implements View.OnClickListener {
    final VideoPlayHistoryActivity activity;
    final View view;

    AddVideoCardToggleListener(VideoPlayHistoryActivity a, View v) {
        activity = a;
        view = v;
    }

    public void onClick(View v) {
        // The stored view, not the clicked one, holds the state that is flipped.
        if (view.isSelected()) {
            view.setSelected(false);
            PreferenceUtils.setBoolean("save_add_video_card",false);
        } else {
            view.setSelected(true);
            PreferenceUtils.setBoolean("save_add_video_card",true);
        }
    }
}
