/*
 * Completes a ShareRunnable once its share URL exists. It stores that URL as the share info's link
 * URL and opens the share UI on the activity's content view.
 */
package com.baidu.searchbox.browser;

import android.app.Activity;

import com.baidu.searchbox.lib.ShareUtils;

class ShareUrlListener implements ShareUtils.CreateShareCloseLoopUrlListener {
    final ShareRunnable outerTask;

    ShareUrlListener(ShareRunnable task) {
        outerTask = task;
    }

    @Override
    public void onCreateShareCloseLoopUrlFinished(String shareUrl, String linResult) {
        // Checks the window again, because it may be gone by the time the URL is ready. The cast
        // relies on mActivity being an Activity, which ShareRunnable checked before starting.
        if (outerTask.jsInterface.mActivity != null && ((Activity) outerTask.jsInterface.mActivity).getWindow() != null) {
            outerTask.shareInfo.setLinkUrl(shareUrl);
            ShareUtils.shareSync(outerTask.jsInterface.mBWebView.getContext(), ((Activity) outerTask.jsInterface.mActivity).getWindow().findViewById(android.R.id.content),
                    outerTask.autoCloseLoop,
                    outerTask.resultCallback,
                    outerTask.shareInfo,
                    outerTask.showSystemShare, true);
        }
    }
}
