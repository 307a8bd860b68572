package com.baidu.searchbox.socialshare;

import android.app.Activity;
import android.graphics.Bitmap;

import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.searchbox.lib.ShareUtils;

/**
 * Entry of the native share panel for ShareUtils: each call gets its own SocialShareHelper, whose
 * listeners carry the result back to the given listener.
 */
public final class SocialShareLauncher {

    private SocialShareLauncher() {
    }

    /**
     * Opens the panel for a title, text, url and an optional thumb. The caller keeps the bitmap,
     * so it is not recycled; source becomes the share's app id. A screenshot (type 5) is shared
     * as a picture, as ShareUtils.shareSync shares a bitmap.
     */
    public static void showShare(Activity context, String title, String content, Bitmap bitmap, String url,
                                 String originImgUrl, int type, boolean shareHints, boolean quickShare,
                                 String source, String logMediaSource) {
        new SocialShareHelper().showShare(context, title, content, bitmap, url, originImgUrl,
                type == ShareUtils.SHARE_TYPE_SCREENSHOT ? ShareUtils.SHARE_TYPE_PIC : type, false, false, null, source);
    }

    /**
     * Opens the panel, or shares to the info's target directly, from a ShareInfo. The listener
     * hears whether the share succeeded.
     */
    public static void showShareWithInfo(Activity context, Bitmap bitmap, boolean shareHints,
                                         WebappAblityContainer.ShareResultListener listener, ShareInfo shareInfo,
                                         boolean needShowProgressBar, boolean isSubShare) {
        SocialShareHelper helper = new SocialShareHelper();
        helper.setShareCallback(listener);
        helper.shareFromInfo(context, bitmap, false, shareInfo, false, true);
    }

    /**
     * Opens the panel for a light app's share. The bitmap is the screenshot ShareUtils made for
     * this share, so it is recycled when the share ends.
     */
    public static void showShareWithListener(Activity context, String title, String content, Bitmap bitmap,
                                             String url, String imageUrl, int type, boolean shareHints,
                                             WebappAblityContainer.ShareResultListener listener, String mode,
                                             String logPageSource, String serviceType, String versionType,
                                             String actionId, String userAction) {
        SocialShareHelper helper = new SocialShareHelper();
        helper.setShareCallback(listener);
        helper.shareToChannel(context, title, content, bitmap, url, "all", type, true, imageUrl, null,
                logPageSource, null, null, null);
    }
}
