/*
 * Handles panel events for native sharing. When the user picks a channel, the handler stores the
 * content on the helper, logs event 111, and looks up that channel in the helper's ShareInfo. If
 * the matching item has a non-empty title or content, it rewrites the content, hides the panel,
 * shares directly and returns true; otherwise it returns false. A cancel logs event 110 with type
 * cancel. A share-target string is run as a command in the helper's context.
 */
package com.baidu.searchbox.socialshare;

import android.text.TextUtils;

import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.ShareHandler;
import com.baidu.searchbox.share.social.core.MediaType;
import com.baidu.searchbox.share.social.share.ShareConfig;
import com.baidu.searchbox.share.social.share.ShareContent;
import com.baidu.searchbox.share.social.share.SocialShare;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.HashMap;

class DefaultShareListener implements ShareHandler {
    final SocialShareHelper helper;

    DefaultShareListener(SocialShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean startShare(SocialShare socialShare, ShareContent shareContent, MediaType mediaType, ShareCallback shareCallback, int mLaunchFrom) {

        //分享礼物需要data参数，所以，需要透传给callback
        this.helper.shareContent = shareContent;
        shareContent.setMediaType(mediaType.toString());
        UbcStatistics.onEvent("111",ShareSessionInfo.getEventParams(shareContent, mediaType));
        // Per-channel overrides are looked up only while ShareConfig reports at least one
        // supported medium; with none, the method falls through and returns false.
        if (ShareConfig.getInstance(helper.mContext.getApplicationContext()).getSupportedMedias().size() > 0) {
            String title = "";
            String content = "";
            if (helper.shareInfo != null) {
                String mediaString = mediaType.toString();
                ArrayList<ShareInfo.ShareItem> shareItems = helper.shareInfo.getShareItems();
                // Takes the first item whose mediaType equals the chosen medium and ignores later
                // duplicates. If no item matches, or the helper has no ShareInfo, title and
                // content stay empty.
                for (int i = 0; i < shareItems.size(); i ++) {
                    if (TextUtils.equals(mediaString, shareItems.get(i).mediaType)) {
                        title = shareItems.get(i).title;
                        content = shareItems.get(i).content;
                        break;
                    }
                }
            }
            // One non-empty field is enough, and the other is still written even if it is empty.
            // Example: an item with title "T" and empty content sets the title to T and the
            // content to "".
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                shareContent.setTitle(title);
                shareContent.setContent(content);
                // The panel is hidden before the direct share starts. Returning true reports that
                // this handler performed the share.
                socialShare.hide();
                // 拉起第三方分享界面
                socialShare.share(shareContent, mediaType.toString(), shareCallback, true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void prepareShare(ShareContent shareContent) {
        // 统计用户行为：不分享
        HashMap<String, String> valueStatistics = new HashMap<String, String>();
        // The cancel event carries the feed session timestamp and token. Source and category are
        // added only when the content is non-null and has a non-empty app id or user name.
        valueStatistics.put("type", "cancel");
        valueStatistics.put("session_id", SessionManager.getInstance().getSessionTimestamp());
        valueStatistics.put("click_id", SessionManager.getInstance().getSessionToken());
        if (shareContent != null && !TextUtils.isEmpty(shareContent.getAppId())) {
            valueStatistics.put("source", shareContent.getAppId());
        }
        if (shareContent != null && !TextUtils.isEmpty(shareContent.getUserName())) {
            valueStatistics.put("category", shareContent.getUserName());
        }
        UbcStatistics.onEvent("110", valueStatistics);
    }

    @Override
    public void setShareTarget(String sharePanelShowFrom) {
        // Uses the helper's current context, so this relies on an entry point having set mContext
        // and release() not having cleared it yet.
        Utility.invokeCommand(helper.mContext, sharePanelShowFrom);
    }

}
