package com.baidu.searchbox.share.social.share.open;

import android.app.Activity;
import android.graphics.Bitmap;

import com.baidu.searchbox.socialshare.SocialShareLauncher;

/**
 * Hands an edited screenshot (or any content) to the app's share panel, the same way
 * ShareUtils.shareSync does.
 */
public class ShareDispatcher {

    /**
     * @param type   the ShareUtils share type, for example 5 for a screenshot.
     * @param source the share's source, as the statistics name it.
     */
    public void share(Activity context, String title, String content, Bitmap bitmap, String url,
                      String imageUrl, int type, boolean shareHints, boolean quickShare, String source,
                      String logMediaSource) {
        SocialShareLauncher.showShare(context, title, content, bitmap, url, imageUrl, type, shareHints,
                quickShare, source, logMediaSource);
    }
}
