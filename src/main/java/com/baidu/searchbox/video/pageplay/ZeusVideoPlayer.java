/*
 * Drives a video player that runs inside the com.baidu.browser.videoplayer plugin. Each call packs
 * a JSON string keyed by player_id and sends it through PluginInvoker.invokePlugin; where a value
 * is needed, the reply is read back from a StoringInvokeCallback. Construction assigns the id and
 * asks the plugin to create and initialise the player. play registers the listener set and starts
 * playback, setDataSource turns an integer-keyed map into series JSON, and end releases the plugin
 * player. The static currentPlayer is shared by all instances: many calls return early, or return
 * 0 or false, when another instance owns it, and pause or play end that other owner instead of
 * acting.
 */
package com.baidu.searchbox.video.pageplay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.ObjectInvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.util.FontSizeHelper;
import com.baidu.searchbox.video.history.VideoPlayHistoryDBControl;
import com.baidu.searchbox.video.history.VideoPlayHistoryItemInfo;
import com.baidu.searchbox.video.live.listener.LiveEventListener;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.player.BasePlayer;
import com.baidu.searchbox.video.player.VideoPlayInfo;
import com.baidu.searchbox.video.plugin.listener.NativeLibsListener;
import com.baidu.searchbox.video.plugin.listener.StatisticsListener;
import com.baidu.searchbox.video.plugin.listener.VideoPlayerListener;
import com.baidu.searchbox.video.plugin.model.BdVideo;
import com.baidu.searchbox.video.plugin.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.model.ForwardingInvokeCallback;
import com.baidu.searchbox.video.plugin.model.StoringInvokeCallback;
import com.baidu.searchbox.video.plugin.model.VideoJsonConverter;
import com.baidu.searchbox.video.plugin.model.VideoJsonParser;
import com.baidu.searchbox.video.plugin.model.VideoSeriesParser;
import com.baidu.webkit.sdk.BVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZeusVideoPlayer extends BasePlayer {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    /**
     * Static, so each constructor's reassignment changes the tag that every instance logs with.
     */
    private static String logTag = "BdVideoZeusPlayer";
    /**
     * Taken from the shared sPlayerId counter in createPlayer and sent as a string with nearly
     * every plugin call, so the plugin can tell players apart.
     */
    protected int playerId = 0;
    /**
     * Video type parsed from setDataSource key 103; getPlayerSource maps 3 to "Feed".
     */
    private int mType = 0;
    /**
     * Plugin listener of the "player" category; it also holds the LiveEventListener exposed by
     * setPlayerCallback and getPlayerCallback.
     */
    protected VideoPlayerListener pluginListener;

    // The player that currently owns the plugin; other instances are ignored or ended.
    public static ZeusVideoPlayer currentPlayer = null;

    /**
     * Listener given to zeusInit; end nulls it, after which setVideoPlayerListener does nothing.
     */
    private BdVideoZeusListener bridge;

    /**
     * Order matters: createPlayer assigns playerId, so the bridge tag and the zeusInit parameters
     * must come after it.
     */
    public ZeusVideoPlayer(Context context, VideoPlayInfo info) {
        super(context, info);
        bridge = new BdVideoZeusListener(context);
        pluginListener = new VideoPlayerListener(context);

        //create player
        createPlayer(context);

        bridge.setTag("" + playerId);

        initZeusPlayer(bridge);

        logTag = "BdVideoZeusPlayer@" + playerId;
    }

    /**
     * Sends {"player_id":"<id>"} to zeusInit with the given listener as the only InvokeListener.
     */
    public void initZeusPlayer(InvokeListener listener) {
        JSONObject param = new JSONObject();
        try {
            param.put("player_id", playerId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "zeusInit", "bdvideoplayer", param.toString(), null, null, new InvokeListener[]{listener}, 0, null);
    }

    public void setVideoPlayerListener(BVideoPlayer.VideoPlayerListener listener) {
        if (bridge != null && listener != null) {
            bridge.setPlayerListener(listener);
        }
    }

    public void setPlayerCallback(LiveEventListener callback) {
        if (pluginListener != null) {
            pluginListener.setPlayerCallback(callback);
        }
    }

    public LiveEventListener getPlayerCallback() {
        if (pluginListener != null) {
            return pluginListener.getPlayerCallback();
        }
        return null;
    }

    /**
     * Registers three listener categories with the plugin's init call, in the same order as the
     * listeners array: player, libs, statics. Any exception is printed and swallowed, so play
     * still goes on to start playback.
     */
    private void initPlugin(Context context) {
        try {
            JSONArray cates = new JSONArray();
            JSONObject playerCate = new JSONObject();
            pluginListener.setPlayer(this);
            playerCate.putOpt("cate", "player");
            cates.put(playerCate);

            JSONObject libCate = new JSONObject();
            NativeLibsListener libListener = new NativeLibsListener(context);
            libCate.putOpt("cate", "libs");
            cates.put(libCate);

            JSONObject staticsCate = new JSONObject();
            StatisticsListener staticsListener = new StatisticsListener(context);
            staticsListener.setPlayer(this);
            staticsCate.putOpt("cate", "statics");
            cates.put(staticsCate);

            JSONObject initParams = new JSONObject();
            initParams.putOpt("listeners", cates);

            PluginInvoker.invokePlugin(context,
                    "com.baidu.browser.videoplayer",
                    "init",
                    "bdvideoplayer",
                    initParams.toString(),
                    null, null,
                    new InvokeListener[]{pluginListener, libListener, staticsListener},
                    0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Claims the next id, for example sPlayerId 4 gives this player 4 and leaves the counter at 5,
     * and makes this instance the owner before the plugin is asked to create it.
     */
    private void createPlayer(Context context) {
        playerId = sPlayerId;
        logTag = "BdVideoZeusPlayer" + playerId;
        sPlayerId++;
        currentPlayer = this;

        // Sends player_id and player_vtype; getPlayerType runs during construction, so a subclass
        // override runs before that subclass's own fields are initialised.
        String param = VideoSeriesParser.twoPairsToJsonString("player_id", playerId + "",
                "player_vtype", getPlayerType());
        ObjectInvokeCallback callback = new PlayerCreateCallback(this);
        // The Context travels to the plugin in the callback's objects array, because it cannot be
        // put into the JSON string.
        callback.objects = new Object[1];
        callback.objects[0] = context;

        PluginInvoker.invokePlugin(context,
                "com.baidu.browser.videoplayer",
                "createPlayer",
                "bdvideoplayer",
                param, null,
                callback,
                null, 0, null);
    }

    public String getPlayerType() {
        return "VP_WEB";
    }

    /**
     * Only clears currentPlayer when this instance is the owner, so ending a non-owner leaves the
     * other player's ownership intact; the plugin end call and the listener cleanup happen either
     * way.
     */
    public void end() {
        if (DEBUG) {
            Log.d(logTag, "end");
        }
        if (currentPlayer == this) {
            currentPlayer = null;
        }
        String param = VideoJsonParser.singlePairToJsonString("player_id", playerId + "");
        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "end", "bdvideoplayer", param, null, null, null, 0, null);

        if (bridge != null) {
            bridge.setPlayerListener(null);
            bridge = null;
        }

        RxBus.unregisterAll(this);
    }

    public int getCurrentPosition() {
        if (DEBUG) {
            Log.d(logTag, "getCurrentPosition");
        }
        // A non-owner reports 0 without asking the plugin.
        if (currentPlayer != null && currentPlayer != this) {
            return 0;
        }

        String param = VideoJsonParser.singlePairToJsonString("player_id", playerId + "");
        int position = 0;
        StoringInvokeCallback callback = new StoringInvokeCallback(mContext, null);
        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "getCurrentPosition", "bdvideoplayer", param, null, callback, null, 0, null);
        // The reply is read from the callback right after invokePlugin returns; an empty reply
        // leaves 0, and a non-numeric "result" field makes Integer.parseInt throw
        // NumberFormatException to the caller.
        String result = callback.getResult();
        if (!TextUtils.isEmpty(result)) {
            position = Integer.parseInt(VideoJsonParser.getJsonField(result, "result"));
        }
        return position;
    }

    public int getDuration() {
        if (DEBUG) {
            Log.d(logTag, "getDuration");
        }
        if (currentPlayer != null && currentPlayer != this) {
            return 0;
        }

        int duration = 0;
        String param = VideoJsonParser.singlePairToJsonString("player_id", playerId + "");
        StoringInvokeCallback callback = new StoringInvokeCallback(mContext, null);
        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "getDuration", "bdvideoplayer", param, null, callback, null, 0, null);

        String result = callback.getResult();
        // Here the field is extracted before the emptiness check; the number is only parsed when
        // the reply is non-empty.
        String durationS = VideoJsonParser.getJsonField(result, "result");
        if (!TextUtils.isEmpty(result)) {
            duration = Integer.parseInt(durationS);
        }
        return duration;
    }

    /**
     * Unlike getCurrentPosition and getDuration, this has no ownership check, so any instance
     * queries the plugin with its own id.
     */
    public int getVideoHeight() {
        if (DEBUG) {
            Log.d(logTag, "getVideoHeight");
        }
        int height = 0;
        String param = VideoJsonParser.singlePairToJsonString("player_id", playerId + "");
        StoringInvokeCallback callback = new StoringInvokeCallback(mContext, null);
        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "getVideoHeight", "bdvideoplayer", param, null, callback, null, 0, null);

        String result = callback.getResult();
        if (!TextUtils.isEmpty(result)) {
            height = Integer.parseInt(VideoJsonParser.getJsonField(result, "result"));
        }
        return height;
    }

    /**
     * Same pattern as getVideoHeight: no ownership check, and 0 when the reply is empty.
     */
    public int getVideoWidth() {
        if (DEBUG) {
            Log.d(logTag, "getVideoWidth");
        }
        int width = 0;
        String param = VideoJsonParser.singlePairToJsonString("player_id", playerId + "");
        StoringInvokeCallback callback = new StoringInvokeCallback(mContext, null);
        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "getVideoWidth", "bdvideoplayer", param, null, callback, null, 0, null);
        String result = callback.getResult();
        if (!TextUtils.isEmpty(result)) {
            width = Integer.parseInt(VideoJsonParser.getJsonField(result, "result"));
        }
        return width;
    }

    public boolean goBackOrForground(boolean isBackground) {
        if (DEBUG) {
            Log.d(logTag, "goBackOrForground " + isBackground);
        }

        if (currentPlayer != null && currentPlayer != this) {
            return false;
        }

        // The isBackground value is sent under the key "forground"; the reply's "result" field is
        // parsed as a boolean, and anything other than "true" (case-insensitive) gives false.
        String param = VideoJsonParser.twoPairsToJsonString("player_id", playerId + "",
                "forground", Boolean.toString(isBackground));
        boolean result = false;
        StoringInvokeCallback callback = new StoringInvokeCallback(mContext, null);
        PluginInvoker.invokePlugin(mContext,
                "com.baidu.browser.videoplayer",
                "goBackOrForground",
                "bdvideoplayer",
                param, null,
                callback,
                null, 0, null);

        String reply = callback.getResult();
        if (!TextUtils.isEmpty(reply)) {
            result = Boolean.parseBoolean(VideoJsonParser.getJsonField(reply, "result"));
        }
        return result;
    }

    public boolean isPlaying() {
        if (DEBUG) {
            Log.d(logTag, "isPlaying");
        }

        if (currentPlayer != null && currentPlayer != this) {
            return false;
        }
        String param = VideoJsonParser.singlePairToJsonString("player_id", playerId + "");
        boolean result = false;
        StoringInvokeCallback callback = new StoringInvokeCallback(mContext, null);
        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "isPlaying", "bdvideoplayer", param, null, callback, null, 0, null);
        String reply = callback.getResult();
        if (!TextUtils.isEmpty(reply)) {
            result = Boolean.parseBoolean(VideoJsonParser.getJsonField(reply, "result"));
        }
        return result;
    }

    public void pause() {
        if (DEBUG) {
            Log.d(logTag, "pause");
        }
        // When another instance owns the plugin, that owner is ended and this player is not
        // paused; end clears currentPlayer, so a later pause from this instance reaches the
        // plugin.
        if (currentPlayer != null && currentPlayer != this) {
            currentPlayer.end();
            return;
        }

        String param = VideoJsonParser.singlePairToJsonString("player_id", playerId + "");
        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "pause", "bdvideoplayer", param, null, null);
    }

    @Override
    public void play() {
        super.play();
        if (DEBUG) {
            Log.d(logTag, "play");
        }
        // Same handover as pause: if player A owns the plugin and B calls play, A is ended and
        // currentPlayer becomes null, so B plays only on its next play call.
        if (currentPlayer != null && currentPlayer != this) {
            currentPlayer.end();
        } else {
            currentPlayer = this;

            // Listeners are registered before the play request so the plugin has them when
            // playback starts.
            initPlugin(mContext);

            String param = VideoJsonParser.singlePairToJsonString("player_id", playerId + "");
            // The plugin id depends on the host: MainActivity uses "bdvideoplayer", any other
            // Context uses "videoframe".
            String pluginId = mContext instanceof MainActivity ? "bdvideoplayer" : "videoframe";
            PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "play", pluginId, param, null, null, null, 0, null);
        }
    }

    @Override
    public void saveHistory(Object video) {
        if (video != null) {
            BdVideoSeries bdVideoSeries = (BdVideoSeries) video;
            BdVideo bdVideo = bdVideoSeries.getSelectedVideo();
            String sourceUrl = bdVideo.getSourceUrl();

            VideoPlayHistoryItemInfo bean = new VideoPlayHistoryItemInfo();

            // Progress is stored as "current/total" built from the series' length strings.
            String progress = bdVideoSeries.getCurrentLengthString() + "/" + bdVideoSeries.getTotalLengthString();
            bean.setId(VideoPlayHistoryItemInfo.toUrlMd5(sourceUrl));
            bean.setPlayProgress(progress);
            bean.setSourceType(bdVideo.getType());
            bean.setStartPlayTime(System.currentTimeMillis());
            bean.setTitle(bdVideo.getTitle());
            bean.setUrl(sourceUrl);
            bean.setVideoCurLength(bdVideo.getCurrentLength());
            bean.setVideoTotalLength(bdVideo.getTotalLength());
            if (DEBUG) {
                Log.d(logTag, "BdVideoSeries : " + bdVideoSeries.toString());
                Log.d(logTag, "save video info  : " + bean.toString());
            }

            // Beans that are not displayable are built but never written to the history database.
            if (bean.isDisplayable()) {
                VideoPlayHistoryDBControl dbControl = VideoPlayHistoryDBControl.getInstance(mContext);
                dbControl.saveHistory(bean, false);
            }
        }

    }

    /**
     * Unlike pause, this has no ownership check and logs even when DEBUG is off.
     */
    public void resume() {
        Log.d(logTag, "resume");
        String param = VideoJsonParser.singlePairToJsonString("player_id", playerId + "");
        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer","resume","bdvideoplayer", param, null, null);
    }

    /**
     * A non-owner's seek is dropped silently; the position goes to the plugin as a decimal string
     * under current_pos.
     */
    public void seekTo(int position) {
        if (currentPlayer != null && currentPlayer != this) {
            return;
        }

        String param = VideoJsonParser.twoPairsToJsonString("player_id", playerId + "", "current_pos", position + "");
        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "seekTo", "bdvideoplayer", param, null, null);
    }

    /**
     * Reads fixed integer keys: 0 play URL, 5 source URL, 1 title, 3 cookie, 103 type, and 105 to
     * 109 for recommend list, show title, poster, ext and net-toast flag. A null or empty map does
     * nothing.
     */
    public void setDataSource(HashMap<Integer, String> params) {
        if (DEBUG) {
            Log.d(logTag, "setDataSource");
        }
        if (currentPlayer != null && currentPlayer != this) {
            return;
        }

        if (params != null && params.size() != 0) {
            String videoUrl = params.get(0);
            String realUrl = params.get(5);

            String title = params.get(1);

            String cookie = params.get(3);

            String recommendList = params.get(105);
            String showTitle = params.get(106);
            String poster = params.get(107);
            String ext = params.get(108);
            String openNetToast = params.get(109);

            int titleSize = FontSizeHelper.getFontSize(mContext);

            // A missing or non-numeric key 103 throws NumberFormatException, which is caught, so
            // mType keeps its previous value; it must be set before getPlayerSource is used below.
            try {
                mType = Integer.valueOf(params.get(103));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (DEBUG) {
                Log.d(logTag, "setDataSource " + videoUrl + " " + realUrl + " " + title);
            }
            // With no play URL, falls back to the rank-0 entry of ext's clarityUrl array. An empty
            // ext becomes "{}", whose missing array throws JSONException, so videoUrl stays empty
            // and the method returns before anything is sent.
            if (TextUtils.isEmpty(videoUrl)) {
                try {
                    JSONObject extJson = new JSONObject(TextUtils.isEmpty(ext) ? "{}" : ext);
                    videoUrl = getFirstClarityUrl(extJson.getJSONArray("clarityUrl"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }
            }

            mPlayInfo = new VideoPlayInfo(realUrl, videoUrl, title, getPlayerSource());

            StringBuilder sb = new StringBuilder("");
            // A cookie "a=1" becomes the header line "Cookie:a=1\r\n"; with no cookie the series
            // gets an empty string.
            if (!TextUtils.isEmpty(cookie)) {
                sb.append("Cookie:").append(cookie).append("\r\n");
            }

            BdVideoSeries series = new BdVideoSeries();

            series.setCookies(sb.toString());
            series.setRecommendList(recommendList);
            series.setTitleSize(titleSize);
            series.setPoster(poster);
            // The net toast stays on unless key 109 is exactly "0"; a missing value turns it on.
            series.setNetToast(!TextUtils.equals(openNetToast, "0"));

            BdVideo video = new BdVideo();
            video.setTitle(title);
            video.setPlayUrl(videoUrl);
            video.setSourceUrl(realUrl);
            video.setType(mType);
            video.setShowTitle(showTitle);
            video.setExt(ext);
            // Pulls any saved progress for realUrl into the video before it is serialised.
            VideoPlayUtil.restoreHistoryProgress(video, realUrl, mContext);

            series.setTitle(title);
            List<BdVideo> videoList = new ArrayList<BdVideo>();
            videoList.add(video);
            series.setVideoList(videoList);

            JSONObject seriesJson = VideoJsonConverter.seriesToJsonObject(series);
            // A null conversion result skips the plugin call; otherwise player_id is added to the
            // series JSON so the plugin knows which player the series belongs to.
            if (seriesJson != null) {
                try {
                    seriesJson.putOpt("player_id", playerId + "");
                    String jsonString = seriesJson.toString();
                    PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "setZeusSeries", "bdvideoplayer", jsonString, null, null, null, 0, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the url of the first entry whose rank is 0, for example
     * [{"rank":1,"url":"a"},{"rank":0,"url":"b"}] gives "b". A null array, no match, or any
     * malformed entry before a match gives "", because result is only set right before the break.
     */
    private static String getFirstClarityUrl(JSONArray array) {
        String result = "";
        if (array == null) {
            result = "";
        } else {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object.getInt("rank") == 0) {
                        result = object.getString("url");
                        break;
                    }
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    protected String getPlayerSource() {
        // Feeds the source name into VideoPlayInfo; only type 3 is "Feed", every other value is
        // "H5".
        return mType == 3 ? "Feed" : "H5";
    }

    public void setVideoViewHolder(FrameLayout holder) {
        if (DEBUG) {
            Log.d(logTag, "setVideoViewHolder");
        }
        if (currentPlayer != null && currentPlayer != this) {
            return;
        }

        String param = VideoJsonParser.singlePairToJsonString("player_id", playerId + "");
        // The FrameLayout cannot be put into the JSON string, so it reaches the plugin through the
        // callback's objects array.
        ForwardingInvokeCallback callback = new ForwardingInvokeCallback();
        callback.objects = new Object[]{holder};
        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "setVideoViewHolder", "bdvideoplayer", param, null, callback, null, 0, null);
    }

    public void notify(int pNotifyId, Object pVal) {
        if (DEBUG) {
            Log.d(logTag, "notify() what: " + pNotifyId);
        }
        // Only notify id 1 is forwarded, as a switch to FULL_MODE; every other id is only logged.
        if (pNotifyId == 1) {
            sendPlayerModeSwitch(pNotifyId);
        }
    }

    private void sendPlayerModeSwitch(int pNotifyId) {
        JSONObject message = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            message.put("player_id", playerId);
            message.put("action", "player_mode_switch");

            // params is serialised to a string and nested inside message under "params", so the
            // plugin receives JSON text inside JSON.
            if (pNotifyId == 1) {
                params.put("player_mode", "FULL_MODE");
            } else if (pNotifyId == 2) {
                params.put("player_mode", "HALF_MODE");
            }

            message.put("params", params.toString());
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        // The message is sent even if building it threw, carrying whatever keys were set before
        // the exception.
        PluginInvoker.invokePlugin(mContext, "com.baidu.browser.videoplayer", "action", "bdvideoplayer", message.toString(), null, null, null, 0, null);
    }

}
