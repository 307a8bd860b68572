/*
 * Builds ShareContent from caller data and either opens the native share panel or shares straight
 * to one channel. It keeps per-share state (context, bitmap, ShareInfo, outer listener, last
 * content) that the handler and callback classes read back. Each entry point stores the context,
 * builds the content, and then shows the panel or shares directly. Most entry points also reset
 * ShareConfig before showing and log event 110 with type show or direct. release() ends a share:
 * it may recycle the bitmap, releases the SocialShare singleton when no panel is showing, and
 * clears the context, bitmap and outer listener. Each call overwrites the shared fields, so a
 * helper tracks one share at a time.
 */
package com.baidu.searchbox.socialshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.plugin.api.SharePluginManager;
import com.baidu.searchbox.plugins.PluginShareActivity;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.ShareHandler;
import com.baidu.searchbox.share.social.core.MediaType;
import com.baidu.searchbox.share.social.share.ShareConfig;
import com.baidu.searchbox.share.social.share.ShareContent;
import com.baidu.searchbox.share.social.share.SocialShare;
import com.baidu.ubc.UbcStatistics;
import com.baidu.webkit.sdk.BCookieManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 和原生分享相关的business逻辑处理类。
 */
public class SocialShareHelper {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Set only by shareFromInfo. DefaultShareListener reads its items for per-channel title and
     * content. release() does not clear it.
     */
    ShareInfo shareInfo = null;
    /**
     * Receives success or failure for a share. release() sets it to null, so a later share gets no
     * notifications unless setShareCallback is called again.
     */
    WebappAblityContainer.ShareResultListener shareCallback = null;
    /**
     * Written by the panel handlers' startShare, not by the entry points.
     */
    ShareContent shareContent = null; //外露给clickListener，以便透传给gift
    /**
     * Set by every entry point and cleared by release(). The callbacks use it for toasts, growth
     * events and the gift dialog.
     */
    Context mContext = null;
    /**
     * Set only when buildShareContent uses thumb, which happens when imageUrl is empty.
     */
    private Bitmap mBitmap = null;
    /**
     * Decides whether release() recycles mBitmap. shareFromView does not set it and keeps the
     * previous value.
     */
    private boolean shouldRecycleBitmap = true;
    /**
     * One callback and one default handler are reused by every non-plugin share. The plugin path
     * creates its own handler instead.
     */
    private ShareCallback shareResultCallback = new ShareResultCallback(this);
    private ShareHandler shareEventListener = new DefaultShareListener(this);

    public void showShare(Activity context, String title, String content, Bitmap thumb, String url, String from, int mMediaType, boolean shouldRecycleBitmap, boolean isImmersionMode, String lightAppId, String appId ) {
        this.mContext = context;
        this.shouldRecycleBitmap = shouldRecycleBitmap;

        // Here from is passed as iconUrl and appId as the channel id. imageUrl is null, so a
        // non-null thumb becomes the bitmap.
        ShareContent shareContent = buildShareContent(context, title, content, thumb, url, mMediaType, null, from, isImmersionMode, lightAppId, null, appId, null, null, null);

        final SocialShare socialShare = SocialShare.getInstance(context);
        // If the panel is already visible, the call returns after building the content and
        // overwriting the fields, without logging.
        if (socialShare.isShowing()) {
            return;
        }

        // Resets ShareConfig before the panel opens. In any package other than
        // com.baidu.searchbox, BAIDUHI is then removed from the supported media.
        ShareConfig.release();
        if (!"com.baidu.searchbox".equals(context.getPackageName())) {
            ShareConfig.getInstance(context.getApplicationContext()).removeSupportedMedia(MediaType.BAIDUHI);
        }

        socialShare.show(context.getWindow().getDecorView(), shareContent,
                        SocialShareState.getTheme(context), shareResultCallback, shareEventListener, false, false, mMediaType);
        // Logs event 110 with type show and the content's app id as source. category is added only
        // when the user name is non-empty.
        HashMap<String, String> valueStatistics = new HashMap<String, String>();
        valueStatistics.put("type", "show");
        valueStatistics.put("source", shareContent.getAppId());
        valueStatistics.put("session_id", SessionManager.getInstance().getSessionTimestamp());
        valueStatistics.put("click_id", SessionManager.getInstance().getSessionToken());
        if (!TextUtils.isEmpty(shareContent.getUserName())) {
            valueStatistics.put("category", shareContent.getUserName());
        }
        UbcStatistics.onEvent("110", valueStatistics);
    }

