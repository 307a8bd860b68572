/*
 * Marks the first displayed item whose id matches as selected, then calls deleteSelected(true).
 * The call happens whether or not a match was found.
 */
package com.baidu.searchbox.downloads.ui;

class SelectItemRunnable implements Runnable {

    final ResumeSelectListener owner;

    SelectItemRunnable(ResumeSelectListener object) {
        this.owner = object;
    }

    @Override
    public void run() {
        for (DownloadItemInfo info : owner.activity.displayItems) {
            if (info.mId == owner.downloadId) {
                info.setSelected(true);
                break;
            }
        }
        owner.activity.deleteSelected(true);
    }

}
