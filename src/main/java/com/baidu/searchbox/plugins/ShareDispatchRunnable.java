/*
 * Runs the share once the share activity's view has drawn. It reads the share parameters from the
 * intent, takes any bitmap and result listener stored under their tags, and starts either a plain
 * or a close-loop share. A relay finishes the activity when the share ends. After launching, a
 * follow-up runnable is posted to the activity's handler to set the touch listener.
 */
package com.baidu.searchbox.plugins;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.browser.BrowserType;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.plugin.api.SharePluginManager;
import com.baidu.searchbox.socialshare.SocialShareState;

class ShareDispatchRunnable implements Runnable {

    final ShareFirstDrawListener firstDrawListener;

    ShareDispatchRunnable(final ShareFirstDrawListener listener) {
        firstDrawListener = listener;
    }

    @Override
    public void run() {
        String title = firstDrawListener.intent.getStringExtra("title");
        String subtitle = firstDrawListener.intent.getStringExtra("content");
        String url = firstDrawListener.intent.getStringExtra("url");
        String icon = firstDrawListener.intent.getStringExtra("image_url");
        String icon2 = firstDrawListener.intent.getStringExtra("icon_url");
        // When the extras are absent, link sharing defaults to true, close-loop to false and
        // browser type to 0.
        boolean isDirectUrl = firstDrawListener.intent.getBooleanExtra("is_link_share", true);
        String bitmapTag = firstDrawListener.intent.getStringExtra("bitmap_tag");
        String listenerTag = firstDrawListener.intent.getStringExtra("result_listener_tag");
        boolean isCloseLoopUrl = firstDrawListener.intent.getBooleanExtra("with_close_loop", false);
        String appid = firstDrawListener.intent.getStringExtra("appid");
        int browserType = firstDrawListener.intent.getIntExtra("browser_type", 0);
        BrowserType type = BrowserType.MAIN;
        // Only a browser_type of 1 selects the light browser; 0, 2 or any other value keeps MAIN.
        if (browserType == 1) {
            type = BrowserType.LIGHT;
        } else {
            type = BrowserType.MAIN;
        }
        boolean needBaiduParam = firstDrawListener.intent.getBooleanExtra(
                "need_baidu_params", false);
        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(bitmapTag)) {
            // Get and remove happen together under the PluginShareActivity class lock, so each
            // tag's bitmap is taken once; an empty tag leaves bitmap null.
            synchronized (PluginShareActivity.class) {
                bitmap = PluginShareActivity.shareBitmaps.get(bitmapTag);
                PluginShareActivity.shareBitmaps.remove(bitmapTag);
            }
        }

        SharePluginManager.PluginShareResultListener cb = null;

        if (!TextUtils.isEmpty(listenerTag)) {
            synchronized (PluginShareActivity.class) {
                cb = PluginShareActivity.shareResultListeners.get(listenerTag);
                PluginShareActivity.shareResultListeners.remove(listenerTag);
            }
        }

        PluginShareActivity.ShareResultRelay relay = new PluginShareActivity.ShareResultRelay();

        // When the share reports it is done, the relay calls ShareFinishCallback, which finishes
        // the share activity.
        relay.setFinishListener(new ShareFinishCallback(this));

        // If the activity is already finishing, no share starts, though the tagged bitmap and
        // listener have already been taken from the maps.
        if (!isCloseLoopUrl) {
            if (!firstDrawListener.shareActivity.isFinishing()) {
                // reset runs before setShareLaunched, so it does not clear the launched flag.
                SocialShareState.reset(); // 调起第三方分享时需要记录分享发起状态
                // 标记有分享发起
                SocialShareState.setShareLaunched(true);
                ShareUtils.shareSyncForPlugin(firstDrawListener.shareActivity, title, subtitle, url, bitmap,
                        icon, icon2, isDirectUrl, relay, cb);

                firstDrawListener.shareActivity.mHandler.post(new ShareTouchRunnable(this));
            }
        } else {
            if (!firstDrawListener.shareActivity.isFinishing()) {
                SocialShareState.reset(); // 调起第三方分享时需要记录分享发起状态
                // 标记有分享发起
                SocialShareState.setShareLaunched(true);
                // The close-loop variant also passes appid, needBaiduParam and the chosen browser
                // type.
                ShareUtils.shareSyncForPluginWithCloseLoopUrl(firstDrawListener.shareActivity, title,
                        subtitle, url, bitmap, icon, icon2, isDirectUrl, appid,
                        needBaiduParam, type, relay, cb);
                firstDrawListener.shareActivity.mHandler.post(new CloseLoopTouchRunnable(this));
            }
        }
    }

}
