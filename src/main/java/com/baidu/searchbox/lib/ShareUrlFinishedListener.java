/*
 * Waits until a close-loop share URL has been created, then opens the plugin share panel. The
 * constructor stores the title, content, bitmap, link and image URLs, the result relay and the
 * result listener. The callback adds only the new URL and a share type to these. validTill is
 * received but not passed on.
 */
package com.baidu.searchbox.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.searchbox.plugin.api.SharePluginManager;
import com.baidu.searchbox.plugins.PluginShareActivity;
import com.baidu.searchbox.socialshare.SocialShareHelper;

final class ShareUrlFinishedListener implements ShareUtils.CreateShareCloseLoopUrlListener {
    final Bitmap bitmap;
    final Context context;
    final String content;
    final String imageUrl;
    final String linkUrl;
    final PluginShareActivity.ShareResultRelay shareCallback;
    final SharePluginManager.PluginShareResultListener shareResultListener;
    final String title;
    final boolean isPluginShareLink;

    ShareUrlFinishedListener(boolean isPluginShareLink, Context context, String title, String content, Bitmap bitmap, String linkUrl, String imageUrl, PluginShareActivity.ShareResultRelay shareResultRelay, SharePluginManager.PluginShareResultListener pluginShareResultListener) {
        this.isPluginShareLink = isPluginShareLink;
        this.context = context;
        this.title = title;
        this.content = content;
        this.bitmap = bitmap;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
        this.shareCallback = shareResultRelay;
        this.shareResultListener = pluginShareResultListener;
    }

    @Override
    public void onCreateShareCloseLoopUrlFinished(String closeLoopUrl, String validTill) {
        // The share type is 6 when isPluginShareLink is true and 7 otherwise, so a false flag
        // gives 7.
        int shareType = this.isPluginShareLink ? 6 : 7;
        // A new helper is built on each callback, so no helper state carries over between calls.
        SocialShareHelper helper = new SocialShareHelper();
        // context must be an Activity, or this cast throws ClassCastException. closeLoopUrl
        // and linkUrl are both passed on, in separate arguments.
        helper.showPluginShare((Activity) this.context, this.title, this.content, this.bitmap, closeLoopUrl, shareType, true, this.linkUrl, this.imageUrl, this.shareCallback, this.shareResultListener);
    }
}
