/*
 * Hosts a web detail page and lays a native video player over its top area, linking the two both
 * ways. Page script reaches the activity through ShortVideoJsCallback, whose methods post
 * runnables to the WebView so that playback work runs on the UI thread. playVideo builds the
 * player and its holder view on first use through initPlayer. Player events return through
 * PlayerCallback, which passes them to page functions via loadJSCallback and logs them with
 * UbcStatistics. The player, the holder and the playback counters are shared by all these paths,
 * and destroyShortVideo nulls what it releases so that a second call finds nothing left to free.
 */
package com.baidu.searchbox.home.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.card.config.SharedPrefsCache;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.home.HomeFlowStatistics;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.VideoFrameBaseActivity;
import com.baidu.searchbox.video.download.VGetDownUrlJSInterface;
import com.baidu.searchbox.video.live.listener.LiveEventListener;
import com.baidu.searchbox.video.pageplay.BdVideoPlayerProxy;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.play.VideoPlayerStateHelper;
import com.baidu.searchbox.xsearch.UserSubscribeJavaScriptInterface;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好看视频详情页承载Activity
 */
public class ShortVideoDetailActivity extends VideoFrameBaseActivity {
    private static final String TAG = "ShortVideoDetailActivity";

    public static final String KEY_CONTEXT = "context";

    private static final String SHORT_VIDEO = "short_video";

    public static final String SHORT_VIDEO_NAME = "shortVideo";
    /**
     * Intent extra holding the video JSON: onCreate reads its full_screen field and startVideoPlay
     * reads its playback fields.
     */
    private static final String INTENT_VIDEO_INFO = "video_info";
    /**
     * Used both as the preferences file name and as the JSON field read from the video info extra.
     */
    private static final String FULL_SCREEN_SP_NAME = "full_screen";
    /**
     * Preferences key that keeps the last full-screen value, so a launch without video info reuses
     * it.
     */
    private static final String KEY_FULL_SCREEN = "key_full_screen";
    //全屏独立播放
    private int mFullScreen;
    //视频播放模式，在回调中更新
    private String mPlayMode;

    //好看视频详情页高度
    private static final int VIDEO_DETAL_HEIGHT = 2;

    //播放器
    private BdVideoPlayerProxy mBdVideoPlayerProxy;

    //视频URL
    private String mUrl;

    //视频vid
    private String mVid;
    /**
     * Raw context JSON from the launching intent. It stays empty when the extra is absent and is
     * copied into every getContentString payload.
     */
    private String mContextJsonStr = "";
    /**
     * Feed nid parsed from the context JSON. It keeps "-1" when the context is empty, malformed or
     * has no nid.
     */
    private String mContextNid = "-1";

    //Js回调相关
    private static final String PLAY_NEXT = "play_next";
    private static final String ABORT = "onabort";
    private static final String ERROR = "onerror";
    private static final String LOAD_START = "onload_start";
    private static final String LOAD_FINISH = "onload_finish";
    private static final String START = "onstart";
    private static final String PAUSE = "onpause";
    private static final String RESUME = "onresume";
    private static final String END = "onend";
    private static final String NET_CHANGE = "onnet_change";

    private static final String PAGE_KEY = "page";
    /**
     * These three keys are added to a copy of the monitor info when an error event is logged.
     */
    private static final String ERROR_NO = "errorNo";
    private static final String ERROR_INFO = "errorInfo";
    private static final String SUB_ERROR = "sub_errorNo";
    private static final String CONTENT_KEY = "duration";
    private static final String FEED_NID = "nid";

    /**
     * Monitor JSON passed in with each playVideo call. The error handler copies it as the base of
     * event 36.
     */
    private String mUBCMonitorInfo;
    /**
     * Last value passed to onUrlChanged, attached as errorInfo when an error is logged.
     */
    private String mErrorInfo;
    /**
     * Duration captured when playback stops, passed to the onend page callback.
     */
    private int mVideoDuration;
    /**
     * Position captured by the last uploadUBC and passed to the onabort page callback; it stays 0
     * if no upload has run.
     */
    private int mCurrentPosition;

    //侧滑
    private SlidingPaneHelper mSlideHelper;