    /**
     * 插件分享的特殊处理
     */
    public void showPluginShare(Activity context, String title, String content, Bitmap thumb,
                                String url, int mMediaType, boolean shouldRecycleBitmap, String imageUrl, String iconUrl,
                                PluginShareActivity.ShareResultRelay shareResultRelay, SharePluginManager.PluginShareResultListener shareItemListener){
        this.mContext = context;
        this.shouldRecycleBitmap = shouldRecycleBitmap;
        // Plugin shares fix the channel id to "plugin" and pass no light app id, file url, cookie
        // or user data.
        ShareContent shareContent = buildShareContent(context, title, content, thumb, url, mMediaType, imageUrl, iconUrl, false, null, null, "plugin", null, null, null);
        // The relay is connected to this helper's callback and the plugin listener before the
        // visibility check, so it is updated even when the panel is already open.
        if(shareResultRelay != null) {
            shareResultRelay.setCallback(shareResultCallback);
            shareResultRelay.setResultListener(shareItemListener);
        }
        final SocialShare socialShare = SocialShare.getInstance(context);
        if(socialShare.isShowing()) {
            return;
        }
        ShareConfig.release();
        if (!"com.baidu.searchbox".equals(context.getPackageName())) {
            ShareConfig.getInstance(context.getApplicationContext()).removeSupportedMedia(MediaType.BAIDUHI);
        }
        // Results go to the relay instead of shareResultCallback, and a new PluginShareListener
        // handles the panel events.
        socialShare.show(context.getWindow().getDecorView(), shareContent,
                SocialShareState.getTheme(context), shareResultRelay, new PluginShareListener(this, shareItemListener), false, false, mMediaType);
        HashMap<String, String> valueStatistics = new HashMap<String, String>();
        valueStatistics.put("type", "show");
        valueStatistics.put("source", shareContent.getAppId());
        valueStatistics.put("session_id", SessionManager.getInstance().getSessionTimestamp());
        valueStatistics.put("click_id", SessionManager.getInstance().getSessionToken());
        if (!TextUtils.isEmpty(shareContent.getUserName())) {
            valueStatistics.put("category", shareContent.getUserName());
        }
        UbcStatistics.onEvent("110", valueStatistics);
    }

    /**
     * Returns NIGHT when the webkit plugin reports night mode for the app context, and LIGHT
     * otherwise. Only shareFromInfo uses it; the other panel paths call SocialShareState.getTheme,
     * and shareFromView always uses LIGHT.
     */
    private SocialShare.Theme resolveTheme(Activity context) {
        SocialShare.Theme theme = SocialShare.Theme.LIGHT;
        Context appContext = context.getApplicationContext();
        if (WebkitKernelPlugin.isNightMode(appContext)) {
            theme = SocialShare.Theme.NIGHT;
        }
        return theme;
    }

    /**
     * 直接分享到某个渠道。
     */
    public void shareToChannel(Activity context, String title, String content, Bitmap thumb, String url, String target, int mMediaType, boolean shouldRecycleBitmap, String imageUrl, String iconUrl, String appId, String extraCookie, String userInfo, String userName) {
        this.mContext = context;
        this.shouldRecycleBitmap = shouldRecycleBitmap;

        // A non-empty imageUrl takes precedence over thumb. extraCookie, userInfo and userName are
        // copied only when non-empty.
        ShareContent shareContent = buildShareContent(context, title, content, thumb, url, mMediaType, imageUrl, iconUrl, false, null, null, appId, extraCookie, userInfo, userName);

        final SocialShare socialShare = SocialShare.getInstance(context);

        try {
            // target must not be null. A null target throws NullPointerException, which the catch
            // below does not handle. "all" opens the panel, and any other value is passed to
            // SocialShare.share as the channel.
            if (target.equals("all")) {
                if (socialShare.isShowing()) {
                    return;
                }

                ShareConfig.release();
                if (!"com.baidu.searchbox".equals(context.getPackageName())) {
                    ShareConfig.getInstance(context.getApplicationContext()).removeSupportedMedia(MediaType.BAIDUHI);
                }

                socialShare.show(context.getWindow().getDecorView(), shareContent,
                        SocialShareState.getTheme(context), shareResultCallback, shareEventListener, false, false, mMediaType);
                HashMap<String, String> valueStatistics = new HashMap<String, String>();
                valueStatistics.put("type", "show");
                valueStatistics.put("source", shareContent.getAppId());
                valueStatistics.put("session_id", SessionManager.getInstance().getSessionTimestamp());
                valueStatistics.put("click_id", SessionManager.getInstance().getSessionToken());
                if (!TextUtils.isEmpty(shareContent.getUserName())) {
                    valueStatistics.put("category", shareContent.getUserName());
                }
                UbcStatistics.onEvent("110", valueStatistics);
            } else {
                // The direct share skips the visibility check and the ShareConfig reset, and logs
                // type direct instead of show.
                socialShare.share(shareContent, target, shareResultCallback, true);

                HashMap<String, String> valueStatistics = new HashMap<String, String>();
                valueStatistics.put("type", "direct");
                valueStatistics.put("source", shareContent.getAppId());
                valueStatistics.put("session_id", SessionManager.getInstance().getSessionTimestamp());
                valueStatistics.put("click_id", SessionManager.getInstance().getSessionToken());
                if (!TextUtils.isEmpty(shareContent.getUserName())) {
                    valueStatistics.put("category", shareContent.getUserName());
                }
                UbcStatistics.onEvent("110", valueStatistics);
            }
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException from the show or share call is handled. The outer
            // listener, if set, gets onShareFail, and the helper is not released here.
            e.printStackTrace();
            if (shareCallback != null) {
                shareCallback.onShareFail();
            }
        }
    }

