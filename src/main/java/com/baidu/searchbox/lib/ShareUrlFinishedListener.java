package com.baidu.searchbox.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.searchbox.plugin.api.SharePluginManager;
import com.baidu.searchbox.plugins.PluginShareActivity;
import com.baidu.searchbox.socialshare.SocialShareHelper;

/**
 * Holds the share arguments until the close-loop URL is ready, then opens the plugin share panel
 * with that URL.
 */
final class ShareUrlFinishedListener implements ShareUtils.CreateShareCloseLoopUrlListener {
    final Bitmap val$bitmap;
    final Context val$context;
    final String val$content;
    final String val$imageUrl;
    final String val$linkUrl;
    final PluginShareActivity.ShareResultRelay val$shareCallback;
    final SharePluginManager.PluginShareResultListener val$shareResultListener;
    final String val$title;
    final boolean val$useAltShareType;

    ShareUrlFinishedListener(boolean z, Context context, String str, String str2, Bitmap bitmap, String str3, String str4, PluginShareActivity.ShareResultRelay shareResultRelay, SharePluginManager.PluginShareResultListener pluginShareResultListener) {
        this.val$useAltShareType = z;
        this.val$context = context;
        this.val$title = str;
        this.val$content = str2;
        this.val$bitmap = bitmap;
        this.val$linkUrl = str3;
        this.val$imageUrl = str4;
        this.val$shareCallback = shareResultRelay;
        this.val$shareResultListener = pluginShareResultListener;
    }

    @Override
    public void onCreateShareCloseLoopUrlFinished(String closeLoopUrl, String validTill) {
        int shareType = this.val$useAltShareType ? 6 : 7;
        SocialShareHelper helper = new SocialShareHelper();
        // val$context must be an Activity, or this cast throws ClassCastException. closeLoopUrl
        // and val$linkUrl are both passed on, in separate arguments.
        helper.showPluginShare((Activity) this.val$context, this.val$title, this.val$content, this.val$bitmap, closeLoopUrl, shareType, true, this.val$linkUrl, this.val$imageUrl, this.val$shareCallback, this.val$shareResultListener);
    }
}
