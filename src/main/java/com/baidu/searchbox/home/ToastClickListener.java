package com.baidu.searchbox.home;

import android.view.View;

/**
 * A tap on the speech toast hides it at once.
 */
class ToastClickListener implements View.OnClickListener {
    final HomeFeedToolBar toolBar;

    ToastClickListener(HomeFeedToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onClick(View v) {
        toolBar.dismissToast();
    }
}
