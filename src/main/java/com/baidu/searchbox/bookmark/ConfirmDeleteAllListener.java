/*
 * Handles the positive button of the delete-all dialog: it clears every visit record, refreshes
 * the host title through the callback when one is set, and reports a delete event.
 */
package com.baidu.searchbox.bookmark;

import android.content.DialogInterface;

import com.baidu.searchbox.sync.business.history.VisitHistoryManager;

class ConfirmDeleteAllListener implements DialogInterface.OnClickListener{

    final HistoryFragment fragment;

    ConfirmDeleteAllListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VisitHistoryManager.getInstance().clearAll();
        if(fragment.historyCallback != null){
            fragment.historyCallback.refreshTitle();
        }
        fragment.reportDeleteEvent();
    }
}
