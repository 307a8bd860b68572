/*
 * Produces the image to share when the title bar's right zone is clicked. The editor's current
 * mode scale picks either the original bitmap or the one with the footer appended. A visible
 * sticker is rendered and composited onto that bitmap. A statistics event then records the mode
 * and whether a sticker was used, before the bitmap goes to the share dispatcher.
 */
package com.baidu.searchbox.share.social.share.shotshare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.baidu.searchbox.share.social.share.open.ShareDispatcher;
import com.baidu.searchbox.share.social.statistics.ShareStatistics;
import com.baidu.ubc.UbcStatistics;

class ShareClickListener implements View.OnClickListener {

    final SocialShareImageEditorActivity activity;

    ShareClickListener(SocialShareImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String model;
        String stickerType = "noedit";
        Bitmap bitmap;
        if (activity.currentScale == 1) {
            model = "picture";
            bitmap = SocialShareImageEditorActivity.originalBitmap;
        } else {
            model = "classic";
            bitmap = activity.classicBitmap;
        }

        if (activity.sticker.getVisibility() == View.VISIBLE) {
            stickerType = "edit";

            Bitmap textbitmap = activity.createViewBitmap(activity.sticker);
            float scale = 1;
            if (activity.container.getWidth() != 0) {
                // Maps container pixels to bitmap pixels: a 1080-wide bitmap shown in a 540-wide
                // container gives 2. A container that has not been laid out has width 0, so the
                // scale stays 1 and nothing is divided by zero.
                scale = (float) bitmap.getWidth() / activity.container.getWidth();
            }
            bitmap = activity.overlayStickerBitmap(bitmap, textbitmap, activity.sticker.getStartPoint(), scale);
        }

        UbcStatistics.onEvent("378", ShareStatistics.buildScreenshotEditValue(model, stickerType));
        ShareDispatcher socialShare = new ShareDispatcher();
        socialShare.share((Activity) activity.mContext, null, "图片", bitmap, null, null, 5, true, false, null, "screenshot");

    }
}
