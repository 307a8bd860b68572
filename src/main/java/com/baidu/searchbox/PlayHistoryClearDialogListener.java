package com.baidu.searchbox;

import android.content.DialogInterface;

class PlayHistoryClearDialogListener implements DialogInterface.OnClickListener {
    final VideoPlayHistoryActivity activity;

    PlayHistoryClearDialogListener(VideoPlayHistoryActivity a) {
        activity = a;
    }

    /**
     * Clears first and then reloads so the list shows empty, then leaves edit mode. The button
     * index is ignored.
     */
    public void onClick(DialogInterface dialog, int which) {
        activity.historyController.clearAllHistory();
        activity.historyController.reloadHistory();
        activity.exitEditMode();
    }
}
