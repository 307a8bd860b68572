/*
 * Handles a tap on the finish tip's visit button. A downloaded type of 6 opens the download in the
 * reader; any other type opens the download screen on its completed tab. In both cases the tip is
 * then dismissed.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.story.ReaderLauncher;

class DownloadTipClickListener implements View.OnClickListener {
    final long downloadId;
    final DownloadTipManager tipManager;

    DownloadTipClickListener(DownloadTipManager tipManager, long downloadId) {
        this.tipManager = tipManager;
        this.downloadId = downloadId;
    }

    @Override
    public void onClick(View buttonView) {
        int downloadedType;
        // The type comes from the button's downloaded_type tag. A tag that is not an Integer
        // becomes -1 and takes the download-screen path.
        Object obj = buttonView.getTag(R.id.downloaded_type);
        if (obj instanceof Integer) {
            downloadedType = ((Integer) obj).intValue();
        } else {
            downloadedType = -1;
        }
        Intent intent;
        if (downloadedType == 6) {
            DownloadItemInfo itemInfo = SearchBoxDownloadManager.getInstance(this.tipManager.mActivity).queryCategoryInfoByDownloadID(this.downloadId, downloadedType);
            // If the manager finds no item for this id, nothing opens, but the tip is still
            // dismissed below.
            if (itemInfo != null) {
                ReaderLauncher.openInReader(this.tipManager.mActivity, itemInfo);
            }
        } else {
            intent = new Intent(buttonView.getContext(), DownloadActivity.class);
            intent.putExtra("EXTRA_ENTER_COMPLETED_TAB", true);
            this.tipManager.mActivity.startActivity(intent);
        }
        // Cancels the pending hint hide, then runs the toast hide immediately.
        buttonView.removeCallbacks(this.tipManager.hideHintTask);
        this.tipManager.hideToastTask.run();
    }
}
