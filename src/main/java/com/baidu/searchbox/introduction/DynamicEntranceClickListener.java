/*
 * Click handler for the entrance image on the dynamic builder's protocol page. It passes the
 * clicked view to the builder callback's onFinish, and does nothing when no callback was supplied.
 */
package com.baidu.searchbox.introduction;

import android.view.View;

class DynamicEntranceClickListener implements View.OnClickListener {

    final DynamicIntroductionBuilder builder;

    DynamicEntranceClickListener(DynamicIntroductionBuilder dynamicIntroductionBuilder) {
        builder = dynamicIntroductionBuilder;
    }

    @Override
    public void onClick(View view) {
        // 隐藏引导
        if(builder.callback != null)
            builder.callback.onFinish(view);
    }
}
