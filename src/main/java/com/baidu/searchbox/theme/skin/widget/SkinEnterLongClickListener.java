/*
 * Long-click listener that reports every long press as consumed and does nothing else, so no
 * further long-click handling runs for that view.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.view.View;

/**
 * 消费长按事件的空实现
 */

class SkinEnterLongClickListener implements View.OnLongClickListener {

    final SkinEnterView enterView;

    SkinEnterLongClickListener(SkinEnterView enterView) {
        this.enterView = enterView;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
