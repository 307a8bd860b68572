/*
 * Calls deleteSelected on the picture page with allChecked as read when the task runs, not when
 * the dialog was confirmed.
 */
package com.baidu.searchbox.downloads.ui;

class DeleteRunnable implements Runnable {
    final DeleteConfirmListener owner;

    DeleteRunnable(DeleteConfirmListener mList) {
        this.owner = mList;
    }
    @Override
    public void run() {
        owner.activity.deleteSelected(owner.activity.allChecked);
    }
}
