/*
 * Stands in for the browser's video player. It wraps a ZeusVideoPlayer that exists only once the
 * video plugin is installed and its classes load, and until then it shows an install view and
 * drives plugin installation. The constructor subscribes to PluginInstallEvent on the RxBus and
 * then runs init, which either builds the inner player or, when the plugin is missing, starts
 * installing on Wi‑Fi or asks first on other networks. Install results come back through
 * PluginInstallResultCallback, are posted to the bus by postPluginIntallEvent and are handled by
 * onEventMainThread. A callback, holder or data source given before the inner player exists is
 * kept in a field and replayed once the player is created.
 */
package com.baidu.searchbox.video.pageplay;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.android.app.bus.RxBus;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.ext.widget.dialog.BoxActivityDialog;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.baidu.searchbox.feed.tts.FeedTtsExternalHandler;
import com.baidu.searchbox.music.bridge.CallInterruptHandler;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.live.listener.LiveEventListener;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.play.VideoPlayerStateHelper;
import com.baidu.ubc.UbcStatistics;
import com.baidu.webkit.sdk.BVideoPlayer;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.io.File;
import java.util.HashMap;

public class BdVideoPlayerProxy extends BVideoPlayer implements NoProGuard {

    private static final String TAG = "BdVideoPlayerProxy";

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Event codes carried in PluginInstallEvent.what; postPluginIntallEvent maps installer status
     * 1, 2 and 3 to them and treats any other status as failed.
     */
    public static final int MSG_INSTALL_PLUGIN = 1;
    public static final int MSG_INSTALL_PLUGIN_NEED_RESTART = 2;
    public static final int MSG_INSTALL_PLUGIN_FAILED = 3;

    protected Context mContext;

    /**
     * Held only while mVideoPlayer is null; createProxyPlayer hands it to the inner player when
     * that player is built.
     */
    protected LiveEventListener mPlayerCallback = null;

    /**
     * Null while the plugin is missing or failed to load, so every forwarding method checks it
     * before delegating.
     */
    protected ZeusVideoPlayer mVideoPlayer;

    /**
     * Saved when setVideoViewHolder runs with no inner player, so the install view can later be
     * removed and the holder replayed after installation.
     */
    private FrameLayout mHolder;

    private PagePlayPluginInstallView mPluginInstallView;

    /**
     * Kept while there is no inner player; entries at keys 5 and 0 also fill the pageurl and
     * videourl fields of the install statistics.
     */
    HashMap<Integer, String> mVideoInfo;

    /**
     * Last install state; it is applied to the install view when the view is inflated and on every
     * change, so a view created later shows the current state.
     */
    private int mInstallViewStatus = PagePlayPluginInstallView.INSTALL_STATUS_WAIT_USER_START;

    /**
     * True between registPlayerEvent and unregistPlayerEvent; install results arriving after end
     * are dropped instead of posted.
     */
    private boolean mIsRegistPlayerEvent = false;

    /**
     * When true, play asks before starting on a non-Wi‑Fi connection unless VideoPlayerStateHelper
     * already reports the player ready.
     */
    private boolean mNeedCheckNetBeforePlay = true;

    private int mSourceType = 0;

    /**
     * Set when the installed plugin's classes fail to load; the directory report waits for
     * setSourceType because it records the source type.
     */
    private boolean mPluginLoadFailed = false;

    /**
     * Bus message carrying one of the MSG_INSTALL_PLUGIN codes.
     */
    public static class PluginInstallEvent {
        public int what;
    }

    public BdVideoPlayerProxy(Context context) {
        super(context);
        mContext = context;

        // Registering before init means a result from an install started inside init is not
        // dropped by the flag check in postPluginIntallEvent.
        registPlayerEvent();

        init();
    }

    private void init() {
        // Three outcomes: installed and loadable builds the inner player; installed but not
        // loadable shows a toast and marks the failure; not installed starts installing on Wi‑Fi
        // or shows the mobile data dialog.
        if (VideoPlayUtil.isPluginInstalled(mContext)) {
            if (VideoPlayUtil.syncLoadPluginClasses(mContext)) {
                createProxyPlayer();
            } else {
                Toast.makeText(mContext,
                        mContext.getString(R.string.video_plugin_load_failed_text), Toast.LENGTH_SHORT).show();
                mPluginLoadFailed = true;
            }
        } else {
            if(NetworkUtils.isWifi(mContext)) {
                startInstallVideoPlugin();
            } else {
                showDataDialog();
            }
        }
    }

