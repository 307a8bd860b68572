/*
 * Skip button handler on each image page. Unlike the entrance handler, it passes null to onFinish
 * instead of the clicked view, and it does nothing without a callback.
 */
package com.baidu.searchbox.introduction;

import android.view.View;

class DynamicSkipClickListener implements View.OnClickListener {

    final DynamicIntroductionBuilder builder;

    DynamicSkipClickListener(DynamicIntroductionBuilder dynamicIntroductionBuilder) {
        builder = dynamicIntroductionBuilder;
    }

    @Override
    public void onClick(View view) {
        // 隐藏引导
        if(builder.callback != null)
            builder.callback.onFinish(null);
    }
}
