/*
 * Entry point for sharing: a singleton that shows the share menu through a ShareMenuController and
 * sends a ShareContent to one channel or to several. Single-channel sharing fills the content's
 * statistics (media type, hybrid flag, time, ids, CUID, app version), picks a handler from
 * ShareHandlerFactory by the media type string, and wraps the callback in a ShareResultForwarder.
 * A channel that has no handler and whose name starts with "custom" is answered with a JSON
 * description of the share instead. release tears down the related config and resource singletons
 * and resets the handler factory.
 */
package com.baidu.searchbox.share.social.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.ShareException;
import com.baidu.searchbox.share.ShareResultForwarder;
import com.baidu.searchbox.share.common.base.manager.ResourceManager;
import com.baidu.searchbox.share.common.util.DeviceUtils;
import com.baidu.searchbox.share.common.util.ParamValidator;
import com.baidu.searchbox.share.social.core.MediaType;
import com.baidu.searchbox.share.social.core.ShareConfigHolder;
import com.baidu.searchbox.share.social.core.SocialBase;
import com.baidu.searchbox.share.social.core.SocialConfig;
import com.baidu.searchbox.share.social.oauth.SocialOAuthActivity;
import com.baidu.searchbox.share.social.share.handler.ShareHandlerFactory;
import com.baidu.searchbox.share.social.share.handler.BatchShareHandler;
import com.baidu.searchbox.share.social.share.handler.ShareHandler;
import com.baidu.searchbox.share.social.share.uiwithlayout.ShareMenuController;
import com.baidu.searchbox.share.social.statistics.StatisticsActionData;
import com.baidu.searchbox.share.social.statistics.StatisticsBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供分享功能类
 */
public class SocialShare extends SocialBase {

    private static SocialShare instance;

    private ShareMenuController shareView;

    /**
     * Kept from the last show call and passed to ShareHandlerFactory when sharing, so a share
     * started after show uses the menu's theme.
     */
    private Theme theme = Theme.LIGHT;

    private View parentView;

    private SocialShare(Context context) {
        super(context);
    }

    /**
     * A later call makes no new instance; it gives the existing one the newest Context through
     * updateContext.
     */
    public static SocialShare getInstance(Context context) {
        if (instance == null) {
            instance = new SocialShare(context);
        } else {
            instance.updateContext(context);
        }
        return instance;
    }

    public Theme getTheme() {
        return theme;
    }

    /**
     * 获取UI对应的父窗口
     *
     * @return 父窗口
     */
    public View getParentView() {
        return parentView;
    }

    public static enum Theme {
        LIGHT, DARK, NIGHT
    }

    /**
     * 显示分享界面
     *
     * @param parentView    UI对应的父窗口
     * @param content       给对应的分享渠道分享的内容
     * @param theme         主题
     * @param callback      分享回调
     * @param isFullScreen  是否全屏
     * @param defaultHeight 默认高度
     */
    public void show(View parentView, ShareContent content, Theme theme, ShareCallback callback, boolean isFullScreen, int defaultHeight) {
        show(parentView, content, theme, callback, null, isFullScreen, false, defaultHeight);
    }

