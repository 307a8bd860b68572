/*
 * Retries loading the ticket list after an error. It removes the error view from the fragment's
 * container, shows the loading view there and requests tickets from the start again.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import android.view.View;

import com.baidu.android.ext.widget.LoadingHelper;
import com.baidu.searchbox.personalcenter.tickets.data.TicketDataManager;

class TicketRetryClickListener implements View.OnClickListener {

    final TicketCouponActivity.TicketListFragment tabListener;

    TicketRetryClickListener(TicketCouponActivity.TicketListFragment tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public void onClick(View v) {
        // The error view is removed first so the error and loading views are not both in the
        // container.
        LoadingHelper.removeErrorView(tabListener.container);
        LoadingHelper.showLoadingView(tabListener.mContext, tabListener.container);
        TicketDataManager.getInstance().requestTicketData(null, tabListener, true);
    }
}
