/*
 * Finishes the hosting activity on any click. The activity attaches it to its content root, so
 * taps that no template view consumes dismiss the introduction.
 */
package com.baidu.searchbox.introduction.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    
    final IntroductionMaskActivity activity;
    
    FinishClickListener(IntroductionMaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
