/*
 * Plays a video either through VideoPlayUtil or through the video player plugin, and records watch
 * progress in the play history database. When the old-plugin-version check is false, the
 * constructor runs init. That path asks for the plugin to load, creates a plugin player under a
 * fresh id, and sends the plugin a one-video series. Every later plugin call carries the same
 * player_id. play() reports the event, posts interrupts, then dispatches on mUsePlugin.
 * saveHistory expects the BdVideoSeries the player hands back.
 */
package com.baidu.searchbox.video.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.feed.tts.FeedTtsExternalHandler;
import com.baidu.searchbox.music.bridge.CallInterruptHandler;
import com.baidu.searchbox.plugin.api.ObjectInvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.video.history.VideoPlayHistoryDBControl;
import com.baidu.searchbox.video.history.VideoPlayHistoryItemInfo;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.plugin.model.BdVideo;
import com.baidu.searchbox.video.plugin.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.model.VideoJsonConverter;
import com.baidu.searchbox.video.plugin.model.VideoJsonParser;
import com.baidu.searchbox.video.plugin.model.VideoSeriesParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultPlayer extends BasePlayer implements VideoPlayUtil.PluginLoadCallback {
    /**
     * The tag is static, so every instance shares it. Each player created on the init path
     * overwrites it, and logs and interrupt posts then use the most recent player's tag.
     */
    public static String sTag = "DefaultVideoPlayer";
    public static final boolean DEBUG = AppRuntime.DEBUG;
    /**
     * Set only in createPluginPlayer. When init is skipped it keeps the int default 0.
     */
    private int mPlayerId;
    private boolean mUsePlugin = false;
    /**
     * Read only by createPluginPlayer, where it adds a third pair, player_vtype_ext=from_third, to
     * the create parameters.
     */
    private boolean mFromThird = false;

    public DefaultPlayer(Context context, VideoPlayInfo playInfo) {
        super(context, playInfo);
        mUsePlugin = VideoPlayUtil.isOldPluginVersion(context);
        if (!mUsePlugin) {
            init(context, playInfo);
            // Runs after init so that mPlayerId is already assigned. For id 3 the tag becomes
            // "DefaultVideoPlayer@3", replacing the "DefaultVideoPlayer3" that createPluginPlayer
            // set.
            sTag = "DefaultVideoPlayer" + "@" + mPlayerId;
        }
    }

    public DefaultPlayer(Context context, VideoPlayInfo playInfo, boolean fromThird) {
        super(context, playInfo);
        // Must be assigned before init, because createPluginPlayer reads it while building the
        // create parameters.
        this.mFromThird = fromThird;
        mUsePlugin = VideoPlayUtil.isOldPluginVersion(context);
        if (!mUsePlugin) {
            init(context, playInfo);
            sTag = "DefaultVideoPlayer" + "@" + mPlayerId;
        }
    }

    @Override
    public void play() {
        if (mPlayInfo != null) {
            super.play();
            if (DEBUG) {
                Log.d(sTag, "DefaultVideoPlayer play");
            }
            // Both handlers get an interrupt under this player's tag before playback is started.
            FeedTtsExternalHandler.postInterrupt(sTag);
            CallInterruptHandler.postInterrupt(sTag);
            // When mUsePlugin is true, playback goes through VideoPlayUtil.playVideoInfo. When it
            // is false, playback goes through the plugin's "play" action.
            if (mUsePlugin) {
                playNative();
            } else {
                playByPlugin();
            }
        }

    }

    /**
     * Works only on a TypedPlayInfo; any other info type is just logged in debug builds. It stamps
     * the player type as the ordinal of PLAYER_TYPE_DEFAULT, which is 2. It then passes mode 0
     * when a local uri exists and 1 otherwise, with this player as the load callback.
     */
    public void playNative() {
        if (mPlayInfo != null && mPlayInfo instanceof TypedPlayInfo) {
            TypedPlayInfo videoPlayInfo = (TypedPlayInfo) mPlayInfo;
            videoPlayInfo.setPlayerType(PlayerType.PLAYER_TYPE_DEFAULT.ordinal());
            VideoPlayUtil.playVideoInfo(mContext, videoPlayInfo, videoPlayInfo.getVideoLocalUri() != null ?
                    0 : 1, this);
        } else {
            if (DEBUG) {
                Log.e(sTag, "DefaultVideoPlayer video play info error, please check info type");
            }
        }
    }

    private void playByPlugin() {
        // The payload is only the player id, so the plugin must already hold the series sent by
        // setDataSource for that id.
        String string = VideoJsonParser.singlePairToJsonString("player_id", "" + mPlayerId);// 单值
        // The "from" value depends only on whether the context is a MainActivity.
        String from = mContext instanceof MainActivity ? "bdvideoplayer" : "videoframe";
        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "play", from, string, null, null, null, 0, null);
    }

    @Override
    public void saveHistory(Object data) {
        // Both casts throw ClassCastException for other types, so data must be a BdVideoSeries and
        // the play info a TypedPlayInfo.
        BdVideoSeries videoSeries = (BdVideoSeries) data;
        TypedPlayInfo playInfo = (TypedPlayInfo) mPlayInfo;
        BdVideo video = videoSeries.getSelectedVideo();
        if (playInfo != null && video != null) {
            if (DEBUG) {
                Log.d("MonitorLog", "currentLength: " + video.getCurrentLength());
                Log.d("MonitorLog", "totalLength: " + video.getTotalLength());
            }
            // The uri picks the history key. The local uri wins; otherwise a source type of -1
            // picks the selected video's play url, and any other source type picks the page uri.
            // Example: no local uri and sourceType 0 gives the page uri.
            String uri = null;
            if (playInfo.mVideoLocalUri != null) {
                uri = playInfo.mVideoLocalUri;
            } else {
                if (playInfo.getSourceType() == -1) {
                    uri = video.getPlayUrl();
                } else {
                    uri = playInfo.mPageUri;
                }
            }
            VideoPlayHistoryItemInfo historyItemInfo = new VideoPlayHistoryItemInfo();
            // Progress is stored as "current/total" using the series' own length strings.
            String playProgress = videoSeries.getCurrentLengthString() + "/" + videoSeries.getTotalLengthString();
            // The record id is derived from the chosen uri by toUrlMd5.
            historyItemInfo.setId(VideoPlayHistoryItemInfo.toUrlMd5(uri));
            historyItemInfo.setPlayProgress(playProgress);
            // Records from this player use source type 0; IqiyiPlayer uses 1.
            historyItemInfo.setSourceType(0);
            historyItemInfo.setStartPlayTime(System.currentTimeMillis());
            historyItemInfo.setTitle(video.getTitle());
            historyItemInfo.setUrl(uri);
            historyItemInfo.setVideoCurLength(video.getCurrentLength());
            historyItemInfo.setVideoTotalLength(video.getTotalLength());
            historyItemInfo.setVid(playInfo.getVid());
            historyItemInfo.setVideoType(playInfo.getAlbumId());
            historyItemInfo.setIdx(playInfo.getEpisode());

            if (DEBUG) {
                Log.d(sTag, "BdVideoSeries : " + videoSeries.toString());
                Log.d(sTag, "save video info  : " + historyItemInfo.toString());
            }

            // Nothing is written unless the history item reports itself displayable.
            if (historyItemInfo.isDisplayable()) {
                VideoPlayHistoryDBControl.getInstance(mContext).saveHistory(historyItemInfo, false);
            }
        }
    }

    /** init goes on at once after asking for the plugin, so a finished load has nothing left to do. */
    @Override
    public void onPluginReady() {
    }

    @Override
    public void onPluginLoadFailed() {
    }

    /**
     * The order is required. createPluginPlayer assigns mPlayerId, and setDataSource writes that
     * id into the series JSON, so swapping them would send the wrong id. The plugin load is only
     * requested here and is not waited on.
     */
    private void init(Context context, VideoPlayInfo playInfo) {
        VideoPlayUtil.loadPluginAsync(context, this);
        createPluginPlayer(context);
        setDataSource(playInfo);
    }

    /**
     * Builds a one-video series from the local uri and title. It restores saved progress into the
     * video, serializes the series, adds player_id, and hands the result to the plugin's
     * "setZeusSeries". An empty local uri sends nothing, and a JSONException is only printed.
     */
    public void setDataSource(VideoPlayInfo videoInfo) {
        if (videoInfo != null) {
            String videoSource = videoInfo.getVideoLocalUri();
            String pageUrl = videoInfo.getVideoLocalUri();
            String title = videoInfo.getTitle();

            if (DEBUG) {
                Log.d(sTag, "setDataSource " + videoSource + " " + pageUrl + " " + title);
            }

            if (!TextUtils.isEmpty(videoSource)) {
                BdVideoSeries series = new BdVideoSeries();
                BdVideo video = new BdVideo();
                video.setTitle(title);
                video.setPlayUrl(videoSource);
                VideoPlayUtil.restoreHistoryProgress(video, pageUrl, mContext);
                series.setTitle(title);
                List<BdVideo> list = new ArrayList<BdVideo>();
                list.add(video);
                series.setVideoList(list);
                JSONObject root = VideoJsonConverter.seriesToJsonObject(series);
                if (root != null) {
                    try {
                        root.putOpt("player_id", "" + mPlayerId);
                        String seriesString = root.toString();
                        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "setZeusSeries", "bdvideoplayer", seriesString, null, null, null, 0, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void createPluginPlayer(Context context) {
        // Claims the next shared id. With sPlayerId at 1, this player gets id 1 and the counter
        // moves to 2, so every player created this way gets a distinct id.
        mPlayerId = sPlayerId;
        sTag = "DefaultVideoPlayer" + mPlayerId;
        sPlayerId++;
        // The create parameters always carry player_id and player_vtype=VP_OFFLINE. A third-party
        // player adds player_vtype_ext=from_third.
        String params = mFromThird ? VideoSeriesParser.threePairsToJsonString("player_id", "" + mPlayerId, "player_vtype", "VP_OFFLINE", "player_vtype_ext", "from_third") : VideoSeriesParser.twoPairsToJsonString("player_id", "" + mPlayerId, "player_vtype", "VP_OFFLINE");
        ObjectInvokeCallback callback = new DefaultPlayerCallback(this);
        // The callback carries the creating context in objects[0], alongside its reference to this
        // player.
        callback.objects = new Object[1];
        callback.objects[0] = context;
        PluginInvoker.invokePlugin(context, "com.baidu.browser.videoplayer", "createPlayer", "bdvideoplayer", params, null, callback, null, 0, null);
    }
}
