/*
 * Click listener that sends every click it receives to the owning top-10 view's title handler.
 */
package com.baidu.bainuosdk.local.home.top10;

import android.view.View;

/**
 * 描述：监听top10主视图
 */
class Top10ClickListener implements View.OnClickListener {

    final Top10View top10View;

    Top10ClickListener(Top10View top10View) {
        this.top10View = top10View;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, so any view sharing this listener triggers the same title
        // handling.
        top10View.onTitleClick();
    }
}
