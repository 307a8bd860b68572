/*
 * Adapts host app services to the feed module's IFeedContext. URL processing, statistics, network
 * type, sharing, favourites, downloads and landing-page cache clean-up are each delegated to an
 * app-side singleton or helper. Construction copies the current font size level into FeedRuntime
 * and subscribes to ContentMessage on RxBus, so later font size changes reach onEvent through
 * FeedEventSubscriber. Favouriting runs as an Rx chain: FeedFavorSaveFunction on an io thread,
 * then FeedBarSaveCallback on the main thread. A download started by resolveUri reports back
 * through a FeedDownloadListener, and the pause, resume, delete and cancel methods act on a
 * download Uri such as the one resolveUri returns.
 */
package com.baidu.searchbox.home.feed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.performance.StartupSpeedStats;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.config.message.ContentMessage;
import com.baidu.searchbox.database.NewTipAlertDBControl;
import com.baidu.searchbox.downloads.ext.DownloadInfoListener;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.IFeedContext;
import com.baidu.searchbox.feed.ad.util.DownloadListener;
import com.baidu.searchbox.feed.flag.FeedFlagChecker;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.report.EventFlow;
import com.baidu.searchbox.feed.tab.channel.TabProvider;
import com.baidu.searchbox.feed.template.FeedBarView;
import com.baidu.searchbox.feed.tts.ui.FeedTtsDispatcher;
import com.baidu.searchbox.feed.util.FeedConfigUtils;
import com.baidu.searchbox.feed.video.VideoPlayer;
import com.baidu.searchbox.feed.widget.feedflow.FeedFlowListener;
import com.baidu.searchbox.feed.widget.feedflow.FeedFlowView;
import com.baidu.searchbox.home.HomeFlowStatistics;
import com.baidu.searchbox.home.feed.multitab.MultiTabItemDataManager;
import com.baidu.searchbox.home.feed.multitab.ui.MultiTabManagerActivity;
import com.baidu.searchbox.home.feed.ubc.FeedEventPoster;
import com.baidu.searchbox.home.feed.ubc.FeedUbcSwitch;
import com.baidu.searchbox.home.feed.ubc.UbcFlowWrapper;
import com.baidu.searchbox.home.feed.util.LandingFileCache;
import com.baidu.searchbox.http.cookie.UrlCookieStore;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.reactnative.views.page.RNPageView;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.util.FontSizeHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.WebpUtils;
import com.baidu.searchbox.util.speedflow.HomeSpeedLoggerHolder;
import com.baidu.ubc.UbcStatistics;

import java.io.File;
import java.util.Map;

import rx.Observable;

public class FeedContextImpl extends IFeedContext {
    /**
     * The application context, taken once in the constructor. The app-wide singletons, download
     * manager and string resources below are looked up with it, not with the context a caller
     * passes in.
     */
    private Context mContext;
    /**
     * Created on first use by processUrl or getNetStateName and reused after that. getPhoneCUID
     * does not use this field and fetches the instance on every call.
     */
    private UrlProcessor mBaiduIdentityManager;

    public FeedContextImpl() {
        mContext = SearchBoxApp.getAppContext();
        // Copies the level as it stands now, because onEvent only sees changes made after the
        // subscription below exists.
        setFontSize(FontSizeHelper.getFontSizeLevel(mContext));
        // Registration comes after the font size is copied. From then on, each ContentMessage goes
        // through FeedEventSubscriber to onEvent.
        this.registerEventListener();
    }

    public void setFontSize(int fontSizeLevel) {
        FeedRuntime.setFontSizeLevel(fontSizeLevel);
    }

