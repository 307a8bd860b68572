/*
 * Reacts to row events from the history list: a checkbox change adds or removes the row id in the
 * owning view's selectedIds and keeps the activity's select-all flag and delete count in step,
 * while a long press toggles edit mode through the activity.
 */
package com.baidu.searchbox.video.history;

class HistoryItemSelectHandler implements VideoPlayHistoryItem.ItemActionListener {
    final VideoPlayHistoryView.HistoryAdapter adapter;

    HistoryItemSelectHandler(VideoPlayHistoryView.HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemChecked(String id, boolean checked) {
        if (checked) {
            this.adapter.owner.selectedIds.add(id);
            // All-selected is set once the id count reaches the adapter's row count, e.g. on the
            // 5th check in a list of 5 rows.
            if (this.adapter.owner.selectedIds.size() == this.adapter.owner.adapter.getCount()) {
                this.adapter.owner.activity.setAllSelected(true);
            }
        } else {
            this.adapter.owner.selectedIds.remove(id);
            if (this.adapter.owner.selectedIds.size() != this.adapter.owner.adapter.getCount()) {
                this.adapter.owner.activity.setAllSelected(false);
            }
        }
        this.adapter.owner.activity.updateDeleteCount(this.adapter.owner.selectedIds.size());
    }

    @Override
    public void onItemLongPressed() {
        if (!this.adapter.owner.editMode) {
            this.adapter.owner.activity.enterEditMode();
        } else {
            this.adapter.owner.activity.exitEditMode();
        }
    }
}