    /**
     * Package-private so InstallButtonClickHandler can reuse it; the user's answer goes to
     * PluginInstallDialogCallback, which starts installing or returns the view to the start
     * button.
     */
    final void showDataDialog() {
        PluginInstallDialog.getInstance().showMobileNetworkDialog(mContext,
                new PluginInstallDialogCallback(this));
    }

    /**
     * Also called from onEventMainThread after a successful install; a callback stored earlier
     * through setPlayerCallback is attached here.
     */
    protected void createProxyPlayer() {
        mVideoPlayer = new ZeusVideoPlayer(mContext, null);
        if(mPlayerCallback != null) {
            mVideoPlayer.setPlayerCallback(mPlayerCallback);
        }
    }

    /**
     * Joins the file names under the plugin home as "a; b; " and submits them, with the source
     * type as message, as a reliability exception; an empty or unreadable directory gives an empty
     * list.
     */
    private void reportPluginDirFailure() {
        File destFile = Utility.getPluginHome("com.baidu.browser.videoplayer");
        File[] fs = destFile.listFiles();
        StringBuilder builder = new StringBuilder();
        if(fs != null) {
            for (File f : fs) {
                builder.append(f.getName()).append("; ");
            }
        }
        ErrorInfo error = new ErrorInfo();
        error.type = 301;
        error.description = "Plugin Dir:" + builder.toString();
        error.message = String.valueOf(mSourceType);
        ReliabilityStats.createChain("landing").addException(error).submitLastException("333").end();
    }

    public void setSourceType(int type) {
        mSourceType = type;
        // Only source types 3 and 4 trigger the report, and the flag is cleared first so it is
        // sent at most once per load failure.
        if (mPluginLoadFailed && (mSourceType == 3 || mSourceType == 4)) {
            mPluginLoadFailed = false;
            reportPluginDirFailure();
        }
    }

    public void setPlayerCallback(LiveEventListener mPlayerCallback) {
        // Before the inner player exists the callback is stored; afterwards it goes straight to
        // the inner player and the field is left unchanged.
        if(mVideoPlayer != null) {
            mVideoPlayer.setPlayerCallback(mPlayerCallback);
        }else {
            this.mPlayerCallback = mPlayerCallback;
        }
    }

    @Override
    public void setListener(VideoPlayerListener listener) {
        // The base class handles the listener first; the inner player gets it directly only if it
        // already exists.
        super.setListener(listener);
        if (mVideoPlayer != null && listener != null) {
            mVideoPlayer.setVideoPlayerListener(listener);
        }
    }

    public void setCheckNetBeforePlay(boolean need) {
        mNeedCheckNetBeforePlay = need;
    }

    /**
     * Marks the view as installing, asks the plugin manager to install with
     * PluginInstallResultCallback as receiver, and logs a type 1 statistics event whose URLs are
     * empty when no data source was saved.
     */
    public void startInstallVideoPlugin() {
        mInstallViewStatus = PagePlayPluginInstallView.INSTALL_STATUS_START_INSTALLING;
        if (mPluginInstallView != null)
            mPluginInstallView.setInstallStatus(mInstallViewStatus);

        PluginInstallManager.getInstance(mContext).startInstall("com.baidu.browser.videoplayer", new PluginInstallResultCallback(this));
        HashMap<String, String> ubckv = new HashMap<String, String>();
        ubckv.put("type", "1");
        ubckv.put("status", "");
        ubckv.put("pageurl", mVideoInfo != null ?  mVideoInfo.get(5) : "");
        ubckv.put("videourl", mVideoInfo != null ? mVideoInfo.get(0) : "");
        UbcStatistics.onEvent("312", ubckv);
    }

    /**
     * Shows the start button again; used after a failed install or when the user declines the
     * mobile data dialog.
     */
    public void waitUserStartInstallVideoPlugin() {
        mInstallViewStatus = PagePlayPluginInstallView.INSTALL_STATUS_WAIT_USER_START;
        if (mPluginInstallView != null)
            mPluginInstallView.setInstallStatus(mInstallViewStatus);
    }

