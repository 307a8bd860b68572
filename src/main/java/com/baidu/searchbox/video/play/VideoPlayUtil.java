/*
 * Starts video playback through the "com.baidu.browser.videoplayer" plugin and offers helpers for
 * loading the plugin, checking its version and forwarding the back key. The public play methods
 * all go through playWithNetworkCheck. When asked to, it blocks playback without a network, or
 * asks for confirmation off Wi-Fi through PlayConfirmListener. Otherwise it goes to
 * launchPlayerPlugin. That method registers listeners with initPlugin, wraps the video in a
 * BdVideo, restores the resume position from play history, and invokes the plugin's "startPlay".
 * The JSON payload has a local, iQIYI or normal layout. lastSourceUrl is static state shared with
 * other classes.
 */
package com.baidu.searchbox.video.play;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.dialog.BoxActivityDialog;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.database.AutoRefreshDbHelper;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.history.VideoPlayHistoryDBControl;
import com.baidu.searchbox.video.history.VideoPlayHistoryItemInfo;
import com.baidu.searchbox.video.player.BasePlayer;
import com.baidu.searchbox.video.player.IVideoPlayer;
import com.baidu.searchbox.video.player.TypedPlayInfo;
import com.baidu.searchbox.video.plugin.listener.NativeLibsListener;
import com.baidu.searchbox.video.plugin.listener.PlayerLifecycleListener;
import com.baidu.searchbox.video.plugin.listener.QiyiPlayerListener;
import com.baidu.searchbox.video.plugin.listener.StatisticsListener;
import com.baidu.searchbox.video.plugin.listener.VideoPlayerListener;
import com.baidu.searchbox.video.plugin.model.BdVideo;
import com.baidu.searchbox.video.plugin.model.StoringInvokeCallback;
import com.baidu.searchbox.video.plugin.model.VideoJsonParser;
import com.baidu.searchbox.video.plugin.model.VideoJsonUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoPlayUtil {

    /**
     * Gates debug logging here and in PluginLoadTask.
     */
    static final boolean DEBUG = SearchBoxApp.DEBUG;

    /**
     * Matches http or https links whose host part begins with pan.baidu.com or yun.baidu.com,
     * followed by anything. A match tags the video with reserve "baiduyun", which is sent as
     * "videofrom".
     */
    public static final Pattern baiduYunUrlPattern = Pattern
            .compile("^(http|https)(://)(pan.baidu.com|yun.baidu.com).*");

    /**
     * Holds the web link of the most recent non-local launch. It is set before the plugin is
     * invoked and is left unchanged by local playback.
     */
    public static String lastSourceUrl;

    /**
     * Callback's interface lets you know when the VideoPlayer Plugin is ready
     * to run or failed to run.
     */
    public interface PluginLoadCallback {
        /**
         * Called when the VideoPlayer Plugin is ready to run.
         */
        void onPluginReady();

        /**
         * Called when the VideoPlayer Plugin failed to run.
         */
        void onPluginLoadFailed();
    }

    /**
     * Package-private bridge so PlayConfirmListener can reach the private startPlayerWithVideo.
     */
    static void startPlayerWithVideoFromConfirm(Context context,
            TypedPlayInfo typedPlayInfo, IVideoPlayer videoPlayerPlugin) {
        startPlayerWithVideo(context, typedPlayInfo, videoPlayerPlugin);
    }

    public static void addFilmShortcutIfNeeded() {
        // The shortcut refresh is posted only when the film shortcut option is enabled in
        // AutoRefreshDbHelper.
        if (AutoRefreshDbHelper.getInstance(SearchBoxApp.getAppContext()).isFilmShortcutEnabled()) {
            Utility.runOnUiThread(new ShortcutRefreshTask());
        }
    }


    /**
     * A networkChecking value of 1 turns on the network checks; any other value plays straight
     * away.
     */
    public static void playFromIntent(Context context, Intent intent, int networkChecking) {
        playFromIntentWithFlag(context, intent, networkChecking, false);
    }

    public static void playFromIntentWithFlag(Context context, Intent intent, int networkChecking, boolean needRestore) {

        if (DEBUG) {
            Log.d("VideoPlayUtil", "startPlay");
        }

        // No TypedPlayInfo or player is passed, so the intent extras are parsed into one later by
        // parseIntentVideo.
        playWithNetworkCheck(context, intent, null, networkChecking, null);
    }

    public static void playVideoInfo(Context context, TypedPlayInfo typedPlayInfo, int networkChecking, IVideoPlayer videoPlayerPlugin) {
        playWithNetworkCheck(context, null, typedPlayInfo, networkChecking, videoPlayerPlugin);
    }

    private static void playWithNetworkCheck(Context context, Intent intent, TypedPlayInfo typedPlayInfo, int networkChecking, IVideoPlayer videoPlayerPlugin) {
        // A non-null intent always wins: typedPlayInfo is ignored whenever an intent is given.
        boolean playVideoByIntent = intent != null;
        // Both checks apply only when networkChecking is 1. Without a connection playback stops
        // after the toast. On a non-Wi-Fi connection the dialog is shown, and its cancel button
        // has no listener, so it only closes. For example, networkChecking 0 on mobile data plays
        // at once.
        if (1 == networkChecking && !Utility.isNetworkConnected(context)) {
            // 判断网络连接，若无网络，则弹出toast提示
            Toast.makeText(context, R.string.video_toast_no_network,
                    Toast.LENGTH_SHORT).show();
        } else if (1 == networkChecking && !Utility.isWifiNetworkConnected(context)) {
            // 有网络连接，但不是wifi网络，则弹出对话框提示
            new BoxActivityDialog.Builder()
                    .setTitle(R.string.video_dialog_2g3g_title)
                    .setMessage(R.string.video_dialog_2g3g_message)
                    .setPositiveButton(R.string.video_play, new PlayConfirmListener(context,
                            playVideoByIntent, intent, typedPlayInfo, videoPlayerPlugin))
                    .setNegativeButton(R.string.dialog_negative_title_cancel, null).show();
        } else {
            // The intent is parsed here only on the no-dialog path; the dialog path parses it in
            // PlayConfirmListener when clicked.
            startPlayerWithVideo(context, playVideoByIntent ? parseIntentVideo(intent) : typedPlayInfo,
                    videoPlayerPlugin);
        }
    }

    /**
     * 判断视频播放插件是否已安装
     */
    public static boolean isPluginInstalled(Context context) {
        // Any non-negative install version counts as installed.
        return getPluginVersion(context) >= 0;
    }

    /**
     * 同步加载视频播放器插件
     *
     * @param context 用于加载插件的上下文
     * @return 是否加载成功
     */
    public static boolean syncLoadPluginClasses(Context context) {
        long start = System.currentTimeMillis();
        // Blocks the calling thread until the load finishes and returns the loader's success flag.
        boolean result = TargetActivatorProxy.loadTargetNoCheck(context,
                "com.baidu.browser.videoplayer");
        if (DEBUG) {
            Log.d("VideoPlayUtil",
                    "syncLoadVideoPluginClasses cost: " + (System.currentTimeMillis() - start));
        }
        return result;
    }

    /**
     * 异步加载视频播放器插件，操作会立即返回
     *
     * @param context 用于加载插件的上下文
     * @param cb      操作完成后的回调
     */
    public static void loadPluginAsync(Context context, PluginLoadCallback cb) {
        // A null callback means nothing is loaded at all. Otherwise the load runs later on the UI
        // thread and this returns at once.
        if (cb != null) {
            Utility.runOnUiThread(new PluginLoadTask(context, cb));
        }
    }

    private static void startPlayerWithVideo(Context context, TypedPlayInfo typedPlayInfo,
            IVideoPlayer videoPlayerPlugin) {
        // 启动播放器
        if (DEBUG) {
            Log.d("VideoPlayUtil", "startVideoPlayerByMeg");
        }
        launchPlayerPlugin(context, typedPlayInfo, videoPlayerPlugin);
    }

    private static void launchPlayerPlugin(Context context, TypedPlayInfo videoInfo,
            IVideoPlayer videoPlayerPlugin) {
        // videoInfo must be non-null; every field read below comes from it.
        String videoPageUrl = videoInfo.getPageUri();
        String videoWebLink = videoInfo.getVideoWebUri();
        String videoLocalLink = videoInfo.getVideoLocalUri();
        // Despite its name, imgUrl holds getTitle(), which becomes both the BdVideo title and the
        // list name passed to buildVideoListJson.
        String imgUrl = videoInfo.getTitle();

        // Listeners are registered again before each startPlay, so callbacks reach the player
        // passed for this launch.
        initPlugin(context, videoPlayerPlugin);

        BdVideo mVideoArray = new BdVideo();
        mVideoArray.setTitle(imgUrl);
        ArrayList<BdVideo> videoList = new ArrayList<BdVideo>(1);
        videoList.add(mVideoArray);
        String source = "videoframe";
        // The source string tells the plugin the caller: "bdvideoplayer" when launched from
        // MainActivity, "videoframe" otherwise.
        if (context instanceof MainActivity) {
            source = "bdvideoplayer";
        }

        // Only a null local link leads to web playback; parseIntentVideo yields null when the
        // extra is absent. Local history is keyed by the local path itself.
        if (videoLocalLink != null) {
            // 视频本地地址播放，使用通用视频播放器
            mVideoArray.setPlayUrl(videoLocalLink);
            restoreHistoryProgress(mVideoArray, videoLocalLink, context);

            // The local payload uses the keys "currentlength"/"totallength" and repeats the play
            // URL as "local_path". The web payloads use "current_pos"/"duration" instead. No
            // statistics event is sent on this path.
            PluginInvoker
                    .invokePlugin(
                            context,
                            "com.baidu.browser.videoplayer",
                            "startPlay",
                            source,
                            VideoJsonUtils.buildVideoListJson(
                                    imgUrl,
                                    "normal",
                                    VideoJsonUtils.buildJsonFromPairs(
                                            new String[] { // keys
                                                    "videotype",
                                                    "title",
                                                    "play_url",
                                                    "currentlength",
                                                    "totallength",
                                                    "local_path" },
                                            "" + mVideoArray.getType(), // videotype
                                            mVideoArray.getTitle(), // title
                                            mVideoArray.getPlayUrl(), // play_url
                                            mVideoArray.getCurrentLength(), // current_len
                                            mVideoArray.getTotalLength(), // total_len
                                            mVideoArray.getPlayUrl() // local_path
                                    )).toString(), null, null);
        } else {
            // An empty link skips the pattern check, so no "baiduyun" tag is set.
            if (!TextUtils.isEmpty(videoWebLink)
                    && baiduYunUrlPattern.matcher(videoWebLink).matches()) {
                mVideoArray.setReserve("baiduyun");
            }
            // The iQIYI player needs both an iQIYI host and a player type equal to the
            // PLAYER_TYPE_IQIYI ordinal; either one alone falls back to the normal player.
            boolean useIqiyiPlayer = isIqiyiUrl(videoWebLink)
                    && videoInfo.getPlayerType() == IVideoPlayer.PlayerType.PLAYER_TYPE_IQIYI.ordinal();
            lastSourceUrl = videoWebLink;
            String historyKey;
            if (useIqiyiPlayer) {
                mVideoArray.setSourceUrl(videoWebLink);
                // For iQIYI, history is keyed by the link without its query. When that key is null
                // (empty link), restoring is skipped.
                historyKey = stripUrlQuery(videoWebLink);
                if (!TextUtils.isEmpty(historyKey)) {
                    restoreHistoryProgress(mVideoArray, historyKey, context);
                }
            } else {
                // Normal playback sets play_url instead of source_url.
                mVideoArray.setPlayUrl(videoWebLink);
                // History is keyed by the page URL unless the source type is -1, in which case the
                // web link is used.
                historyKey = videoInfo.getSourceType() != -1 ? videoPageUrl
                        : videoWebLink;
                restoreHistoryProgress(mVideoArray, historyKey, context);
            }

            if (useIqiyiPlayer) {
                // 调用爱奇艺播放器
                PluginInvoker
                        .invokePlugin(
                                context,
                                "com.baidu.browser.videoplayer",
                                "startPlay",
                                source,
                                VideoJsonUtils.buildVideoListJson(
                                        imgUrl,
                                        "iqiyi",
                                        VideoJsonUtils.buildJsonFromPairs(
                                                new String[] { // keys
                                                        "title",
                                                        "source_url",
                                                        "play_url",
                                                        "current_pos",
                                                        "duration",
                                                        "videofrom" },
                                                mVideoArray.getTitle(), // title
                                                mVideoArray.getSourceUrl(), // source_url
                                                mVideoArray.getPlayUrl(), // play_url
                                                mVideoArray.getCurrentLength(), // current_pos
                                                mVideoArray.getTotalLength(), // duration
                                                mVideoArray.getReserve() // videofrom
                                        )).toString(), null, null);
                if (DEBUG) {
                    Log.d("VideoPlayUtil", "iqiyi source startActivity");
                }

            } else {
                // The normal payload matches the iQIYI one except for the "normal" list type and
                // an extra "videotype":"normal" pair.
                PluginInvoker
                        .invokePlugin(
                                context,
                                "com.baidu.browser.videoplayer",
                                "startPlay",
                                source,
                                VideoJsonUtils.buildVideoListJson(
                                        imgUrl,
                                        "normal",
                                        VideoJsonUtils.buildJsonFromPairs(
                                                new String[] { // keys
                                                        "videotype",
                                                        "title",
                                                        "source_url",
                                                        "play_url",
                                                        "current_pos",
                                                        "duration",
                                                        "videofrom" },
                                                "normal",
                                                mVideoArray.getTitle(), // title
                                                mVideoArray.getSourceUrl(), // source_url
                                                mVideoArray.getPlayUrl(), // play_url
                                                mVideoArray.getCurrentLength(), // current_pos
                                                mVideoArray.getTotalLength(), // duration
                                                mVideoArray.getReserve() // videofrom
                                        )).toString(), null, null);
                if (DEBUG) {
                    Log.d("VideoPlayUtil", "normal source startActivity");
                }
            }
            // This event fires for both web paths but never for local playback.
            StatisticsHelper.onEvent(context, "015401");
        }

    }

    /**
     * Null or empty input gives null. A "?" after the first character cuts the query, so
     * "v.html?id=7" becomes "v.html". A "?" at index 0 keeps the whole string, so "?a=1" is
     * returned unchanged.
     */
    private static String stripUrlQuery(String videoWebLink) {
        String historyKey;
        if (TextUtils.isEmpty(videoWebLink)) {
            historyKey = null;
        } else {
            final int index = videoWebLink.indexOf("?");
            historyKey = index > 0 ? videoWebLink.substring(0, index) : videoWebLink;
        }
        return historyKey;
    }

    public static void initPlugin(Context context, IVideoPlayer videoPlayerPlugin) {
        // The "listeners" array names five categories in the same order as the listener objects
        // passed to "init" below: player, statics, activity, libs, qiyi_player.
        JSONArray cateArray = new JSONArray();
        JSONObject initParams = new JSONObject();
        JSONObject playerCate = new JSONObject();
        JSONObject staticsCate = new JSONObject();
        JSONObject activityCate = new JSONObject();
        JSONObject libsCate = new JSONObject();
        JSONObject qiyiPlayerCate = new JSONObject();

        try {
            playerCate.put("cate", "player");
            staticsCate.put("cate", "statics");
            activityCate.put("cate", "activity");
            libsCate.put("cate", "libs");
            qiyiPlayerCate.put("cate", "qiyi_player");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cateArray.put(playerCate);
        cateArray.put(staticsCate);
        cateArray.put(activityCate);
        cateArray.put(libsCate);
        cateArray.put(qiyiPlayerCate);
        try {
            initParams.put("listeners", cateArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VideoPlayerListener addlistener = new VideoPlayerListener(context);
        StatisticsListener statisticsListener = new StatisticsListener(context);
        PlayerLifecycleListener lifecycleListener = new PlayerLifecycleListener();
        NativeLibsListener nativeLibsListener = new NativeLibsListener(context);
        QiyiPlayerListener iqiyiPlayerListener = new QiyiPlayerListener(context);

        addlistener.setPlayer(videoPlayerPlugin);
        iqiyiPlayerListener.setPlayer(videoPlayerPlugin);
        // The cast requires videoPlayerPlugin to be a BasePlayer or null; any other IVideoPlayer
        // throws ClassCastException here.
        statisticsListener.setPlayer((BasePlayer)videoPlayerPlugin);

        InvokeListener[] listeners = {
                addlistener,
                statisticsListener,
                lifecycleListener,
                nativeLibsListener,
                iqiyiPlayerListener,
        };

        // The listeners go with the "init" call under the "bdvideoplayer" source, so they are
        // registered before any "startPlay".
        PluginInvoker.invokePlugin(context, "com.baidu.browser.videoplayer",
                        "init", "bdvideoplayer",
                        initParams.toString(), null, null, listeners, 0, null);
    }

    public static boolean handleKeyBack(int keyCode) {
        // The plugin is asked only for the back key and only when it is installed; every other
        // case returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && isPluginInstalled(SearchBoxApp.getAppContext())) {
            int id = BasePlayer.getPlayerId();
            // The player id sent is one less than BasePlayer.getPlayerId(). When getPlayerId()
            // returns 1, the result is 0, nothing is sent and false is returned.
            id--;
            if (id != 0) {
                StoringInvokeCallback callback = new StoringInvokeCallback(SearchBoxApp.getAppContext(), null);
                callback.objects = new Object[1];
                callback.objects[0] = SearchBoxApp.getAppContext();
                PluginInvoker.invokePlugin(SearchBoxApp.getAppContext(), "com.baidu.browser.videoplayer",
                        "keyBack", "bdvideoplayer",
                        VideoJsonParser.singlePairToJsonString("player_id", id + ""),
                        callback, null);
                // The result is read right after invokePlugin returns. Boolean.parseBoolean yields
                // false for null or anything but "true", ignoring case.
                String resultStr = callback.getResult();
                boolean result = Boolean.parseBoolean(VideoJsonParser.getJsonField(resultStr,
                        "result"));
                return result;
            }
        }
        return false;
    }

    public static long getPluginVersion(Context context) {
        return PluginCache.getInstance("com.baidu.browser.videoplayer").getInstallVersion(context);
    }

    public static boolean isOldPluginVersion(Context context) {
        long version = VideoPlayUtil.getPluginVersion(context);
        // For example, versions 1030 and 2048 count as old, while 2016 and 2049 do not.
        return 2016 > version || version == 2048;
    }

    public static boolean isPluginVersionSupported(Context context) {
        long version = VideoPlayUtil.getPluginVersion(context);
        // Support starts at 1030, so a version from 1030 to 2015 is both supported and old.
        return version >= 1030;
    }

    /**
     * Looks up the play record keyed by the MD5 form of historyKey. Without a record, the BdVideo
     * is left untouched.
     */
    public static void restoreHistoryProgress(BdVideo mVideoArray, String historyKey,
                                              Context context) {
        // 取出历史记录, 准备恢复用
        VideoPlayHistoryItemInfo history = VideoPlayHistoryDBControl.getInstance(context)
                .getRecordById(VideoPlayHistoryItemInfo.toUrlMd5(historyKey));
        if (null != history) {
            try {
                long current = Long.valueOf(history.getVideoCurLength());
                long total = Long.valueOf(history.getVideoTotalLength());
                // 如果是已经播完，则下次播从0开始
                if (current > 0 && current == total) {
                    history.setVideoCurLength("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 如果不为空的话，则保持原样，如果为空，则设为“0”
            String mVideoCurLength = history.getVideoCurLength();
            mVideoArray.setCurrentLength(TextUtils.isEmpty(mVideoCurLength) ? "0" : mVideoCurLength);
            mVideoArray.setTotalLength(history.getVideoTotalLength());
        }
    }

    /**
     * Any host containing "qiyi.com" matches, which also covers "iqiyi.com". Malformed input makes
     * the URL constructor throw MalformedURLException, which is caught, and the method returns
     * false.
     */
    private static boolean isIqiyiUrl(String urlStr) {
        boolean isIqiyiUrl = false;
        try {
            URL url = new URL(urlStr);
            String host = url.getHost();
            if (host.contains("qiyi.com") || host.contains("iqiyi.com")) {
                isIqiyiUrl = true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return isIqiyiUrl;
    }

    /**
     * Each missing extra becomes null. The type is "Local" when the local URL is non-empty,
     * otherwise "H5".
     */
    static TypedPlayInfo parseIntentVideo(Intent intent) {
        String pageUrl = intent.getStringExtra("com.baidu.searchbox.video.VideoPlayerActivity.webpage_url");
        String url = intent.getStringExtra("com.baidu.searchbox.video.VideoPlayerActivity.src_url_name");
        String title = intent.getStringExtra("com.baidu.searchbox.video.VideoPlayerActivity.webpage_title");
        String localUrl = intent.getStringExtra("com.baidu.searchbox.video.VideoPlayerActivity.local_ur");

        return new TypedPlayInfo(pageUrl, url, localUrl, title, null,
                null, null, 0, !TextUtils.isEmpty(localUrl) ? "Local" : "H5");
    }
}
