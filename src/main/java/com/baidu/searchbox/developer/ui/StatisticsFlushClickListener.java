/*
 * Button handler that asks the StatisticPoster instance for the clicked view's context to schedule
 * a forced send, once per click.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.statistics2.StatisticPoster;

    class StatisticsFlushClickListener implements View.OnClickListener {
        final DebugFeaturesPanel panel;

        StatisticsFlushClickListener(DebugFeaturesPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onClick(View v) {
            StatisticPoster.getInstance(v.getContext()).scheduleForceSend();
        }
    }