    /**
     * Shows the restart note; used when the user postpones or cancels the restart dialog.
     */
    public void noteUserRestartSearchbox() {
        mInstallViewStatus = PagePlayPluginInstallView.INSTALL_STATUS_NEED_RESTART;
        if (mPluginInstallView != null)
            mPluginInstallView.setInstallStatus(mInstallViewStatus);
    }

    public void postPluginIntallEvent(String packageName, int statusCode) {
        if (DEBUG) {
            Log.d(TAG, "postPluginIntallEvent() packageName: " + packageName + ", statusCode: " + statusCode + " regist flag: " + mIsRegistPlayerEvent);
        }

        // Once end has unregistered the proxy, results are dropped so a finished player never
        // reacts to a late install.
        if(mIsRegistPlayerEvent) {
            PluginInstallEvent event = new PluginInstallEvent();
            // Map the installer's status code to an event type
            switch (statusCode) {
                case 1:
                    event.what = MSG_INSTALL_PLUGIN;
                    break;
                case 2:
                    event.what = MSG_INSTALL_PLUGIN_FAILED;
                    break;
                case 3:
                    event.what = MSG_INSTALL_PLUGIN_NEED_RESTART;
                    break;
                // Any unknown status, for example 0 or 4, counts as a failure.
                default:
                    event.what = MSG_INSTALL_PLUGIN_FAILED;
                    break;
            }
            // The subscription made by registPlayerEvent routes this through
            // PluginInstallEventAction to onEventMainThread.
            RxBus.release(event);
        }
    }

    public void registPlayerEvent() {
        if (DEBUG) {
            Log.d(TAG, "registPlayerEvent()");
        }
        // Uses this instance as the owner key, the same key unregistPlayerEvent passes to
        // unregisterAll.
        RxBus.subscribeMain(this, PluginInstallEvent.class,
                new PluginInstallEventAction(this));
        mIsRegistPlayerEvent = true;
    }

    public void unregistPlayerEvent() {
        if (DEBUG) {
            Log.d(TAG, "unregistPlayerEvent()");
        }
        RxBus.unregisterAll(this);
        mIsRegistPlayerEvent = false;
    }

    @Override
    public void end() {
        if (DEBUG) {
            Log.d(TAG, "end player.");
        }
        // Unsubscribing first keeps an install that finishes after end from rebuilding and playing
        // a player.
        unregistPlayerEvent();

        if (mVideoPlayer != null) {
            mVideoPlayer.end();
        }
    }

    @Override
    public int getCurrentPosition() {
        // These getters return 0 or false while there is no inner player, such as during
        // installation.
        return mVideoPlayer != null ? mVideoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mVideoPlayer != null ? mVideoPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mVideoPlayer != null ? mVideoPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mVideoPlayer != null ? mVideoPlayer.getVideoWidth() : 0;
    }

    @Override
    public boolean goBackOrForground(boolean isBackOrForground) {
        return mVideoPlayer != null ? mVideoPlayer.goBackOrForground(isBackOrForground) : false;
    }

    @Override
    public boolean isPlaying() {
        return mVideoPlayer != null ? mVideoPlayer.isPlaying() : false;
    }

    @Override
    public void pause() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    /**
     * Interrupts TTS and music playback before starting, and reattaches mListener so the inner
     * player uses the latest listener.
     */
    final void doPlay() {
        if (mVideoPlayer != null) {
            FeedTtsExternalHandler.postInterrupt("BdVideoPlayerProxy");
            CallInterruptHandler.postInterrupt("BdVideoPlayerProxy");
            mVideoPlayer.setVideoPlayerListener(mListener);
            mVideoPlayer.play();
        }
    }

    @Override
    public void play() {
        // Does nothing when the plugin is missing; onEventMainThread calls play again after a
        // successful install.
        if (VideoPlayUtil.isPluginInstalled(mContext)) {
            // The dialog appears only when the check is on, the connection is not Wi‑Fi and no
            // earlier confirmation marked the player ready; confirming sets that mark and plays,
            // cancelling sends onInfo 100 to the listener.
            if (mNeedCheckNetBeforePlay && !Utility.isWifiNetworkConnected(mContext) && !VideoPlayerStateHelper.isPlayerReady()) {
                new BoxActivityDialog.Builder()
                .setTitle(R.string.video_dialog_2g3g_title)
                .setMessage(R.string.video_dialog_2g3g_message)
                .setPositiveButton(R.string.video_play, new PlayConfirmClickListener(this))
                .setNegativeButton(R.string.dialog_negative_title_cancel, new PlayCancelClickListener(this)).show();
            } else {
                doPlay();
            }
        }
    }

