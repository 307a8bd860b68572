/*
 * Receives the closed-loop share URL built for a CreateShareUrlRunnable and opens the share UI
 * with it, reading every other share field back from that runnable.
 */
package com.baidu.browser.lightapp.open;

import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.socialshare.SocialShareState;

class ShareUrlCreatedListener implements ShareUtils.CreateShareCloseLoopUrlListener {
    final CreateShareUrlRunnable shareTask;

    ShareUrlCreatedListener(CreateShareUrlRunnable shareTask) {
        this.shareTask = shareTask;
    }

    @Override
    public void onCreateShareCloseLoopUrlFinished(String appId, String url) {
        // Sharing is skipped without any report when the activity or its window is null, because
        // the share is anchored to the window's content view. SocialShareState is reset right
        // before each share, and the created URL is passed prefixed with "lightapp_".
        if (shareTask.webappContainer.getActivity() != null && shareTask.webappContainer.getActivity().getWindow() != null) {
            SocialShareState.reset();
            ShareUtils.shareSync(shareTask.webappContainer.getActivity(),
                    shareTask.webappContainer.getActivity().getWindow().findViewById(android.R.id.content), shareTask.shareTitle, shareTask.shareContent, appId, shareTask.shareImageUrl,
                    shareTask.shareResultListener, shareTask.shareTag, shareTask.shareExtra, shareTask.shareType, "lightapp_" + url, shareTask.shareMode, shareTask.shareFlag, shareTask.shareSource);
        }
    }
}
