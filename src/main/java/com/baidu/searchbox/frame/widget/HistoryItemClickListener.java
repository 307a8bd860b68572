/*
 * Opens the page's more-options popup, anchored on the tapped view, each time that view is
 * clicked.
 */
package com.baidu.searchbox.frame.widget;

import android.view.View;

class HistoryItemClickListener implements View.OnClickListener {
    final HistoryPageView historyPage;

    HistoryItemClickListener(HistoryPageView historyPageView) {
        historyPage = historyPageView;
    }

    @Override
    public void onClick(View v) {
        historyPage.showMorePopup(v);
    }
}