    @Override
    public void resume() {
        if (mVideoPlayer != null) {
            mVideoPlayer.resume();
        }
    }

    @Override
    public void seekTo(int mesc) {
        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo(mesc);
        }
    }

    @Override
    public void setDataSource(HashMap<Integer, String> videoInfo) {
        // Without an inner player the info is kept for replay after installation and for the
        // install statistics.
        if (mVideoPlayer != null) {
            mVideoPlayer.setVideoPlayerListener(mListener);
            mVideoPlayer.setDataSource(videoInfo);
        }else {
            mVideoInfo = videoInfo;
        }
    }

    @Override
    public void setVideoViewHolder(FrameLayout Holder) {
        if (mVideoPlayer != null) {
            // The install view added earlier is taken out of the saved holder before the inner
            // player takes over the new one.
            if (mHolder != null && mPluginInstallView != null) {
                mHolder.removeView(mPluginInstallView);
            }
            mVideoPlayer.setVideoPlayerListener(mListener);
            mVideoPlayer.setVideoViewHolder(Holder);
        }else {
            // Without an inner player the holder gets an inflated install view showing the current
            // state, with a button handler that installs or asks about mobile data.
            mHolder = Holder;
            if(mHolder != null) {
                mPluginInstallView = (PagePlayPluginInstallView) LayoutInflater.from(mContext)
                        .inflate(R.layout.video_page_play_install_layout, null);
                Holder.addView(mPluginInstallView);
                mPluginInstallView.setInstallStatus(mInstallViewStatus);
                mPluginInstallView.setOnInstallButtonClickCallback(new InstallButtonClickHandler(this));
            }
        }
    }

    @Override
    public void notify(int what, Object obj) {
        if (DEBUG) {
            Log.d(TAG, "notify what: " + what + " object: " + obj);
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.notify(what, obj);
        }
    }

    /**
     * On success the player is rebuilt only if the app is in the foreground, replaying holder and
     * data source before play; otherwise the listener gets onInfo 100 and the player callback
     * onDurationChanged 100, 0.
     */
    public void onEventMainThread(PluginInstallEvent event) {
        if (DEBUG) {
            Log.v(TAG, "BdVideoPlayerProxy onEventMainThread.");
        }

        switch (event.what) {
            case MSG_INSTALL_PLUGIN:
                if (BaseActivity.isAppInForeground()) {
                    createProxyPlayer();
                    if (mHolder != null) {
                        this.setVideoViewHolder(mHolder);
                    }

                    if (mVideoInfo != null) {
                        this.setDataSource(mVideoInfo);
                    }
                    this.play();
                } else {
                    if (mListener != null) {
                        mListener.onInfo(100, null);
                    }

                    if (mVideoPlayer != null && mVideoPlayer.getPlayerCallback() != null) {
                        mVideoPlayer.getPlayerCallback().onDurationChanged(100, 0);
                    }
                }
                break;
            case MSG_INSTALL_PLUGIN_NEED_RESTART:
                // Continue restarts the app; the later button and cancelling both leave the
                // install view showing the restart note.
                AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(mContext);
                builder.setTitle(R.string.video_page_play_install_note_title)
                .setMessage(R.string.video_page_play_need_restart_note_text)
                .setPositiveButton(R.string.video_page_play_need_restart_continue, new RestartContinueClickListener(this))
                .setNegativeButton(R.string.video_page_play_need_restart_cancel, new RestartLaterClickListener(this))
                .setOnCancelListener(new RestartDismissListener(this)).show();
                break;
            case MSG_INSTALL_PLUGIN_FAILED:
                Toast.makeText(mContext, R.string.video_page_play_install_failed, Toast.LENGTH_LONG).show();
                // Failure returns the view to the start button so the user can retry.
                waitUserStartInstallVideoPlugin();
                break;
            default:
                break;
        }
    }

}
