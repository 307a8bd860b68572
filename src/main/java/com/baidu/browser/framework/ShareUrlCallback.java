/*
 * Completes a share once ShareUtils returns the link. If the search box holds a query image, it
 * shares that image with the image title and content strings; otherwise it shares the page, using
 * the frame's title as both title and content. Both branches reset SocialShareState first and pass
 * on the returned ubsId and the browser_other source.
 */
package com.baidu.browser.framework;

import android.graphics.Bitmap;

import com.baidu.searchbox.R;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.socialshare.SocialShareState;
import com.baidu.searchbox.ui.SimpleFloatSearchBoxLayout;

/* package */class ShareUrlCallback implements ShareUtils.CreateShareCloseLoopUrlListener {
    final ShareRunnable shareRunnable;

    ShareUrlCallback(final ShareRunnable host) {
        shareRunnable = host;
    }

    @Override
    public void onCreateShareCloseLoopUrlFinished(String url, String ubsId) {
        Bitmap queryImage = null;
        SimpleFloatSearchBoxLayout box = shareRunnable.frameView.getSearchbox();
        // Without a search box there is no image, so the page branch is taken.
        if (box != null) {
            queryImage = box.getSearchboxStateInfo().getQueryImage();
        }
        if (null != queryImage) {
            SocialShareState.reset();
            ShareUtils.shareSync(
                    shareRunnable.frameView.mContext, shareRunnable.frameView,
                    shareRunnable.frameView.mContext.getString(R.string.image_share_title),
                    shareRunnable.frameView.mContext.getString(R.string.image_share_content),
                    url, queryImage, ubsId, "browser_other");
        } else {
            SocialShareState.reset();
            ShareUtils.shareSync(
                    shareRunnable.frameView.mContext, shareRunnable.frameView,
                    shareRunnable.frameView.getTitle(), shareRunnable.frameView.getTitle(),
                    url, null, ubsId, "browser_other");
        }
    }
}
