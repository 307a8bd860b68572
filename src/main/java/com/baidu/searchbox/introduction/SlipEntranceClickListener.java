/*
 * Entrance button handler on the swipe builder's protocol page. It passes the clicked view to
 * onFinish, or does nothing when the builder has no callback.
 */
package com.baidu.searchbox.introduction;

import android.view.View;

class SlipEntranceClickListener implements View.OnClickListener {

    final SlipIntroductionBuilder builder;

    SlipEntranceClickListener(SlipIntroductionBuilder introductionBuilder) {
        builder = introductionBuilder;
    }

    @Override
    public void onClick(View v) {
        // 隐藏引导
        if (builder.callback != null)
            builder.callback.onFinish(v);
    }
}
