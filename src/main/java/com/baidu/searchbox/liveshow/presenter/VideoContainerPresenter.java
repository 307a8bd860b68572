/*
 * Drives one live video player for a view and its playback controls, tracking its own PlayerStatus
 * from the player's event callbacks. startPlay2 creates the LivePlayerProxy on first use, sets the
 * source and moves to PREPARE. The callback methods then move PREPARE to PLAY, switch between PLAY
 * and PAUSE, and move any active state to ERR; stopPlay2 tears the player down and returns to
 * IDLE. While playing, progress is polled by a runnable on a main-thread Handler, and a phone
 * call-state listener is attached from startPlay2 until stopPlay2. Type 1 hides the controls and
 * skips progress and control updates.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.liveshow.callback.LiveVideoCallbacks;
import com.baidu.searchbox.video.live.LivePlayerProxy;
import com.baidu.searchbox.video.live.listener.LiveEventListener;

import java.util.HashMap;

public class VideoContainerPresenter implements LiveVideoCallbacks.VideoPlayer,
        LiveEventListener {

    private static final String TAG = "VideoContainerPresenter";
    private LiveVideoCallbacks.PlayerView view;
    LiveVideoCallbacks.VideoControlCallback controls;
    private LivePresenter host;
    private LivePlayerProxy livePlayer;
    private LiveVideoCallbacks.PlayerEventListener stateListener;
    /**
     * Holds the last buffering state reported to the view, so onQualityChanged touches the loading
     * display only on a transition.
     */
    private CacheLoadingState cacheState = CacheLoadingState.IDLE;
    private String mUrl;
    private int mType;
    /**
     * Ensures repeated startPlay2 calls register the telephony listener once, and makes
     * unregistering without a registration do nothing.
     */
    private boolean phoneListening = false;
    /**
     * Set only when togglePlay2 pauses with userEvent true. It is cleared when togglePlay2
     * resumes.
     */
    private boolean pausedByUser = false;
    private ContrlState controlState = ContrlState.IDLE;
    PlayerStatus playerStatus = PlayerStatus.STATUS_IDLE;
    private Runnable progressRunnable = new PlayerProgressRunnable(this);
    /**
     * Bound to the main looper, so progress updates run on the UI thread whichever thread
     * schedules them.
     */
    Handler handler;
    private PhoneStateListener phoneStateListener = new PlayerPhoneStateListener(this);

    public VideoContainerPresenter(LiveVideoCallbacks.PlayerView view,
                                   LiveVideoCallbacks.VideoControlCallback control,
                                   LivePresenter host) {
        this.view = view;
        this.controls = control;
        this.host = host;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Controls are set before any early return. Type 1 forces them hidden and records HIDE; other
     * types show them from IDLE or SHOW and keep them hidden from HIDE. If the same URL is already
     * playing, the call returns at once; if it is paused, the player resumes instead of reloading.
     * Any other state or URL reloads the source.
     */
    public void startPlay2(String srcPath, int type) {

        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "startPlay(String)");
            Log.d(TAG, "srcPath=" + srcPath);
        }
        if (null == livePlayer) {
            Context context = view.getVideoHolder().getContext();
            livePlayer = new LivePlayerProxy(context, 0);
            playerStatus = PlayerStatus.STATUS_IDLE;
        }

        registerPhoneListener();

        this.mType = type;
        //show or hide live controls
        if (mType == 1) {
            controlState = ContrlState.HIDE;
            controls.hide();
        } else {
            switch (controlState) {
                case IDLE:
                case SHOW:
                    controls.show();
                    break;
                case HIDE:
                    controls.hide();
                    break;
                default:
                    break;
            }
        }

        switch (playerStatus) {
            case STATUS_PLAY:
                if (TextUtils.equals(mUrl, srcPath)) {
                    return;
                }
                break;
            case STATUS_PAUSE:
                if (SearchBoxApp.GLOBAL_DEBUG) {
                    Log.d(TAG, "startPlay status == pause");
                }
                //resume livePlayer
                if (TextUtils.equals(mUrl, srcPath)) {
                    if (SearchBoxApp.GLOBAL_DEBUG) {
                        Log.d(TAG, "startPlay srcPath not changed!");
                    }

                    livePlayer.resume();
                    return;
                }
                break;
            default:
                break;
        }

        // The source map uses key 0 for the only URL. The status becomes PREPARE, and loading
        // stays visible until onPlayStopped moves the status to PLAY.
        livePlayer.setVideoViewHolder(view.getVideoHolder());
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        map.put(0, srcPath);
        livePlayer.setDataSource(map);
        livePlayer.setPlayerCallback(this);
        livePlayer.setCheckNetBeforePlay(false);
        livePlayer.play();

        this.mUrl = srcPath;
        playerStatus = PlayerStatus.STATUS_PREPARE;

        view.setLoading(true);

    }

    /**
     * Does nothing without a player or while IDLE. Otherwise the player is ended and dropped, so
     * the next startPlay2 builds a new one.
     */
    public void stopPlay2() {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "stopPlay()");
        }
        if (null != livePlayer) {
            switch (playerStatus) {
                case STATUS_IDLE:
                    break;
                default:
                    unregisterPhoneListener();
                    livePlayer.pause();
                    livePlayer.end();
                    livePlayer.setVideoViewHolder(null);
                    livePlayer = null;

                    playerStatus = PlayerStatus.STATUS_IDLE;
                    if (view != null) {
                        view.hideLoading();
                    }
                    break;
            }
        }
    }

    @Override
    public void togglePlay2(boolean userEvent) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "togglePlay()" + playerStatus.toString());
        }
        if (null != livePlayer) {
            switch (playerStatus) {
                case STATUS_PAUSE:
                    pausedByUser = false;
                    livePlayer.resume();
                    break;
                case STATUS_PLAY:
                    pausedByUser = userEvent;
                    livePlayer.pause();
                    break;
                default:
                    break;
            }
        }
    }

    public boolean isPaused() {
        return playerStatus == PlayerStatus.STATUS_PAUSE ? true : false;
    }

    public boolean isError() {
        return playerStatus == PlayerStatus.STATUS_ERR ? true : false;
    }

    @Override
    public void seekTo(int progress) {

        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "seekTo(double)");
            Log.d(TAG, "position=" + progress);
        }

        final int duation = livePlayer.getDuration();
        int position = progress;
        if (position < 0) {
            position = 0;
        } else if (position > duation) {
            position = duation;
        }
        livePlayer.seekTo(position);

        if (playerStatus == PlayerStatus.STATUS_PLAY) {
            if (SearchBoxApp.GLOBAL_DEBUG) {
                Log.d(TAG, "play in seekTo: " + controls.getPlayInfo());
            }
            startProgressUpdate2();
        }
    }

    /**
     * Skipped for type 1 and when no player exists. Otherwise it pushes the current position and
     * duration to the controls.
     */
    final void updateProgress() {
        if (null != livePlayer && mType != 1) {
            int current = livePlayer.getCurrentPosition();
            int duration = livePlayer.getDuration();
            if (SearchBoxApp.GLOBAL_DEBUG) {
                Log.d("devuser", "current=" + current + "; duration=" + duration);
            }
            controls.setProgress(current, duration);
        }
    }

    private void startProgressUpdate2() {

        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "startProgressUpdate()");
        }

        // Posts once with a 500 ms delay. Any repetition is up to progressRunnable.
        handler.postDelayed(progressRunnable, 500);

    }

    private void stopProgressUpdate2() {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "stopProgressUpdate()");
        }
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onUrlChanged(String url) {
    }

    @Override
    public void onBitrateChanged(int bit) {
    }

    @Override
    public void onError2(int errorType, String errorMsg) {

    }

    @Override
    public void onStart() {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onStart()");
        }

        if (stateListener != null) {
            stateListener.onPlayPrepared();
        }
    }

    @Override
    public void onPause() {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onPause()");
        }
        // Only a PLAY-to-PAUSE transition counts. The progress runnable is removed so the controls
        // stop updating, and the paused look is skipped for type 1.
        if (playerStatus == PlayerStatus.STATUS_PLAY) {
            playerStatus = PlayerStatus.STATUS_PAUSE;
            stopProgressUpdate2();
            if (mType != 1) {
                controls.showPausedState();
            }
        }

    }

    @Override
    public void onResume() {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onResume()");
        }
        // Mirrors onPause: only PAUSE goes back to PLAY, which restarts progress updates.
        if (playerStatus == PlayerStatus.STATUS_PAUSE) {
            playerStatus = PlayerStatus.STATUS_PLAY;
            startProgressUpdate2();
            if (mType != 1) {
                controls.showPlayingState();
            }
        }

    }

    @Override
    public void onSpeedChanged(int percent) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onEnd(int)");
            Log.d(TAG, "what=" + percent);
        }

    }

    @Override
    public void onPlayStart() {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onBufferStart()");
        }
    }

    @Override
    public void onPlayEnd() {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onBufferEnd()");
        }
    }

    @Override
    public void onQualityChanged(int size) {

        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onCache(int)");
            Log.d(TAG, "percent=" + size);
        }
        // Below 50 is treated as still buffering, and 50 or above as ready. A value of 30 marks
        // LOADING and calls setLoading(false); a later 80 marks READY and hides the loading view.
        // Repeated values in the same range cause no view calls.
        if (size < 50) {// loading
            if (cacheState != CacheLoadingState.LOADING) {
                cacheState = CacheLoadingState.LOADING;
                view.setLoading(false);
            }
        } else {//完成
            if (cacheState != CacheLoadingState.READY) {
                cacheState = CacheLoadingState.READY;
                view.hideLoading();
            }
        }
    }

    @Override
    public void onSeekComplete(int currentPosition) {
        //do nothing
    }

    @Override
    public void onPlayPaused() {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onSeekEnd()");
        }
    }

    @Override
    public void onProgressChanged(int what, int extra) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onError(int, int)");
            Log.d(TAG, "what=" + what + ", extra=" + extra);
        }

        // Moves any active state to ERR and tells the state listener. In IDLE or ERR the event is
        // ignored, so the listener hears one error per playback attempt until startPlay2 reloads
        // and sets PREPARE.
        switch (playerStatus) {
            case STATUS_PREPARE:
            case STATUS_PLAY:
            case STATUS_PAUSE:
                playerStatus = PlayerStatus.STATUS_ERR;
                if (null != stateListener) {
                    stateListener.onPlayError();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDurationChanged(int currentPosition, int duration) {
        //do nothing
    }

    @Override
    public void onPlayStopped() {

        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onPrepared()");
        }
        // Only the first such event after startPlay2, while the status is PREPARE, starts
        // playback: the status becomes PLAY, loading is hidden and progress polling starts.
        if (playerStatus == PlayerStatus.STATUS_PREPARE) {
            playerStatus = PlayerStatus.STATUS_PLAY;
            view.hideLoading();
            startProgressUpdate2();

            if (mType != 1) {
                controls.showPlayingState();
            }
        }
    }

    @Override
    public void onBufferingChanged(int width, int height) {

        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onVideoSizeChanged(int, int)");
            Log.d(TAG, "width=" + width + ", height=" + height);
        }

    }

    @Override
    public void onTitleChanged(String mode) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d(TAG, "onVideoSwitchMode(mode): " + mode);
        }
    }

    private void registerPhoneListener() {
        if (!phoneListening) {
            // Uses the video holder's context to reach TelephonyManager. If the service is
            // missing, phoneListening stays false and a later call tries again.
            TelephonyManager telephonyManager = (TelephonyManager) view.getVideoHolder().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                phoneListening = true;
            }
        }
    }

    private void unregisterPhoneListener() {
        if (phoneListening) {
            TelephonyManager telephonyManager = (TelephonyManager) view.getVideoHolder().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Passing LISTEN_NONE with the same listener object stops its call-state updates.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                phoneListening = false;
            }
        }
    }

    public void setStateListener(LiveVideoCallbacks.PlayerEventListener listener) {
        stateListener = listener;
    }

    /**
     * Remembered control visibility: startPlay2 sets HIDE for type 1 and otherwise reads this to
     * decide whether to show the controls.
     */
    static enum ContrlState {
        IDLE,
        SHOW,
        HIDE;
    }

    static enum CacheLoadingState {
        IDLE,
        LOADING,
        READY;
    }

    /**
     * IDLE until startPlay2, PREPARE while loading, then PLAY and PAUSE. ERR is left only through
     * a new startPlay2, which reloads the source.
     */
    static enum PlayerStatus {
        STATUS_IDLE,
        STATUS_PREPARE,
        STATUS_PLAY,
        STATUS_PAUSE,
        STATUS_ERR;
    }
}