    //声明UBC数据流
    private Flow mFlow;

    //初始化js callback回调 接口
    private ShortVideoJsCallback mShortVideoJSPlayCallback = new ShortVideoJsCallback();
    /**
     * Maps a player event name such as onpause to the name of the page function that
     * loadJSCallback calls. Events with no entry are dropped.
     */
    JSONObject mJSCallbacks = new JSONObject();

    UserSubscribeJavaScriptInterface mUserSubscribeJavaScriptInterface;

    VGetDownUrlJSInterface mVGetDownUrlJSInterface;

    //当前是否是wifi播放
    private boolean mPlayWithWifi;
    /**
     * Set by player status 908 and reported as slowRate in event 392. It stays true for the rest
     * of the activity once set.
     */
    private boolean mHasSpeedSlow;
    /**
     * Set from player status 909 and reported as downloadSpeed. It stays -1 when that status never
     * arrives.
     */
    private int mFirstPeriodSpeed = DEFAULT_DOWNLOAD_SPEED;

    /**
     * Keys and values of the playback events built in uploadUBC.
     */
    public static final String UBC_FEED_VIDEO_WIFI = "wifi";
    public static final String UBC_VIDEO_STALL_RATE = "stallRate";
    public static final String UBC_VIDEO_DOWNLOAD_SPEED = "downloadSpeed";
    public static final String UBC_VIDEO_CURRENT_POSITION = "currentPosition";
    public static final String UBC_VIDEO_SLOW_RATE = "slowRate";
    public static final String UBC_VIDEO_LENGTH = "length";
    public static final String VIDEO_WIFI = "true";
    public static final String VIDEO_NO_WIFI = "false";
    public static final String UBC_VIDEO_URL = "url";
    private static final String UBC_VIDEO_FROM = "from";
    private static final String UBC_VIDEO_NID = "nid";
    public static final String UBC_VIDEO_SOURCE_IP= "serverAddress";


    private static final int DEFAULT_DOWNLOAD_SPEED = -1;
    /**
     * Key of the video URL in the info map; playVideo reads it back into mUrl.
     */
    private static final int KEY_VIDEO_URL = 0;

    /**
     * Ensures the landing-page flow is ended only once, whichever of onPlayStopped or onPause
     * reaches it first.
     */
    private boolean mHasCloseUbcFlow;
    /**
     * Registered in initPlayer and unregistered in destroyShortVideo, in both places only while
     * mNetToastSwitch is false.
     */
    NetworkChangeReceiver mNetworkManager;
    /**
     * While this is true, network-change broadcasts are neither registered nor unregistered.
     */
    boolean mNetToastSwitch = true;
    /**
     * Frame at the top of the root view that the player renders into. It is created when first
     * needed and dropped on teardown.
     */
    private FrameLayout mVideoHolder;
    /**
     * Set by player error callback code 0 and reported as serverAddress in event 392.
     */
    private String mVideoSourceIP;