    /**
     * 根据ShareInfo参数，拉起原生分享面板
     */
    public void shareFromInfo(Activity context, Bitmap thumb, boolean shouldRecycleBitmap, ShareInfo mShareInfo, boolean mIsImmersionMode, boolean shouldSupportPyq) {
        this.mContext = context;
        this.shouldRecycleBitmap = shouldRecycleBitmap;
        // Stored so that DefaultShareListener can apply per-channel title and content when a
        // channel is picked.
        this.shareInfo = mShareInfo;

        String title = mShareInfo.getTitle();
        String content = mShareInfo.getContent();
        String target = mShareInfo.getTarget();
        String url = mShareInfo.getUrl();
        String imageUrl = mShareInfo.getImageUrl();
        String iconUrl = mShareInfo.getIconUrl();
        String supportedMedia = mShareInfo.getSupportedMedia();
        String linkImageUrl = mShareInfo.getLinkImageUrl();
        String audioLinkUrl = mShareInfo.getAudioLinkUrl();
        String appId = mShareInfo.getSource();
        String extraCookie = mShareInfo.getExtraCookie();
        String userInfo = mShareInfo.getUserInfo();
        String userName = mShareInfo.getUserName();
        // Defaults to 1 when type is not an integer. For example, "2" gives 2, while "abc" or null
        // throws NumberFormatException and leaves 1.
        int mediaType = 1;
        try {
            mediaType = Integer.valueOf(mShareInfo.getType()); // 此属性是type
        } catch (NumberFormatException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        // Type 2 carries the audio link and every other type carries the link image. Both end up
        // in fileUrl.
        ShareContent shareContent = buildShareContent(context, title, content, thumb, url, mediaType, imageUrl, iconUrl, false, null, (mediaType == 2 ? audioLinkUrl : linkImageUrl), appId, extraCookie, userInfo, userName);

        final SocialShare socialShare = SocialShare.getInstance(context);

        try {
            // target must not be null here either; "all" opens the panel, and any other value
            // shares directly.
            if (target.equals("all")) {
                if (socialShare.isShowing()) {
                    return;
                }

                // medias stays null when supportedMedia is empty, is not a valid JSON array, or is
                // an empty array. An entry whose conversion throws is skipped without affecting
                // the others.
                List<MediaType> medias = null;
                if (!TextUtils.isEmpty(supportedMedia)) {
                    try {
                        JSONArray mediaJsonArray = new JSONArray(supportedMedia);
                        if (mediaJsonArray != null) {
                            int len = mediaJsonArray.length();
                            if (len > 0) {
                                medias = new ArrayList<MediaType>();
                            }
                            for (int i = 0; i < len; i ++) {
                                try {
                                    medias.add(MediaType.fromString(mediaJsonArray.optString(i)));
                                } catch (Exception e) {
                                    if (DEBUG) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    } catch (JSONException e) {
                        // 没有此配置项可以不用理会，但是如果格式有问题，要关注并修复
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
                // A non-empty list replaces the supported media; otherwise ShareConfig is reset as
                // in the other entry points.
                if (medias != null && medias.size() > 0) {
                    ShareConfig.getInstance(context.getApplicationContext()).setSupportedMedias(medias);
                } else {
                    ShareConfig.release();
                }
                // BAIDUHI is removed after the caller's list is applied, so the removal also
                // applies to that list.
                if (!"com.baidu.searchbox".equals(context.getPackageName())) {
                    ShareConfig.getInstance(context.getApplicationContext()).removeSupportedMedia(MediaType.BAIDUHI);
                }
                SocialShare.Theme theme = resolveTheme(context);
                // Immersion mode forces the light theme even when night mode is on.
                if (mIsImmersionMode) {
                    theme = SocialShare.Theme.LIGHT;
                }
                // This is the only path that forwards shouldSupportPyq; every other panel call
                // passes false.
                socialShare.show(context.getWindow().getDecorView(), shareContent,
                        theme, shareResultCallback, shareEventListener, false, shouldSupportPyq, mediaType);
                HashMap<String, String> valueStatistics = new HashMap<String, String>();
                valueStatistics.put("type", "show");
                valueStatistics.put("source", shareContent.getAppId());
                valueStatistics.put("session_id", SessionManager.getInstance().getSessionTimestamp());
                valueStatistics.put("click_id", SessionManager.getInstance().getSessionToken());
                if (!TextUtils.isEmpty(shareContent.getUserName())) {
                    valueStatistics.put("category", shareContent.getUserName());
                }
                UbcStatistics.onEvent("110", valueStatistics);
            } else {
                // A direct share to the named channel, with the same statistics as
                // shareToChannel's direct path.
                socialShare.share(shareContent, target, shareResultCallback, true);
                HashMap<String, String> valueStatistics = new HashMap<String, String>();
                valueStatistics.put("type", "direct");
                valueStatistics.put("source", shareContent.getAppId());
                valueStatistics.put("session_id", SessionManager.getInstance().getSessionTimestamp());
                valueStatistics.put("click_id", SessionManager.getInstance().getSessionToken());
                if (!TextUtils.isEmpty(shareContent.getUserName())) {
                    valueStatistics.put("category", shareContent.getUserName());
                }
                UbcStatistics.onEvent("110", valueStatistics);
            }
        } catch (IllegalArgumentException e) {
            // As in shareToChannel, only IllegalArgumentException is caught and reported to the
            // outer listener, without releasing.
            e.printStackTrace();
            if (shareCallback != null) {
                shareCallback.onShareFail();
            }
        }
    }

    /**
     * 直接分享到target渠道；target为空或"all"时在view上弹出分享面板。
     */
    public void shareFromView(Activity context, View view, String title, String content, String url, String target, String from, String channelId, String extraCookie) {
        // shouldRecycleBitmap is not set here, so release() uses whatever value the previous share
        // left.
        this.mContext = context;

        // Media type is fixed at 1, with no thumb or image url. from becomes the icon url and
        // channelId the app id.
        ShareContent shareContent = buildShareContent(context, title, content, null, url, 1, null, from, false, null, null, channelId, extraCookie, null, null);

        final SocialShare socialShare = SocialShare.getInstance(context);

        // Unlike the other entry points, the panel path here skips the visibility check, the
        // ShareConfig reset and event 110, and anchors the panel to the given view instead of the
        // window decor.
        if (target != null && !target.equals("all")) {
            socialShare.share(shareContent, target, shareResultCallback, true);
        } else {
            socialShare.show(view, shareContent, SocialShare.Theme.LIGHT, shareResultCallback, shareEventListener, false, false, 1);
        }
    }

    /**
     * Fills one ShareContent from raw arguments. Empty title, content and url get defaults, and
     * the media type selects the timeout, extra ints and package name.
     */
    private ShareContent buildShareContent(Activity context, String title, String content, Bitmap thumb, String url, int mediaType, String imageUrl, String iconUrl, boolean isImmersionMode, String lightAppId, String fileUrl, String channelId, String extraCookie, String userInfo, String userName) {
        ShareContent shareContent = new ShareContent();

        // An empty or null title or content falls back to a string resource.
        if (TextUtils.isEmpty(title)) {
            shareContent.setTitle(context.getApplicationContext().getString(R.string.social_share_title));
        } else {
            shareContent.setTitle(title);
        }
        if (TextUtils.isEmpty(content)) {
            shareContent.setContent(SearchBoxApp.getAppContext().getString(R.string.screenshot_share_content3_new));
        } else {
            shareContent.setContent(content);
        }
        // thumb becomes the content bitmap, and mBitmap, only when imageUrl is empty; release()
        // may later recycle it.
        if(!TextUtils.isEmpty(imageUrl)) {
            shareContent.setImageUri(Uri.parse(imageUrl));
        } else if (thumb != null) { // 注意，thumb优先级比imageUrl低
            mBitmap = thumb;
            shareContent.setBitmap(mBitmap);
        }
        // An empty url falls back to a fixed mobile link.
        if (TextUtils.isEmpty(url)) {
            shareContent.setLinkUrl("http://mo.baidu.com/baidusearch");
        } else {
            shareContent.setLinkUrl(url);
        }
        // Types 3 and 7 set timeout 2 and package "image". Type 2 sets package "audio", and sets
        // timeout 3 and extra text one only when fileUrl is non-empty. Type 4 sets no package and
        // puts fileUrl, or the link url when fileUrl is empty, into extra text one. Any other
        // value, including 1, sets timeout 5 and package "url". Example: shareFromInfo with type 4
        // and no link image puts the link url into extra text one.
        switch (mediaType) {
            case 3:
            case 7:
                shareContent.setTimeout(2);
                shareContent.setExtraIntOne(5);
                shareContent.setExtraIntThree(5);
                shareContent.setExtraIntFour(2);
                shareContent.setExtraIntFive(3);
                shareContent.setPackageName("image");
                break;
            case 2:
                if(!TextUtils.isEmpty(fileUrl)) {
                    shareContent.setTimeout(3);
                    shareContent.setExtraTextOne(fileUrl);
                }
                shareContent.setPackageName("audio");
                break;
            case 4:
                if (!TextUtils.isEmpty(fileUrl)) {
                    shareContent.setExtraTextOne(fileUrl);
                } else {
                    shareContent.setExtraTextOne(shareContent.getLinkUrl());
                }
                shareContent.setTimeout(4);
                shareContent.setExtraIntOne(1);
                shareContent.setExtraIntThree(0);
                shareContent.setExtraIntFour(1);
                shareContent.setExtraIntFive(1);
                break;
            default:
                shareContent.setTimeout(5);
                shareContent.setExtraIntOne(1);
                shareContent.setExtraIntThree(0);
                shareContent.setExtraIntFour(1);
                shareContent.setExtraIntFive(1);
                shareContent.setPackageName("url");
                break;
        }

        // Reads the login session through mContext, so every entry point sets mContext before
        // building.
        shareContent.setBduss(AccountManager2.getInstance(mContext).getSession("BoxAccount_bduss"));
        shareContent.setLightAppId(lightAppId);
        // iconUrl becomes the extra uri only for types 1 and 4.
        if ((mediaType == 1 || mediaType == 4) && !TextUtils.isEmpty(iconUrl)) {
            shareContent.setExtraUri(Uri.parse(iconUrl));
        }
        // A non-empty fileUrl is also stored as the audio url for every type, not only type 2.
        if (!TextUtils.isEmpty(fileUrl)) {
            shareContent.setAudioUrl(fileUrl);
        }
        // Optional fields are set only when non-empty; otherwise ShareContent keeps its own
        // values.
        if (!TextUtils.isEmpty(channelId)) {
            shareContent.setAppId(channelId);
        }
        if (!TextUtils.isEmpty(extraCookie)) {
            shareContent.setExtraCookie(extraCookie);
        }
        if (!TextUtils.isEmpty(userInfo)) {
            shareContent.setUserInfo(userInfo);
        }
        if (!TextUtils.isEmpty(userName)) {
            shareContent.setUserName(userName);
        }

        shareContent.setAppVersion(ShareSessionInfo.getAppVersion());
        Context appContext = SearchBoxApp.getAppContext();
		// The cookie is read only after webkit has finished initialising; before that, no cookie
		// is set.
		if (SearchBoxInitHelper.getInstance(appContext).isWebkitInited()) {
            // Get bcookie from webkit sdk
            String cookie = BCookieManager.getInstance().getCookie("http://baidu.com");
            if (!TextUtils.isEmpty(cookie)) {
                shareContent.setCookie(cookie);
            }
        }

        if (DEBUG) {
            try {
                Log.d("SocialShareHelper", shareContent.toJSONObject().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return shareContent;
    }

    /**
     * Recycles mBitmap only if the last entry point that set the flag allowed it. The SocialShare
     * singleton is released only when mContext is set and no panel is showing. Context, bitmap and
     * outer listener are cleared, while shareInfo and shareContent are kept.
     */
    final void release() {
        if (shouldRecycleBitmap) {
            ShareUtils.recycleBitmap(mBitmap);
        }
        if (mContext != null) {
            if(!SocialShare.getInstance(mContext).isShowing()) {
                SocialShare.release();
            }
        }
        mContext = null;
        mBitmap = null;
        shareCallback = null;
    }

    /**
     * Applies to the next share only, because release() sets it back to null when that share ends.
     */
    public void setShareCallback(WebappAblityContainer.ShareResultListener origin) {
        shareCallback = origin;
    }

}
