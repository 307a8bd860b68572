package com.baidu.searchbox;

import android.content.DialogInterface;

class PlayHistoryClearDialogListener implements DialogInterface.OnClickListener {
    final VideoPlayHistoryActivity activity;

    PlayHistoryClearDialogListener(VideoPlayHistoryActivity a) {
        activity = a;
    }

    /**
     * Deletes the selected records first and then reloads the list, then leaves edit mode. The
     * button index is ignored.
     */
    public void onClick(DialogInterface dialog, int which) {
        activity.historyController.deleteSelected();
        activity.historyController.reloadHistory();
        activity.exitEditMode();
    }
}
