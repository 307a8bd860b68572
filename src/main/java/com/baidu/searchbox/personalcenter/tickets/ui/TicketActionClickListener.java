/*
 * Handles the button on the ticket list's empty or error state. Depending on the list's error
 * code, it opens the list's empty action or runs its error command.
 */
package com.baidu.searchbox.personalcenter.tickets.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.util.Utility;

class TicketActionClickListener implements View.OnClickListener {

    final TicketCouponActivity.TicketListFragment tabListener;

    TicketActionClickListener(TicketCouponActivity.TicketListFragment tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public void onClick(View v) {
        // Without a loaded ticket list there is nothing to act on, so the click is ignored.
        if (tabListener.ticketList != null) {

            // status "200" opens the action, otherwise the command is invoked if available
            if (TextUtils.equals(tabListener.ticketList.getErrCode(), "200")) {
                String action = tabListener.ticketList.getEmptyAction();
                Utility.invokeAction(tabListener.mContext, action);
            } else {
                String schema = tabListener.ticketList.getErrCommand();
                // The command runs only when it is non-empty and reported as available for this
                // context.
                if (!TextUtils.isEmpty(schema) && Utility.isCommandAvaliable(tabListener.mContext, schema)) {
                    Utility.invokeCommand(tabListener.mContext, schema);
                }
            }
        }
    }
}