    /**
     * 显示分享界面
     *
     * @param parentView    UI对应的父窗口
     * @param content       给对应的分享渠道分享的内容
     * @param theme         主题
     * @param callback      分享回调
     * @param listener      分享外层通知
     * @param isFullScreen  是否全屏
     * @param defaultHeight 默认高度
     */
    public void show(View parentView, ShareContent content, Theme theme, ShareCallback callback, com.baidu.searchbox.share.ShareHandler listener, boolean isFullScreen, boolean showAnimation, int defaultHeight) {
        // Choosing the parent view: a non-full-screen call with a view always replaces the stored
        // one, while a full-screen call keeps any stored view and uses the given one only when
        // none is stored. A null view with nothing stored throws. For example, a non-full-screen
        // show on view A followed by a full-screen show on view B still shows on A.
        if (!isFullScreen && parentView != null) {
            this.parentView = parentView;
        } else if (isFullScreen && this.parentView == null && parentView != null) {
            this.parentView = parentView;
        } else if (this.parentView == null) {
            throw (new NullPointerException("no valid parent view specified"));
        }
        this.theme = theme;
        // The controller is created once and reused; only its Context is refreshed on each call.
        if (shareView == null) {
            shareView = new ShareMenuController(mContext);
        }
        shareView.setContext(mContext);
        ShareListenerWrapper listenerWrapper = null;
        // The outer listener is wrapped so that its startShare calls receive this SocialShare.
        if (listener != null) {
            listenerWrapper = new ShareListenerWrapper(this, listener);
        }
        // Exceptions from the menu are printed and swallowed, so once the parent-view check has
        // passed they do not reach the caller.
        try {
            shareView.show(this.parentView, content, theme, callback, listenerWrapper, isFullScreen, showAnimation, defaultHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOrientation(int orientation) {
        // Does nothing when no menu is showing.
        if (shareView != null && shareView.isShowing()) {
            shareView.setOrientation(orientation);
        }
    }

    /**
     * 关闭分享界面
     */
    public void hide() {
        if (shareView != null) {
            shareView.hide();
        }
    }

    /**
     * 获取分享层显示状态
     *
     * @return true or false
     */
    public boolean isShowing() {
        boolean showing = false;
        if (shareView != null) {
            showing = shareView.isShowing();
        }
        return showing;
    }

    /**
     * 分享特定内容给特定渠道
     *
     * @param content   待分享的内容
     * @param mediaType 渠道类型
     * @param callback  分享结果回调
     */
    public void share(ShareContent content, String mediaType, ShareCallback callback) {
        share(content, mediaType, callback, false);
    }

    public void share(ShareContent content, String mediaType, ShareCallback callback, boolean isHybrid) {
        ParamValidator.notNull(content, "content");
        ParamValidator.notNullOrEmpty(mediaType, "mediaType");
        // The media type and hybrid flag go into the statistics bean before prepareContent adds
        // the time, ids and version.
        content.setMediaType(mediaType);
        content.getStatisticsBean().setHybrid(String.valueOf(isHybrid));
        prepareContent(content);
        // A new factory is made on every call, carrying the current Context, client id and theme;
        // a null handler means no channel is available for this media type.
        ShareHandler handler = new ShareHandlerFactory(mContext, mClientId, theme).createHandler(mediaType);
        // A null callback is wrapped as well, so callback is non-null from here on, and an
        // existing ShareResultForwarder is not wrapped twice.
        if (!(callback instanceof ShareResultForwarder)) {
            callback = new ShareResultForwarder(callback, content);
        }
        if (handler != null) {
            handler.share(content, callback, isHybrid);
        } else if (mediaType.startsWith("custom")) {
            JSONObject json = new JSONObject();
            try {
                json.put("mediatype", mediaType);
                json.put("sharecontent", content.toJSONObject());
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError(new ShareException("json format error"));
                return;
            }
            callback.onJsonSuccess(json);
        } else {
            if (callback != null) {
                callback.onError(new ShareException("no sharing handler for " + mediaType));
            }
        }
    }

    /**
     * 分享特定内容给多个渠道
     *
     * @param content    待分享的内容
     * @param mediaTypes 渠道类型集合
     * @param callback   分享结果回调
     */
    public void share(ShareContent content, String[] mediaTypes, ShareCallback callback, boolean isHybrid) {
        ParamValidator.notNull(content, "content");
        ParamValidator.notNullOrEmpty(mediaTypes, "mediaTypes");
        if (!(callback instanceof ShareResultForwarder)) {
            callback = new ShareResultForwarder(callback, content);
        }
        // Unlike the single-channel method, this one does not call setMediaType or prepareContent
        // before handing the content to BatchShareHandler.
        new BatchShareHandler(mContext, mClientId, mediaTypes).share(content, callback, isHybrid);
    }

    /**
     * Fills in the host side of the statistics: the share time in milliseconds as a string, the
     * app and product ids from ShareConfigHolder, the host package name and CUID, and then the
     * host app's versionName. If the package lookup fails, the version is left as it was.
     */
    private void prepareContent(ShareContent content) {
        content.setShareTime(String.valueOf(System.currentTimeMillis()));
        StatisticsBean bean= content.getStatisticsBean();
        bean.setAppId(String.valueOf(ShareConfigHolder.getInstance(mContext).getAppId()));
        StatisticsActionData data = bean.getActionData();
        data.setHostPackageName(mContext.getPackageName());
        data.setHostProductId(String.valueOf(ShareConfigHolder.getInstance(mContext).getProductId()));
        data.setCuid(DeviceUtils.getCUID(mContext));
        PackageManager pm = mContext.getPackageManager();
        String versionName = "";
        try {
            PackageInfo pInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            if (pInfo != null) {
                versionName = pInfo.versionName;
                data.setAppVersion(String.valueOf(versionName));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        // Besides this instance, it releases the config singletons and resources, clears the OAuth
        // listener and calls ShareHandlerFactory.initHandlers before dropping the Context. The
        // next getInstance builds a fresh object.
        if (instance != null) {
            SocialConfig.release();
            ShareConfig.release();
            ShareConfigHolder.release();
            ResourceManager.release();
            SocialOAuthActivity.setAuthListener(null);
            ShareHandlerFactory.initHandlers();
            instance.mContext = null;
            instance = null;
        }
    }

    /**
     * 分享对外通知
     */
    private static class ShareListenerWrapper implements com.baidu.searchbox.share.ShareHandler {

        private com.baidu.searchbox.share.ShareHandler listener;

        private SocialShare socialShare;

        public ShareListenerWrapper(SocialShare socialShare, com.baidu.searchbox.share.ShareHandler listener) {
            this.socialShare = socialShare;
            this.listener = listener;
        }

        @Override
        public boolean startShare(SocialShare socialshare, ShareContent content, MediaType type, ShareCallback callback,
                                  int defaultHeight) {
            // Uses the SocialShare given at construction and falls back to the argument only when
            // none was stored. It returns false when there is no listener.
            if (socialShare == null) {
                this.socialShare = socialshare;
            }
            boolean result = false;
            if (listener != null) {
                result = listener.startShare(this.socialShare, content, type, callback, defaultHeight);
            }
            return result;
        }

        @Override
        public void prepareShare(ShareContent content) {
            // Each call is forwarded only when a listener exists.
            if (listener != null) {
                listener.prepareShare(content);
            }
        }

        @Override
        public void setShareTarget(String target) {
            if (listener != null) {
                listener.setShareTarget(target);
            }
        }

    }
}
