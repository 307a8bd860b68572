/*
 * Abstract bridge through which the feed module asks its host for services: networking and
 * cookies, caches, statistics, URL and file handling, login state, downloads, video, navigation
 * and device info. FeedRuntime keeps the installed implementation, set through setFeedContext.
 * Every method is abstract, so the class only defines the contract; NetType is its one concrete
 * part, pairing each network state with the short string in its type field.
 */
package com.baidu.searchbox.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.searchbox.feed.ad.util.DownloadListener;
import com.baidu.searchbox.feed.flag.FeedFlagChecker;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.report.EventFlow;
import com.baidu.searchbox.feed.tab.channel.TabProvider;
import com.baidu.searchbox.feed.template.FeedBarView;
import com.baidu.searchbox.feed.util.FeedConfigUtils;
import com.baidu.searchbox.feed.video.VideoPlayer;
import com.baidu.searchbox.feed.widget.feedflow.FeedFlowListener;
import com.baidu.searchbox.feed.widget.feedflow.FeedFlowView;
import com.baidu.searchbox.http.cookie.UrlCookieStore;

import java.io.File;
import java.util.Map;

public abstract class IFeedContext {

    public enum NetType {
        /**
         * Each constant's type field holds its short lowercase label; for example WIFI gives
         * "wifi" and NONE gives "no".
         */
        NONE("no"), WIFI("wifi"), _2G("2g"), _3G("3g"),_4G("4g"),UNKOWN("unknow");

        /**
         * Final and set only in the constructor, so each constant's label is fixed.
         */
        public final String type;

        NetType(String type) {
            this.type = type;
        }
    }

    public abstract UrlCookieStore getHttpClient(boolean isSecurity, boolean isSupportHttps);

    public abstract TabProvider getChannelInfo();

    public abstract void initialize(Context context);

    public abstract FeedConfigUtils getFeedConfig();

    public abstract void showToast(Context context, String info);

    public abstract boolean isFeedEnabled();

    public abstract void recordEvent(String eventName, String s);

    public abstract FeedFlagChecker getFeedLogger();

    public abstract boolean isHostTrusted(String url);

    public abstract boolean invokeCommand(Context context, String url);

    public abstract boolean isWebkitReady();

    public abstract NetType getNetType();

    public abstract String getNetStateName(boolean fromNetState);

    /**
     * Unlike getCache, this variant also takes a cacheType selector whose meaning is left to the
     * implementation.
     */
    public abstract EventFlow getDataCache(Context context, String cacheName, int cacheType);

    public abstract EventFlow getCache(Context context, String cacheName);

    public abstract void onEvent2(String ext, Map<String, String> values);

    public abstract void setCookie(String url);

    public abstract void notifyDownload(Context context, String url, String mimeType, String userAgent);

    public abstract void setUnionId(String unionId);

    public abstract String getUrlFromIntent(Intent intent);

    public abstract boolean isFileUri(Uri uri);

    public abstract boolean isHttpUri(Uri uri);

    public abstract String encodeUrl(String url);

    public abstract String getPhoneCUID();

    public abstract File getFileFromUri(Context context, Uri uri);

    public abstract void processFileUriIntent(Context context, File dirs, Intent intent);

    public abstract boolean isLoggedIn();

    public abstract String getUid2();

    public abstract void saveState(Bundle args);

    public abstract String processUrl(String nlpUrl);

    /**
     * The returned Uri is the handle later passed to pauseDownload and resumeDownload.
     */
    public abstract Uri resolveUri(Context context, String url, DownloadListener listener);

    public abstract VideoPlayer getDownloader(Context context);

    public abstract FeedFlowListener getFlowController();

    public abstract Object getCurrentTab();

    /**
     * Returns a FeedFlowView to the caller rather than void, so callers can use the view tied to
     * the started screen.
     */
    public abstract FeedFlowView startFeedActivity(Activity mActivity, String docid, String from, Bundle bundle);

    public abstract void clearCache();

    public abstract void bindBar(FeedItem item, FeedBarView.FavorListener listener);

    public abstract String getClientVersion();

    public abstract String getPhoneModel();

    public abstract String getOSVersion();


    /** Pauses the download that {@link #resolveUri} started. */
    public abstract void pauseDownload(Uri downloadUri);

    /** Resumes a paused download that {@link #resolveUri} started. */
    public abstract void resumeDownload(Uri downloadUri);

    /** Opens the host's share panel for a page. */
    public abstract void share(Context context, String url, String imageUrl, String title);
}
