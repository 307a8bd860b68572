/*
 * Handles the positive button of the single-delete dialog by deleting the visit whose key the
 * long-click listener stored in pendingDeleteKey, then reports the delete event.
 */
package com.baidu.searchbox.bookmark;

import android.content.DialogInterface;

import com.baidu.searchbox.sync.business.history.VisitHistoryManager;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final HistoryFragment fragment;

    ConfirmDeleteListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VisitHistoryManager.getInstance().deleteVisitByKey(fragment.pendingDeleteKey);
        fragment.reportDeleteEvent();
    }
}
