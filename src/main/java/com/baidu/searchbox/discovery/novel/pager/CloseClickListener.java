/*
 * Click handler for the tab bar's close button that calls the bar's close listener, doing nothing
 * while none is set.
 */
package com.baidu.searchbox.discovery.novel.pager;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final NovelPagerTabBar bar;

    CloseClickListener(NovelPagerTabBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.closeListener != null) {
            bar.closeListener.onCloseClicked();
        }
    }
}
