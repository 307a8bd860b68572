/*
 * Click handler that opens the settings screen, sets the slide transition, clears the settings
 * new-tip and logs a statistics event.
 */
package com.baidu.searchbox.personalcenter;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxSettingsActivity;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

class SettingsClickListener implements View.OnClickListener {
    final PersonalCenterState state;

    SettingsClickListener(PersonalCenterState state) {
        this.state = state;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Intent intent = new Intent(this.state.getContext(), SearchBoxSettingsActivity.class);
        Utility.startActivitySafely(this.state.getContext(), intent);
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // clearNewTip writes key_person_setting as true, which the manager's preference listener
        // ignores because it only notifies when the value is false.
        PersonalSettingsManager.getInstance(this.state.getContext().getApplicationContext()).clearNewTip();
        UbcStatistics.onEvent("181");
    }
}