    /**
     * Reads the full-screen choice and sets the window flags before the base onCreate runs. It
     * then wires the JS interfaces, the business listener and the JS callback, and logs event 71
     * with the page content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Step markers 1 to 3 record progress through onCreate for HomeFlowStatistics.
        HomeFlowStatistics.recordStep("1");

        //全屏模式扩展
        String videoInfoStr = getIntent().getStringExtra(INTENT_VIDEO_INFO);
        SharedPrefsCache preferences = SharedPrefsCache.getInstance(SearchBoxApp.getAppContext(), FULL_SCREEN_SP_NAME);
        // A video info extra updates the stored full-screen value; without one, the value from the
        // previous launch is used. Malformed JSON leaves mFullScreen at 0 and the stored value
        // unchanged.
        if (!TextUtils.isEmpty(videoInfoStr)) {
            try {
                JSONObject index = new JSONObject(videoInfoStr);
                mFullScreen = index.optInt(FULL_SCREEN_SP_NAME, 0);
                preferences.putInt(KEY_FULL_SCREEN, mFullScreen);
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        } else {
            mFullScreen = preferences.getInt(KEY_FULL_SCREEN, 0);
        }

        // Only the value 1 turns on full-screen, and the flags are applied before the base
        // onCreate builds the window content.
        if (mFullScreen == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(512);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // Set before super.onCreate so the base class sees it while it initialises.
        mNeedAppendPublicParam = true;
        super.onCreate(savedInstanceState);
        HomeFlowStatistics.recordStep("2");

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initActionBarBg();

        // Must run before event 71 is logged, because getContentString includes the context string
        // it stores.
        initContextString();

        initJSInterface();

        //初始化业务层监听
        initBusinessListener();

        disableWebViewOverScroll();

        setShortVideoJSCallback();

        UbcStatistics.onEvent("71", getContentString());
        HomeFlowStatistics.recordStep("3");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Applies a colour string extra such as "#FF0000" to the action bar. An unparseable string
     * throws IllegalArgumentException, which is caught so the default colour stays.
     */
    private void initActionBarBg() {
        if (getIntent().hasExtra("extra_actionbar_color_str")) {
            String color = getIntent().getStringExtra("extra_actionbar_color_str");
            if (!TextUtils.isEmpty(color)) {
                try {
                    setActionBarBackgroundColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * getString throws when nid is absent; the exception is caught so mContextNid keeps its
     * default.
     */
    private void initContextString() {
        if (getIntent().hasExtra(KEY_CONTEXT)) {
            mContextJsonStr = getIntent().getStringExtra(KEY_CONTEXT);
        }
        if (!TextUtils.isEmpty(mContextJsonStr)) {
            try {
                mContextNid = new JSONObject(mContextJsonStr).getString(FEED_NID);
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the integer-keyed info map that playVideo hands to the proxy from the video info
     * JSON. It also records vid, which notifyDataChange compares against. Any parse failure skips
     * playback.
     */
    private void startVideoPlay() {
        String videoInfoStr = getIntent().getStringExtra(INTENT_VIDEO_INFO);

        if (!TextUtils.isEmpty(videoInfoStr)) {
                try {
                    HashMap<Integer, String> videoInfo = new HashMap<>();
                    JSONObject videoJSONObject = new JSONObject(videoInfoStr);
                    videoInfo.put(KEY_VIDEO_URL, videoJSONObject.optString("videoUrl"));
                    videoInfo.put(5, videoJSONObject.optString("pageUrl"));
                    videoInfo.put(1, videoJSONObject.optString("title"));
                    videoInfo.put(107, videoJSONObject.optString("posterImage"));
                    videoInfo.put(108, videoJSONObject.optString("ext"));
                    mVid = videoJSONObject.optString("vid");

                    playVideo(videoInfo, mUBCMonitorInfo);
                } catch (Exception e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
        }
    }

    private void initBusinessListener() {
        setBusinessListener(new ShortVideoStatListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base teardown runs first, then the player, holder and receiver are released.
        destroyShortVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the holder exists but has no children and the last mode reported by onTitleChanged
        // is not FULL_MODE, the player is torn down so the next playVideo rebuilds it.
        if (mVideoHolder != null && mVideoHolder.getChildCount() == 0 && !TextUtils.equals(mPlayMode, "FULL_MODE")) {
            destroyShortVideo();
        }

        if (mBdVideoPlayerProxy != null) {
            mBdVideoPlayerProxy.goBackOrForground(true);
        }
        // A new flow "65" is opened on every resume and closed in onPause with the page content.
        mFlow = UbcStatistics.createFlow("65");
    }

    @Override
    public void setBackArrowIsActivityFinish() {
        if (getBdActionBar() != null) {
            getBdActionBar().setLeftZoneOnClickListener(new CloseClickListener(this));
        }
    }

    /**
     * Tearing down here as well as in onDestroy causes no double release, since destroyShortVideo
     * nulls what it frees.
     */
    @Override
    public void finish() {
        destroyShortVideo();
        super.finish();
    }

    private void destroyShortVideo() {
        if (mBdVideoPlayerProxy != null) {
            // Statistics go out first because uploadUBC reads the position and duration from the
            // live player.
            uploadUBC();
            mBdVideoPlayerProxy.goBackOrForground(false);
            mBdVideoPlayerProxy.end();
            mBdVideoPlayerProxy.setVideoViewHolder(null);
            mBdVideoPlayerProxy = null;
        }
        // The holder is detached from its parent and emptied, so a later initViewHolder adds a new
        // one.
        if (mVideoHolder != null) {
            ViewGroup parent = (ViewGroup) mVideoHolder.getParent();
            if (parent != null) {
                parent.removeView(mVideoHolder);
            }
            mVideoHolder.removeAllViews();
            mVideoHolder = null;
        }

        // An IllegalArgumentException from unregistering a receiver that is not registered is
        // caught.
        if (!mNetToastSwitch && mNetworkManager != null) {
            try {
                unregisterReceiver(mNetworkManager);
                mNetworkManager = null;
            } catch (IllegalArgumentException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    //添加js接口
    private void initJSInterface() {
        // The download interface is built with the light browser's WebView and then bound to
        // mWebView. Both interfaces are registered only when mWebView exists.
        mVGetDownUrlJSInterface = new VGetDownUrlJSInterface(this, mLightBrowserView.getWebView());
        if (mWebView != null) {
            //添加视频下载接口
            mWebView.addJavascriptInterface(mVGetDownUrlJSInterface, "Bdbox_android_video_download");
            mVGetDownUrlJSInterface.setWebView(mWebView);

            // 好看&短视频-关注接口
            mUserSubscribeJavaScriptInterface = new UserSubscribeJavaScriptInterface(this, mLightBrowserView.getWebView());
            mWebView.addJavascriptInterface(mUserSubscribeJavaScriptInterface, "Bdbox_android_feed");
            //禁用缩放
            mWebView.getSettings().setDisplayZoomControls(false);
            mWebView.getSettings().setBuiltInZoomControls(false);
            mWebView.getSettings().setSupportZoom(false);
        }
    }

    // 详情页-入口
    public static void launchVideoBrowseActivity(Context context, String url) {
        // Starts this activity with the page URL and title bar colour as extras, then queues the
        // slide transitions through BaseActivity.setNextPendingTransition.
        Intent intent = new Intent(context, ShortVideoDetailActivity.class);
        intent.putExtra("bdsb_light_start_url", url);
        intent.putExtra("bdsb_append_param", true);
        intent.putExtra("extra_actionbar_color_id", context.getResources().getColor(R.color.video_download_detail_titlebar_bg));
        Utility.startActivitySafely(context, intent);
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    // 设置JS回调接口
    private void setShortVideoJSCallback() {
        if (mVideoInterface != null) {
            mVideoInterface.setShortVideoJSCallback(mShortVideoJSPlayCallback);
        }
    }

    private void initPlayer() {
        // Builds the player only when none exists: source type 3, no network check before play, a
        // holder created if missing, and a PlayerCallback attached.
        if (mBdVideoPlayerProxy == null) {
            mBdVideoPlayerProxy = new BdVideoPlayerProxy(this);
            mBdVideoPlayerProxy.setSourceType(3);
            if (mVideoHolder == null) {
                initViewHolder();
            }
            mVideoHolder.setVisibility(View.VISIBLE);
            mBdVideoPlayerProxy.setCheckNetBeforePlay(false);
            mBdVideoPlayerProxy.setVideoViewHolder(mVideoHolder);
            mBdVideoPlayerProxy.setPlayerCallback(new PlayerCallback());
            if (!mNetToastSwitch && mNetworkManager != null) {
                registerReceiver(mNetworkManager,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    class PlayerCallback implements LiveEventListener {
        /**
         * Each callback is handled by the values it is passed. For example, onProgressChanged logs
         * an error and onDurationChanged dispatches on a status code.
         */
        final ShortVideoDetailActivity activity = ShortVideoDetailActivity.this;

        private PlayerCallback() {
        }

        @Override
        public void onTitleChanged(String videoTitle) {
            // The title argument carries the play mode. Switching to HALF_MODE while in
            // full-screen posts WindowFlagsRunnable after 300 ms on a Handler bound to the calling
            // thread's looper.
            mPlayMode = videoTitle;
            if (TextUtils.equals(videoTitle, "HALF_MODE") && mFullScreen == 1) {
                Handler handler = new Handler();
                handler.postDelayed(new WindowFlagsRunnable(this), 300);
            }
        }

        @Override
        public void onUrlChanged(String videoUrl) {
            mErrorInfo = videoUrl;
        }

        @Override
        public void onProgressChanged(int errorCode, int subCode) {
            // Notifies the page through onerror, then logs event 36 from a copy of the monitor
            // info with errorNo, sub_errorNo and errorInfo added. A JSON error skips the event.
            loadJSCallback(ERROR);

            try {
                JSONObject errorInfo = new JSONObject(mUBCMonitorInfo);
                errorInfo.put(ERROR_NO, errorCode);
                errorInfo.put(SUB_ERROR, subCode);
                errorInfo.put(ERROR_INFO, mErrorInfo);
                UbcStatistics.onEvent("36", errorInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onDurationChanged(int statusCode, int duration) {
            // Status 100 tears the player down, 909 stores the second argument as the first-period
            // download speed, and 908 marks slow speed. Other codes are ignored.
            switch (statusCode) {
                case 100:
                    destroyShortVideo();
                    break;
                case 909:
                    mFirstPeriodSpeed = duration;
                    break;
                case 908:
                    mHasSpeedSlow = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onBitrateChanged(int bitrate) {
            // The bitrate is passed as a string to the page's play_next function; for example, 2
            // becomes fn('2').
            loadJSCallback(PLAY_NEXT, String.valueOf(bitrate));
        }

        @Override
        public void onBufferingChanged(int buffering, int durationToPlay) {
        }

        @Override
        public void onStart() {
            loadJSCallback(START);

            // Event 312 with type 3 carries the feed nid and the video URL.
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("type", "" + 3);
            eventMap.put("status", "");
            eventMap.put("pageurl", mContextNid);
            eventMap.put("videourl", mUrl);
            UbcStatistics.onEvent("312", eventMap);
        }

        @Override
        public void onPause() {
            // The position comes from getCurrentPosition, which gives 0 once the player is gone.
            loadJSCallback(PAUSE, getCurrentPosition());
        }

        @Override
        public void onResume() {
            loadJSCallback(RESUME, getCurrentPosition());
        }

        @Override
        public void onPlayStart() {
            loadJSCallback(LOAD_START);
        }

        @Override
        public void onPlayEnd() {
            loadJSCallback(LOAD_FINISH);
        }

        @Override
        public void onPlayPaused() {
        }

        @Override
        public void onPlayStopped() {
            // Ends the landing-page flow unless onPause already did, then stores the duration that
            // onSpeedChanged uses and logs event 322.
            HomeFlowStatistics.recordStep("6");
            if (!mHasCloseUbcFlow) {
                HomeFlowStatistics.setValue(HomeFlowStatistics.buildLandingValue(
                        "landing_page",
                        "short_video_page",
                        mUrl, "", "feed",
                        mContextNid,
                        HomeFlowStatistics.buildFlowParams(ShortVideoDetailActivity.this, mWebView.getUrl(), mFlowSlog)));
                HomeFlowStatistics.endFlow();
                mHasCloseUbcFlow = true;
            }
            // Reads the proxy directly, so the proxy must still exist when the player reports a
            // stop.
            mVideoDuration = mBdVideoPlayerProxy.getDuration();
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("pageurl", mContextNid);
            eventMap.put("videourl", mUrl);
            UbcStatistics.onEvent("322", eventMap);
        }

        @Override
        public void onSeekComplete(int currentPosition) {
        }

        @Override
        public void onQualityChanged(int quality) {
        }


        @Override
        public void onSpeedChanged(int result) {
            // Result 307 sends onend with the duration saved at stop. Any other result sends
            // onabort with the position from the last uploadUBC.
            if (result == 307) {
                loadJSCallback(END, mVideoDuration);
            } else {
                loadJSCallback(ABORT, mCurrentPosition);
            }
        }

        @Override
        public void onError2(int errorCode, String extra) {
            // Only code 0 is handled: its extra becomes serverAddress in event 392.
            switch (errorCode) {
                case 0: {
                    mVideoSourceIP = extra;
                }
                break;
            }
        }
    }

    //Js回调实现类
    public class ShortVideoJsCallback implements FeedActionListener {
        /**
         * Page-driven actions. The first three post runnables to the WebView so their work runs on
         * the UI thread, and they do nothing when the WebView is missing.
         */
        final ShortVideoDetailActivity activity = ShortVideoDetailActivity.this;

        @Override
        public void onDataLoaded(final HashMap<Integer, String> videoInfos, final String ubcMonitorInfo) {
            // Data that arrives while the activity is finishing is ignored.
            if (mWebView != null && !isFinishing()) {
                mWebView.post(new NetworkPlayRunnable(this, videoInfos, ubcMonitorInfo));
            }
        }

        @Override
        public void onRefresh() {
            if (mWebView != null) {
                mWebView.post(new PauseVideoRunnable(this));
            }
        }

        @Override
        public void notifyStatusChange() {
            if (mWebView != null) {
                mWebView.post(new PlayWithoutWifiRunnable(this));
            }
        }

        @Override
        public void notifyDataChange(String videoInfoStr) {
            // Passes the new info to the video player plugin only when its vid matches the one
            // recorded by startVideoPlay. A missing vid throws, and the exception is caught.
            try {
                JSONObject oldVideoInfo = new JSONObject(videoInfoStr);
                String vid = oldVideoInfo.getString("vid");
                if (TextUtils.equals(vid, mVid)) {
                    PluginInvoker.invokePlugin(ShortVideoDetailActivity.this, "com.baidu.browser.videoplayer", "updateZeusSeries", "bdvideoplayer", videoInfoStr, null, null, null, 0, null);
                }
            } catch (JSONException e) {
                if (LightBrowserActivity.DEBUG) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void disableWebViewOverScroll() {
        if (mWebView != null) {
            mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * The holder spans the width at 16:9 plus VIDEO_DETAL_HEIGHT pixels. For a 1080-pixel width:
     * 1080*9/16 = 607 with integer division, plus 2, gives 609. If the root view is not found, the
     * holder stays detached.
     */
    private void initViewHolder() {
        mVideoHolder = new FrameLayout(this);
        mVideoHolder.setOnClickListener(null);
        FrameLayout rootView = (FrameLayout) findViewById(R.id.rootview);
        if (rootView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = Utility.getDisplayWidth(this) * 9 / 16 + VIDEO_DETAL_HEIGHT;
            params.gravity = Gravity.TOP;
            rootView.addView(mVideoHolder, params);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the monitor info first because the error handler reads it. It captures the Wi-Fi
     * state at start for the reports and takes mUrl from key 0 of the map.
     */
    final void playVideo(HashMap<Integer, String> videoInfo, String ubcMonitorInfo) {
        mUBCMonitorInfo = ubcMonitorInfo;
        initPlayer();
        if (mVideoHolder != null) {
            mVideoHolder.setVisibility(View.VISIBLE);
        }
        if (mBdVideoPlayerProxy != null) {
            mUrl = videoInfo.get(KEY_VIDEO_URL);
            mPlayWithWifi = NetworkUtils.isWifiNetworkConnected(this);
            mBdVideoPlayerProxy.setDataSource(videoInfo);
            mBdVideoPlayerProxy.play();
        }

    }


    /**
     * Reports statistics before pausing, so the position logged is where playback stops.
     */
    final void pauseVideo() {
        if (mBdVideoPlayerProxy != null) {
            uploadUBC();
            mBdVideoPlayerProxy.pause();
        }
    }

    /**
     * Sends two events. Event 199 carries Wi-Fi as "true" or "false", position, length, URL and
     * source, plus the nid only when the intent has a nid extra. Event 392 carries the slow flag,
     * speed, Wi-Fi, source IP, position and URL. The proxy must be non-null, and both callers
     * check this.
     */
    private void uploadUBC() {
        HashMap<String, String> params = new HashMap<String, String>(4);
        // The position is kept in mCurrentPosition so a later onabort reports it.
        mCurrentPosition = mBdVideoPlayerProxy.getCurrentPosition();
        params.put(UBC_FEED_VIDEO_WIFI, mPlayWithWifi ? VIDEO_WIFI : VIDEO_NO_WIFI);
        params.put(UBC_VIDEO_CURRENT_POSITION, String.valueOf(mCurrentPosition));
        params.put(UBC_VIDEO_LENGTH, String.valueOf(mBdVideoPlayerProxy.getDuration()));
        params.put(UBC_VIDEO_URL, mUrl);
        if (getIntent().hasExtra(FEED_NID)) {
            params.put(UBC_VIDEO_NID, mContextNid);
        }
        params.put(UBC_VIDEO_FROM, SHORT_VIDEO);
        UbcStatistics.onEvent("199", params);

        HashMap<String, String> eventMap = new HashMap<>(6);
        eventMap.put(UBC_VIDEO_SLOW_RATE, String.valueOf(mHasSpeedSlow));
        eventMap.put(UBC_VIDEO_DOWNLOAD_SPEED, String.valueOf(mFirstPeriodSpeed));
        eventMap.put(UBC_FEED_VIDEO_WIFI, String.valueOf(mPlayWithWifi));
        eventMap.put(UBC_VIDEO_FROM, SHORT_VIDEO);
        eventMap.put(UBC_VIDEO_SOURCE_IP, mVideoSourceIP);
        eventMap.put(UBC_VIDEO_CURRENT_POSITION, String.valueOf(mCurrentPosition));
        eventMap.put(UBC_VIDEO_URL, mUrl);
        UbcStatistics.onEvent("392", eventMap);
    }

    /**
     * Asks before playing over mobile data. Confirming hands the same info to
     * PlayVideoClickListener; declining goes to DismissClickListener.
     */
    final void showNetWorkTips(HashMap<Integer, String> videoInfo, String ubcMonitorInfo) {
        AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(this);
        builder.
                setTitle(R.string.video_dialog_2g3g_title).
                setMessage(R.string.video_dialog_2g3g_message).
                setPositiveButton(R.string.download_confirm, new PlayVideoClickListener(this, videoInfo, ubcMonitorInfo)).
                setNegativeButton(R.string.dialog_nagtive_button_text, new DismissClickListener(this)).
                show(true);
    }


    /**
     * Pauses and backgrounds the player, closes the flow opened in onResume and ends the landing
     * flow once. Home-flow data is committed on every pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mBdVideoPlayerProxy != null) {
            mBdVideoPlayerProxy.pause();
            mBdVideoPlayerProxy.goBackOrForground(false);
        }
        if (mFlow != null) {
            mFlow.setValue(getContentString());
            mFlow.end();
            mFlow = null;
        }

        if (!mHasCloseUbcFlow) {
            HomeFlowStatistics.setValue(HomeFlowStatistics.buildLandingValue(
                    "landing_page",
                    "short_video_page",
                    mUrl, "", "feed",
                    mContextNid,
                    HomeFlowStatistics.buildFlowParams(ShortVideoDetailActivity.this, mWebView.getUrl(), mFlowSlog)));
            HomeFlowStatistics.endFlow();
            mHasCloseUbcFlow = true;
        }
        HomeFlowStatistics.commitFlow();
    }

    /**
     * Builds the page payload for event 71 and flow 65, for example
     * {"page":"shortVideo","context":"...","session_id":...,"click_id":...}.
     */
    private String getContentString() {
        JSONObject content = new JSONObject();
        try {
            content.put(PAGE_KEY, "shortVideo");
            content.put(KEY_CONTEXT, mContextJsonStr);
            content.put("session_id", SessionManager.getInstance().getSessionTimestamp());
            content.put("click_id", SessionManager.getInstance().getSessionToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    /**
     * Wraps the content view in a sliding pane with fade colour 0 and routes panel events to
     * ShortVideoPanelListener.
     */
    private void setSliding() {
        mSlideHelper = new SlidingPaneHelper();
        mSlideHelper.wrapView(this, findViewById(android.R.id.content));
        mSlideHelper.setFadeColor(0);
        mSlideHelper.setPanelListener(new ShortVideoPanelListener(this));
    }

    @Override
    protected int getToolBarStyle() {
        return 5;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return 2;
    }

    private int getCurrentPosition() {
        return mBdVideoPlayerProxy != null ? mBdVideoPlayerProxy.getCurrentPosition() : 0;
    }

    private void loadJSCallback(String name) {
        loadJSCallback(name, null);
    }

    /**
     * Calls the mapped page function only if the event has an entry. An empty param gives fn(),
     * otherwise fn('param'); for example, onpause mapped to cb at position 1200 yields cb('1200').
     */
    void loadJSCallback(String name, String param) {
        boolean hasCallback = mJSCallbacks.has(name);

        try {
            if (hasCallback) {
                loadJavaScript(
                        TextUtils.isEmpty(param) ?
                                (mJSCallbacks.getString(name) + "()") :
                                (mJSCallbacks.getString(name) + "('" + param + "')"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadJSCallback(String name, int param) {
        loadJSCallback(name, String.valueOf(param));
    }


    /**
     * Reports connectivity changes to the page through onnet_change. On mobile data it can hold
     * playback until playWithoutWifi is called.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        private boolean autoPlay = true;
        private HashMap<Integer, String> mVideoInfo;
        private final String ubcMonitorInfo;

        /**
         * Keeps the info map and monitor string so playWithoutWifi can start playback later.
         */
        public NetworkChangeReceiver(HashMap<Integer, String> videoInfo, String ubcMonitorInfo) {
            this.mVideoInfo = videoInfo;
            this.ubcMonitorInfo = ubcMonitorInfo;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                String jsNetStatusStr = null;

                //判断是否是网络切换，网络状态 1:wifi 2:移动网络 0:无网络
                if (NetworkUtils.isWifiNetworkConnected(SearchBoxApp.getAppContext())) {
                    // On Wi-Fi the page is told only when the current position is nonzero.
                    if (getCurrentPosition() != 0)
                        jsNetStatusStr = buildNetStatusJson(1);
                } else if (NetworkUtils.isMobileNetworkConnected(SearchBoxApp.getAppContext())) {
                    // On mobile data before the player is marked ready, playback is hidden and
                    // paused. autoPlay turns false so that playWithoutWifi resumes playback
                    // instead of restarting it.
                    if (mVideoHolder != null && mBdVideoPlayerProxy != null && !VideoPlayerStateHelper.isPlayerReady()) {
                        mVideoHolder.setVisibility(View.GONE);
                        mBdVideoPlayerProxy.pause();
                        autoPlay = false;
                    }
                    jsNetStatusStr = buildNetStatusJson(2);
                } else if (!NetworkUtils.isNetworkConnected(SearchBoxApp.getAppContext())) {
                    jsNetStatusStr = buildNetStatusJson(0);
                }
                // Nothing is sent when no status was built or the video plugin is not installed.
                if (!TextUtils.isEmpty(jsNetStatusStr) && VideoPlayUtil.isPluginInstalled(ShortVideoDetailActivity.this))
                    loadJSCallback(NET_CHANGE, jsNetStatusStr);
            }
        }

        /**
         * Marks the player ready so later mobile-data changes no longer hide it. With autoPlay
         * still true, playback starts from the stored info; otherwise the paused player is resumed
         * and shown.
         */
        final void playWithoutWifi() {
            VideoPlayerStateHelper.setPlayerReady(true);
            if (autoPlay) {
                playVideo(mVideoInfo, ubcMonitorInfo);
            } else {
                if (mBdVideoPlayerProxy != null && mVideoHolder != null) {
                    mBdVideoPlayerProxy.resume();
                    mVideoHolder.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * hide_video is 1 only for mobile data before the player is ready. For example, status 2
         * at position 5000 gives {"hide_video":1,"position":5000,"net_status":2}.
         */
        final String buildNetStatusJson(int status) {
            boolean hideVideo = (!VideoPlayerStateHelper.isPlayerReady() && status == 2);

            JSONObject json = new JSONObject();
            try {
                json.put("hide_video", hideVideo ? 1 : 0);
                json.put("position", getCurrentPosition());
                json.put("net_status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json.toString();
        }
    }


}
