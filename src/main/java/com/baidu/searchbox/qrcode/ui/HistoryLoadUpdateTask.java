/*
 * UI-thread runnable that replaces the history view's list with freshly loaded records. It enables
 * the clear button when records exist and tells the adapter to redraw.
 */
package com.baidu.searchbox.qrcode.ui;

import com.baidu.searchbox.qrcode.utils.ResUtils;

import java.util.List;

class HistoryLoadUpdateTask implements Runnable {
    final HistoryLoadTask parentTask;
    final List list;

    HistoryLoadUpdateTask(HistoryLoadTask parentTask, List list) {
        this.parentTask = parentTask;
        this.list = list;
    }

    @Override
    public void run() {
        // With no adapter there is nothing to refresh, so the loaded records are dropped.
        if (HistoryLoadUpdateTask.this.parentTask.historyView.adapter == null) {
            return;
        }
        if (!HistoryLoadUpdateTask.this.parentTask.historyView.historyList.isEmpty()) {
            // Clearing first makes each load a replacement rather than an append, so repeated
            // loads never duplicate rows.
            HistoryLoadUpdateTask.this.parentTask.historyView.historyList.clear();
        }

        HistoryLoadUpdateTask.this.parentTask.historyView.historyList.addAll(HistoryLoadUpdateTask.this.list);
        // Restores the enabled share color and the clickability that the clear confirmation
        // removes.
        if (!HistoryLoadUpdateTask.this.parentTask.historyView.historyList.isEmpty()) {
            int colorResId = ResUtils.getColorResId(HistoryLoadUpdateTask.this.parentTask.historyView.getContext(), "barcode_result_share_color");
            HistoryLoadUpdateTask.this.parentTask.historyView.clearButton.setTextColor(HistoryLoadUpdateTask.this.parentTask.historyView.getResources().getColor(colorResId));
            HistoryLoadUpdateTask.this.parentTask.historyView.clearButton.setClickable(true);
        }

        HistoryLoadUpdateTask.this.parentTask.historyView.adapter.notifyDataSetChanged();
    }
}
