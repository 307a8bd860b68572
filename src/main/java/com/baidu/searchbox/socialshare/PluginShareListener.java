/*
 * Handles panel events for shares started by a plugin. It performs no share itself and only
 * forwards events to a plugin listener. A picked channel is stored on the helper, logged as event
 * 111 and passed to the listener as a JSON string, and the method always returns false. A cancel
 * logs event 110 and then calls the listener's onCancel with an empty string. Share targets are
 * ignored.
 */
package com.baidu.searchbox.socialshare;

import android.text.TextUtils;

import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.plugin.api.SharePluginManager;
import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.ShareHandler;
import com.baidu.searchbox.share.social.core.MediaType;
import com.baidu.searchbox.share.social.share.ShareContent;
import com.baidu.searchbox.share.social.share.SocialShare;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

class PluginShareListener implements ShareHandler {

    final SocialShareHelper helper;
    /**
     * May be null; both uses check for null before calling it.
     */
    final SharePluginManager.PluginShareResultListener pluginListener;

    PluginShareListener(SocialShareHelper helper, SharePluginManager.PluginShareResultListener listener) {
        this.helper = helper;
        pluginListener = listener;
    }

    @Override
    public boolean startShare(SocialShare socialShare, ShareContent shareContent, MediaType mediaType, ShareCallback shareCallback, int mLaunchFrom) {
        //分享礼物需要data参数，所以，需要透传给callback
        this.helper.shareContent = shareContent;
        UbcStatistics.onEvent("111",ShareSessionInfo.getEventParams(shareContent, mediaType));
        if(pluginListener != null) {
            // The chosen medium is passed as the JSON text that SharePluginManager.toJsonString
            // produces.
            pluginListener.onItemClicked(SharePluginManager.toJsonString(mediaType));
        }
        // Unlike the default handler, this never reports that it performed the share itself.
        return false;
    }

    @Override
    public void prepareShare(ShareContent shareContent) {
      // 统计用户行为：不分享
        HashMap<String, String> valueStatistics = new HashMap<String, String>();
        valueStatistics.put("type", "cancel");
        valueStatistics.put("session_id", SessionManager.getInstance().getSessionTimestamp());
        valueStatistics.put("click_id", SessionManager.getInstance().getSessionToken());
        if (shareContent != null && !TextUtils.isEmpty(shareContent.getAppId())) {
            valueStatistics.put("source", shareContent.getAppId());
        }
        if (shareContent != null && !TextUtils.isEmpty(shareContent.getUserName())) {
            valueStatistics.put("category", shareContent.getUserName());
        }
        // 添加app统计
        UbcStatistics.onEvent("110", valueStatistics);
        if(pluginListener != null) {
          // The plugin is notified only after the statistics event has been sent, and it receives
          // an empty string argument.
          pluginListener.onCancel("");
      }
    }

    @Override
    public void setShareTarget(String sharePanelShowFrom) {

    }
}
