package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.statistics2.StatisticPoster;

class ServiceTriggerListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    ServiceTriggerListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Uses the clicked view's context and schedules a forced send on every click, with no
     * throttling here.
     */
    @Override
    public void onClick(View v) {
        StatisticPoster.getInstance(v.getContext()).scheduleForceSend();
    }
}