    public void onEvent(ContentMessage event) {
        // message id 1 carries the new font size level
        if (event.messageId == 1) {
            // A message with id 1 whose content is not an Integer is dropped. Its
            // ClassCastException is printed only when GLOBAL_DEBUG is set, and the current font
            // level stays as it was.
            try {
                int fontSizeLevel = (Integer) event.messageContent;
                FeedRuntime.setFontSizeLevel(fontSizeLevel);
                if (FeedRuntime.GLOBAL_DEBUG) {
                    Log.d("feedContext", "receive font size change in feedContext");
                }
            } catch (ClassCastException e) {
                if (FeedRuntime.GLOBAL_DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public String processUrl(String url) {
        // The first call creates the processor from the application context. Later calls, from
        // here or from getNetStateName, reuse the same instance.
        if (mBaiduIdentityManager == null) {
            mBaiduIdentityManager = UrlProcessor.getInstance(mContext);
        }
        return mBaiduIdentityManager.processUrl(url);
    }

    @Override
    public String getNetStateName(boolean block) {
        if (mBaiduIdentityManager == null) {
            mBaiduIdentityManager = UrlProcessor.getInstance(mContext);
        }
        return mBaiduIdentityManager.getNetStateName(block);
    }

    @Override
    public boolean isLoggedIn() {
        return WebpUtils.isJellyBeanMr2OrLater();
    }

    @Override
    public boolean invokeCommand(Context context, String cmd) {
        return Utility.invokeCommand(context, cmd);
    }

    @Override
    public String getUrlFromIntent(Intent intent) {
        // The "url" extra wins. Only when it is null or empty is "bdsb_light_start_url" read, and
        // that value may itself be null. A null intent gives null.
        String url;
        if (intent == null) {
            url = null;
        } else {
            url = intent.getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                url = intent.getStringExtra("bdsb_light_start_url");
            }
        }
        return url;
    }


    @Override
    public String getUid2() {
        return "intent";
    }


    @Override
    public boolean isHostTrusted(String host) {
        // Answers from the new-tip alert store: true when that store holds an entry for host.
        return NewTipAlertDBControl.getInstance(mContext).hasNewTipAlert(host);
    }

    @Override
    public void setCookie(String host) {
        // Adds a new-tip alert entry for host to the same store that isHostTrusted reads.
        NewTipAlertDBControl.getInstance(mContext).addNewTipAlert(host);
    }

    @Override
    public VideoPlayer getDownloader(Context context) {
        // Builds a new wrapper around the caller's context on each call; nothing is cached here.
        return new VideoPlayerWrapper(context);
    }

    @Override
    public void onEvent2(String eventId, Map<String, String> map) {
        UbcStatistics.onEvent(eventId, map);
    }

    @Override
    public void recordEvent(String channelId, String eventInfo) {
        // The channel id becomes the UBC event id and eventInfo its string payload. The other
        // overload sends a key/value map instead.
        UbcStatistics.onEvent(channelId, eventInfo);
    }

    @Override
    public UrlCookieStore getHttpClient(boolean includeAluid, boolean enableExceptionReport) {
        // Returns a new cookie callback on each call, with both flags passed through unchanged.
        return new SearchCookieCallback(includeAluid, enableExceptionReport);
    }

    public void registerEventListener() {
        RxBus.subscribe(this, ContentMessage.class, new FeedEventSubscriber(this));
    }

    /** The feed calls this after it cleared its cache; the cached landing pages go as well. */
    @Override
    public void initialize(Context context) {
        LandingFileCache.removeAllLandingAsync(context);
    }

    /** The landing cache key ("searchbox://?...") of a feed item's command. */
    @Override
    public String encodeUrl(String url) {
        return LandingFileCache.buildFeedSearchboxUrl(url);
    }

    /** The feed removed an item; its cached landing page (by cache key) is dropped. */
    @Override
    public void showToast(Context context, String text) {
        LandingFileCache.removeLandingAsync(context, text);
    }

    @Override
    public FeedConfigUtils getFeedConfig() {
        return StartupSpeedStats.getInstance();
    }

    @Override
    public FeedFlowListener getFlowController() {
        return FeedTtsDispatcher.getInstance();
    }

    @Override
    public void setUnionId(String unionId) {
        // The logger may be absent. In that case only HomeFlowStatistics is reset and given the
        // new union id and stage "0".
        if (HomeSpeedLoggerHolder.getInstance(mContext) != null) {
            HomeSpeedLoggerHolder.getInstance(mContext).reset();
            HomeSpeedLoggerHolder.getInstance(mContext).setStage(0);
        }
        HomeFlowStatistics.reset();
        HomeFlowStatistics.setUnionId(unionId);
        HomeFlowStatistics.setStage("0");
    }

    @Override
    public void clearCache() {
        // Resets the same two recorders as setUnionId, but sets no union id and no stage
        // afterwards.
        if (HomeSpeedLoggerHolder.getInstance(mContext) != null) {
            HomeSpeedLoggerHolder.getInstance(mContext).reset();
        }
        HomeFlowStatistics.reset();
    }

    @Override
    public NetType getNetType() {
        NetType netType = NetType.UNKOWN;
        // Maps NetworkUtils' class string to NetType. "unknow", and any string not listed such as
        // "5g", gives UNKOWN.
        switch (NetworkUtils.getNetworkClass()) {
            case "2g":
                netType = NetType._2G;
                break;
            case "3g":
                netType = NetType._3G;
                break;
            case "4g":
                netType = NetType._4G;
                break;
            case "wifi":
                netType = NetType.WIFI;
                break;
            case "no":
                netType = NetType.NONE;
                break;
            case "unknow":
            default:
                netType = NetType.UNKOWN;
        }
        return netType;
    }

    @Override
    public String getOSVersion() {
        return Utility.getSysVersion();
    }

    @Override
    public String getClientVersion() {
        return Utility.readFourDotVersionName();
    }

    @Override
    public String getPhoneModel() {
        return Utility.getDeviceModelName();
    }

    @Override
    public String getPhoneCUID() {
        // Fetches the UrlProcessor anew on each call rather than using the cached
        // mBaiduIdentityManager.
        return UrlProcessor.getInstance(mContext).getUid();
    }

    @Override
    public EventFlow getCache(Context context, String eventId) {
        // Returns a new UbcFlowWrapper for eventId on each call. getDataCache does the same but
        // also passes the int value.
        return new UbcFlowWrapper(eventId);
    }

    @Override
    public EventFlow getDataCache(Context context, String eventId, int value) {
        return new UbcFlowWrapper(eventId, value);
    }

    @Override
    public FeedFlowView startFeedActivity(Activity context, String url, String params, Bundle bundle) {
        return new RNPageView();
    }

    @Override
    public Object getCurrentTab() {
        return new FeedEventPoster();
    }

    @Override
    public TabProvider getChannelInfo() {
        return MultiTabItemDataManager.getInstance();
    }

    @Override
    public void notifyDownload(Context ctx, String title, String url, String content) {
        // Prepares the share: an empty content falls back to the app name, and an empty url is
        // passed as null.
        if (TextUtils.isEmpty(content)) {
            content = mContext.getResources().getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        // Unlike share, the fourth and fifth arguments here are title and url, the third comes
        // from ShareUtils.getShareContent, and the last argument is "other_image".
        ShareUtils.shareSync(ctx, content, ShareUtils.getShareContent(ctx, "", false), title, url, null, 1, false, false, "", "other_image");
    }

    @Override
    public FeedFlagChecker getFeedLogger() {
        return FeedUbcSwitch.getInstance();
    }

    @Override
    public void saveState(Bundle bundle) {
        // The activity is built and started from the application context. A null or empty bundle
        // adds no extras.
        Intent intent = new Intent(AppContextHolder.getAppContext(), MultiTabManagerActivity.class);
        if(bundle != null && bundle.size() > 0) {
            intent.putExtras(bundle);
        }
        Utility.startActivitySafely(AppContextHolder.getAppContext(), intent);
    }

    @Override
    public boolean isFeedEnabled() {
        return false;
    }

    @Override
    public void bindBar(FeedItem item, FeedBarView.FavorListener bar) {
        // Nothing happens, not even a toast, when the bar or its favourite is null.
        if (item.itemData.bar != null && item.itemData.bar.favourite != null) {
            // The favourite's userKey is the category used for parsing. FeedFavorSaveFunction
            // replaces it with the category already stored for the same key, if one exists.
            String category = item.itemData.bar.favourite.userKey;
            FavorModel newModel = FavorModel.parseFromJson(item.itemData.bar.favourite.content, category, "");
            // A failed parse (null) or a model whose isFileUrl is true ends in the save-failed
            // toast, and nothing is written.
            if (newModel != null && !newModel.isFileUrl()) {
                // The empty string only starts the chain. The map step runs the favourite toggle
                // on an io thread, and the bar then receives, on the main thread, the value
                // FavorDao.isFavored gives after that toggle.
                Observable.just("")
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .map(new FeedFavorSaveFunction(this, newModel))
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new FeedBarSaveCallback(this, bar));
            } else {
                Utility.showSingleToast(FeedRuntime.getAppContext(), FeedRuntime.getAppContext().getString(R.string.feed_save_fail));
            }
        }
    }

    @Override
    public boolean isWebkitReady() {
        return SearchBoxInitHelper.getInstance(SearchBoxApp.getAppContext()).isWebkitInited();
    }

    @Override
    public Uri resolveUri(Context context, String url, DownloadListener callback) {
        // Starts nothing and returns null when context is null, url is empty or callback is null.
        if (context != null && !TextUtils.isEmpty(url) && callback != null) {
            // The manager is keyed by the application context and package name. The caller's
            // context goes only to the listener, which uses it to open the finished file.
            DownloadTaskManager downloader = DownloadTaskManager.getInstance(mContext, mContext.getPackageName());
            Uri fileUri = downloader.startDownload(url, null, null, false, false, false, false);
            DownloadInfoListener listener = new FeedDownloadListener(this, callback, downloader, context);

            if (listener != null) {
                // From here on, updates for fileUri reach callback through
                // FeedDownloadListener.onDownloadUpdate.
                downloader.registerListener(mContext, fileUri, listener);
            }
            return fileUri;
        }
        return null;
    }

    @Override
    public boolean isFileUri(Uri uri) {
        // Deletes the download task for uri. The true result only says that a non-null uri was
        // passed on, not what deleteTask did.
        if (uri == null) {
            return false;
        }

        DownloadTaskManager downloader = DownloadTaskManager.getInstance(mContext, mContext.getPackageName());
        downloader.deleteTask(uri);
        return true;
    }

    @Override
    public boolean isHttpUri(Uri uri) {
        // Cancels the download for uri. Null handling and the return value match isFileUri.
        if (uri == null) {
            return false;
        }

        DownloadTaskManager downloader = DownloadTaskManager.getInstance(mContext, mContext.getPackageName());
        downloader.cancelDownload(uri);
        return true;
    }

    @Override
    public void pauseDownload(Uri downloadUri) {
        // A null Uri is ignored here and in resumeDownload; otherwise the call goes straight to
        // the download manager.
        if (downloadUri != null) {
            DownloadTaskManager.getInstance(mContext, mContext.getPackageName()).pauseDownload(downloadUri);
        }
    }

    @Override
    public void resumeDownload(Uri downloadUri) {
        if (downloadUri != null) {
            DownloadTaskManager.getInstance(mContext, mContext.getPackageName()).resumeDownload(downloadUri);
        }
    }

    /**
     * Shares a feed page: its title as the text, and its image when there is one. An empty title
     * falls back to the app name.
     */
    @Override
    public void share(Context context, String url, String imageUrl, String title) {
        if (context == null) {
            return;
        }
        // Unlike notifyDownload, content fills both text arguments, the url (null when empty)
        // comes before imageUrl, and the last argument is "feed".
        String content = TextUtils.isEmpty(title) ? mContext.getResources().getString(R.string.app_name) : title;
        ShareUtils.shareSync(context, content, content, TextUtils.isEmpty(url) ? null : url, imageUrl, null, 1, false, false, "", "feed");
    }

    @Override
    public File getFileFromUri(Context context, Uri uri) {
        // Turns a content Uri into a File by reading the "_data" column of the first row the query
        // returns. A null context, uri or resolver, an empty result or a null path all give null.
        if (context == null || uri == null) {
            return null;
        }

        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            String[] columns = new String[]{"_id", "_data"};
            Cursor cursor = cr.query(uri, columns, null, null, null);
            Uri fileUri = null;
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_data");
                    String path = cursor.getString(index);
                    if (path != null) {
                        // The path goes through Uri.parse and back to a string before becoming a
                        // File, so a plain path such as "/sdcard/a.apk" comes out unchanged.
                        fileUri = Uri.parse(path);
                    }
                }
            } finally {
                // Closing in finally releases the cursor even when the read throws. An exception
                // from close itself is printed, not rethrown.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (fileUri != null) {
                String fileUriStr = fileUri.toString();
                if (FeedRuntime.GLOBAL_DEBUG) {
                    Log.e("dht", "fileUri=" + fileUriStr);
                }

                if (!TextUtils.isEmpty(fileUriStr)) {
                    return new File(fileUriStr);
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public void processFileUriIntent(Context context, File file, Intent intent) {
        Utility.processFileUriIntent(context, file, intent);
    }
}
