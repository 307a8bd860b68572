/*
 * Wraps a proxy video player in a black FrameLayout so React Native can embed and drive it.
 * Construction adds the holder first. Only if the themed context has a current Activity does it
 * create the player, load a fixed preload source and start playback, which also attaches the
 * callback. Without an Activity the player stays null, control calls do nothing and the size and
 * time getters return 0. Player callbacks become typed JSON status strings pushed to a weakly held
 * listener along with this view's id, and some also emit UBC and flow statistics using the
 * Activity's intent extras and the current video URL.
 */
package com.baidu.searchbox.reactnative.views.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.baidu.searchbox.AppGlobals;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.home.FlowStatistics;
import com.baidu.searchbox.home.feed.util.prefetch.LandingPrefetchUtil;
import com.baidu.searchbox.reactnative.views.video.events.VideoEventUtils;
import com.baidu.searchbox.util.JsonObjectParser;
import com.baidu.searchbox.video.live.listener.LiveEventListener;
import com.baidu.searchbox.video.rn.RNVideoPlayerProxy;
import com.baidu.ubc.UbcStatistics;
import com.facebook.react.uimanager.ThemedReactContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RNSearchBoxVideoView extends FrameLayout {
    private static final boolean DEBUG = AppGlobals.GLOBAL_DEBUG;

    /**
     * Null whenever construction found no Activity; every public control method and getter checks
     * it before use.
     */
    private RNVideoPlayerProxy player;
    private Context mContext;
    private FrameLayout mVideoHolder;
    /**
     * Created lazily on the first play() and reused, so repeated play calls re-register the same
     * instance.
     */
    private PlayerCallbackImpl playerCallback;

    /**
     * Held weakly so this view does not keep the listener alive; hasStatusListener must find both
     * a reference and a live target before any callback forwards a status.
     */
    private WeakReference<VideoStatusListener> statusListenerRef;

    // video's source url
    private String videoUrl;

    /**
     * Receives the view id plus the string VideoEventUtils.toTypedJson builds from an event name
     * and a payload.
     */
    public interface VideoStatusListener {
        void onStatusChanged(int refId, String status);
    }

    public RNSearchBoxVideoView(Context context) {
        super(context);
        init(context);
    }

    public RNSearchBoxVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RNSearchBoxVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the holder must exist before initPlayer hands it to the player as its view
     * holder.
     */
    private void init(Context context) {
        mContext = context;
        addVideoHolder();
        initPlayer();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void addVideoHolder() {
        mVideoHolder = new FrameLayout(mContext);
        mVideoHolder.setBackgroundColor(Color.BLACK);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mVideoHolder, params);
    }

    /**
     * The Activity comes only from a ThemedReactContext; any other Context type leaves activity
     * null.
     */
    private void initPlayer() {
        // preload video player
        Activity activity = null;
        if (mContext instanceof ThemedReactContext) {
            activity = ((ThemedReactContext) mContext).getCurrentActivity();
        }
        HashMap<String, String> map = new HashMap<String, String>(1);
        // With no Activity, this logs UBC event "288" with an empty map and cancels the flow
        // statistics, leaving player null.
        if (activity == null) {
            UbcStatistics.onEvent("288", map);
            FlowStatistics.cancelFlow();
        } else {
            if (player == null) {
                player = new RNVideoPlayerProxy(activity);
            }
            player.setCheckNetBeforePlay(false);
            player.setVideoViewHolder(mVideoHolder);
            HashMap<Integer, String> source = buildPreloadSource();
            player.setDataSource(source);
            player.setSourceType(4);
            // Starting playback here also attaches the callback, so status events are produced
            // from the preload onward.
            play();
        }
    }

    /**
     * Uses the same keys that VideoViewManager.parseDataSource fills for src, pageUrl and title: 0
     * and 5 get a placeholder URL, and 1 gets a title.
     */
    private HashMap<Integer, String> buildPreloadSource() {
        HashMap<Integer, String> source = new HashMap<>();
        source.put(0, "rn://preload.bd.videoview");
        source.put(5, "rn://preload.bd.videoview");
        source.put(1, "Preload RN Video View");
        return source;
    }

    /**
     * Mutates the caller's map before passing it on. Key 107 is replaced by a locally cached image
     * URL when LandingPrefetchUtil returns a non-empty one; otherwise its original value is
     * written back. Key 103 is forced to "4". With no player, the map is left unchanged and
     * videoUrl is not updated.
     */
    public void setDataSource(HashMap<Integer, String> source) {
        if (DEBUG) Log.d(RNSearchBoxVideoView.class.getSimpleName(), "setDataSource() " + source);
        if (player != null) {
            String posterImage = source.get(107);
            String localPath = LandingPrefetchUtil.getCachedImageUrl(mContext, posterImage, true);
            if (!TextUtils.isEmpty(localPath)) {
                source.put(107, localPath);
            } else {
                // Writes back the original value, so a map without key 107 gains a null entry
                // there.
                source.put(107, posterImage);
            }
            source.put(103, "4");
            player.setDataSource(source);

            // Remembered for the statistics reported from onStart and onPlayStopped.
            videoUrl = source.get(0);
        }
    }

    /**
     * Re-attaches the callback on every call before playing; the callback object is created even
     * when player is null.
     */
    public void play() {
        if (DEBUG) Log.d(RNSearchBoxVideoView.class.getSimpleName(), "play() ");
        attachPlayerCallback();
        if (player != null) {
            player.play();
        }
    }

    public void end() {
        if (DEBUG) Log.d(RNSearchBoxVideoView.class.getSimpleName(), "end() ");
        if (player != null) {
            player.end();
        }
        // Runs even when player is null, so ending a view that never got an Activity still cancels
        // the flow.
        FlowStatistics.cancelFlow();
    }

    public void resume() {
        if (DEBUG) Log.d(RNSearchBoxVideoView.class.getSimpleName(), "resume() ");
        if (player != null) {
            player.resume();
        }
    }

    public void pause() {
        if (DEBUG) Log.d(RNSearchBoxVideoView.class.getSimpleName(), "pause() ");
        if (player != null) {
            player.pause();
        }
    }

    public void seekTo(int position) {
        if (DEBUG) Log.d(RNSearchBoxVideoView.class.getSimpleName(), "seekTo() ");
        if (player != null) {
            player.seekTo(position);
        }
    }

    private void attachPlayerCallback() {
        if (playerCallback == null) {
            playerCallback = new PlayerCallbackImpl();
        }
        if (player != null) {
            player.setPlayerCallback(playerCallback);
        }
    }

    /**
     * Replaces any previous listener; only one is kept per view.
     */
    public void setVideoStatusChangeListener(VideoStatusListener listener) {
        if (DEBUG) Log.d(RNSearchBoxVideoView.class.getSimpleName(), "setStatusChangeListener");
        statusListenerRef = new WeakReference<>(listener);
    }

    private boolean hasStatusListener() {
        return ((statusListenerRef != null) && (statusListenerRef.get() != null));
    }

    /**
     * Each getter returns 0 when no player exists, which callers cannot tell apart from a real
     * zero.
     */
    public int getVideoWidth() {
        return (player != null) ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return (player != null) ? player.getVideoHeight() : 0;
    }

    public int getPosition() {
        return (player != null) ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return (player != null) ? player.getDuration() : 0;
    }

    /**
     * Maps player callbacks to status names that differ from the callback names. For example,
     * onPlayStart reports "onBufferStart", onSeekComplete reports "onNetworkSpeedUpdate" with a
     * "speed" payload, and onBufferingChanged reports "onVideoSizeChanged" with its two ints as
     * width and height. Callbacks with empty bodies emit nothing.
     */
    private class PlayerCallbackImpl implements LiveEventListener {

        /* Video event */
        @Override
        public void onStart() {
            if (hasStatusListener()) {
                // getId() is the view's id, which React Native sets to the view's tag, so the
                // listener can address the event to this view.
                statusListenerRef.get().onStatusChanged(getId(), VideoEventUtils.toTypedJson("onStart", ""));
            }
            Activity activity = null;
            if (mContext instanceof ThemedReactContext) {
                activity = ((ThemedReactContext) mContext).getCurrentActivity();
            }
            // pageurl stays "-1" when there is no Activity or the slog extra does not parse as
            // JSON; a parsed slog without "nid" gives an empty string from optString.
            String pageUrl = "-1";
            if (activity != null) {
                Intent intent = activity.getIntent();
                String slog = intent.getStringExtra("slog");
                JSONObject slogJson = JsonObjectParser.parse(slog);
                if (slogJson != null) {
                    pageUrl = slogJson.optString("nid");
                }
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "3");
            map.put("status", "");
            map.put("pageurl", pageUrl);
            // videoUrl stays null until setDataSource runs with a player, so the preload playback
            // reports a null video URL.
            map.put("videourl", videoUrl);
            UbcStatistics.onEvent("312", map);
        }

        @Override
        public void onPause() {
            if (hasStatusListener()) {
                statusListenerRef.get().onStatusChanged(getId(), VideoEventUtils.toTypedJson("onPause", ""));
            }
        }

        @Override
        public void onResume() {
            if (hasStatusListener()) {
                statusListenerRef.get().onStatusChanged(getId(), VideoEventUtils.toTypedJson("onResume", ""));
            }
        }

        @Override
        public void onSpeedChanged(int speed) {
            if (hasStatusListener()) {
                // Only the value 307 produces an event, reported as "onEnd" with a payload holding
                // what=307; any other value is ignored.
                if (speed == 307) {
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("what", speed);
                    } catch (JSONException e) {
                        // In debug builds a JSON failure crashes immediately; otherwise the stack
                        // trace is printed and the status is still sent with whatever the payload
                        // holds.
                        if (DEBUG) {
                            throw new RuntimeException(e);
                        }
                        e.printStackTrace();
                    }
                    statusListenerRef.get().onStatusChanged(getId(), VideoEventUtils.toTypedJson("onEnd", payload.toString()));
                }
            }
        }

        @Override
        public void onPlayStart() {
            if (hasStatusListener()) {
                statusListenerRef.get().onStatusChanged(getId(), VideoEventUtils.toTypedJson("onBufferStart", ""));
            }
        }

        @Override
        public void onPlayEnd() {
            if (hasStatusListener()) {
                statusListenerRef.get().onStatusChanged(getId(), VideoEventUtils.toTypedJson("onBufferEnd", ""));
            }
        }

        @Override
        public void onQualityChanged(int quality) {
            if (hasStatusListener()) {
                JSONObject payload = new JSONObject();
                try {
                    payload.put("percent", quality);
                } catch (JSONException e) {
                    if (DEBUG) {
                        throw new RuntimeException(e);
                    }
                    e.printStackTrace();
                }
                statusListenerRef.get().onStatusChanged(getId(), VideoEventUtils.toTypedJson("onCache", payload.toString()));
            }
        }

        @Override
        public void onBitrateChanged(int bitrate) {

        }

        @Override
        public void onSeekComplete(int speed) {
            if (hasStatusListener()) {
                JSONObject payload = new JSONObject();
                try {
                    payload.put("speed", speed);
                } catch (JSONException e) {
                    if (DEBUG) {
                        throw new RuntimeException(e);
                    }
                    e.printStackTrace();
                }
                statusListenerRef.get().onStatusChanged(getId(), VideoEventUtils.toTypedJson("onNetworkSpeedUpdate", payload.toString()));
            }
        }

        @Override
        public void onPlayPaused() {
            if (hasStatusListener()) {
                statusListenerRef.get().onStatusChanged(getId(), VideoEventUtils.toTypedJson("onSeekEnd", ""));
            }
        }

        @Override
        public void onProgressChanged(int what, int extra) {
            if (hasStatusListener()) {
                JSONObject payload = new JSONObject();
                try {
                    payload.put("what", what);
                    payload.put("extra", extra);
                } catch (JSONException e) {
                    if (DEBUG) {
                        throw new RuntimeException(e);
                    }
                    e.printStackTrace();
                }
                statusListenerRef.get().onStatusChanged(getId(), VideoEventUtils.toTypedJson("onError", payload.toString()));
            }
        }

        @Override
        public void onDurationChanged(int duration, int position) {

        }

        /**
         * Besides reporting "onPrepared", this closes the video flow statistics: it adds flow
         * event "6", sets the flow value from intent extras and network type, ends the flow and
         * logs UBC event "322".
         */
        @Override
        public void onPlayStopped() {
            if (hasStatusListener()) {
                statusListenerRef.get().onStatusChanged(getId(), VideoEventUtils.toTypedJson("onPrepared", ""));
            }
            FlowStatistics.addFlowEvent("6");
            Activity activity = null;
            if (mContext instanceof ThemedReactContext) {
                activity = ((ThemedReactContext) mContext).getCurrentActivity();
            }
            // These defaults apply without an Activity; with one, missing "slog" or "from" extras
            // yield null, as Intent.getStringExtra returns for absent keys.
            String slog = "";
            String from = "default_rn";
            String pageUrl = "-1";
            if (activity != null) {
                Intent intent = activity.getIntent();
                slog = intent.getStringExtra("slog");
                from = intent.getStringExtra("from");
                JSONObject slogJson = JsonObjectParser.parse(slog);
                if (slogJson != null) {
                    pageUrl = slogJson.optString("nid");
                }
            }
            // end video flow
            JSONObject ext = new JSONObject();
            try {
                ext.put("video_url", videoUrl);
                // net is 1 on Wi-Fi and 0 otherwise, checked against the application context
                // rather than this view's context.
                int isWifi = NetworkUtils.isWifiNetworkConnected(AppGlobals.getAppContext()) ? 1 : 0;
                ext.put("net", isWifi);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FlowStatistics.setValue(FlowStatistics.buildFlowValue("landing_page", from, ext.toString(), "", "feed", pageUrl,
                    FlowStatistics.buildPageExtra(activity, "", slog)));
            FlowStatistics.endFlow();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("pageurl", pageUrl);
            map.put("videourl", videoUrl);
            UbcStatistics.onEvent("322", map);
        }

        @Override
        public void onBufferingChanged(int bufferingPosition, int buffering) {
            if (hasStatusListener()) {
                JSONObject payload = new JSONObject();
                try {
                    payload.put("width", bufferingPosition);
                    payload.put("height", buffering);
                } catch (JSONException e) {
                    if (DEBUG) {
                        throw new RuntimeException(e);
                    }
                    e.printStackTrace();
                }
                statusListenerRef.get().onStatusChanged(getId(), VideoEventUtils.toTypedJson("onVideoSizeChanged", payload.toString()));
            }
        }

        @Override
        public void onUrlChanged(String url) {

        }

        /**
         * Reported as "onVideoSwitchMode"; a null mode makes JSONObject.put remove the key, so the
         * payload is then empty.
         */
        @Override
        public void onTitleChanged(String mode) {
            if (hasStatusListener()) {
                JSONObject payload = new JSONObject();
                try {
                    payload.put("mode", mode);
                } catch (JSONException e) {
                    if (DEBUG) {
                        throw new RuntimeException(e);
                    }
                    e.printStackTrace();
                }
                statusListenerRef.get().onStatusChanged(getId(), VideoEventUtils.toTypedJson("onVideoSwitchMode", payload.toString()));
            }
        }

        @Override
        public void onError2(int what, String extra) {

        }
    }

}
