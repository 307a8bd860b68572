/*
 * Turns player UI and playback events, sent as JSON with a "method" field, into statistics events
 * and play-duration tracking. Two timestamps are shared between calls. lastPlayTime is set by
 * onPlayVideo and cleared by onPVPlayVideo, and it feeds the exit-duration event. playStartTime is
 * set by onPVPlayVideo and reset by onStopVideo. onPVPlayVideo also picks the flow type from the
 * player's play info, and statics_play_dur later uses that type to resume the flow. Every call
 * returns the fixed string "StatisticListener".
 */
package com.baidu.searchbox.video.plugin.listener;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.video.player.BasePlayer;
import com.baidu.searchbox.video.stats.PlayerDurationTracker;

import org.json.JSONObject;

public class StatisticsListener implements InvokeListener {
    private static final boolean DEBUG = AppRuntime.DEBUG;
    private Context mContext;
    
    public StatisticsListener(Context context) {
        this.mContext = context.getApplicationContext();
    }

    private BasePlayer player;

    /**
     * 传递Player实例, 为null时保留原有实例。
     */
    public void setPlayer(BasePlayer player){
        // A null argument is ignored, so the last non-null player stays; onPVPlayVideo reads it to
        // choose the flow type.
        if(player!=null){
            this.player = player;
        }
    }
    
    /**
     * 拖动进度条完毕的监听
     */
    public void onSeekComplete() {
    }

    /**
     * 拖动声音改变音量结束后的监听
     */
    public void onVolumeComplete() {
        StatisticsHelper.onEvent(mContext, "015406", "1");
    }

    /**
     * 拖动进度条过程的监听
     */
    public void onDragSeekBarProgress(boolean isComplete) {

    }

    /**
     * 点击播放或暂停的监听
     */
    public void onClickPlayButton(boolean isPlay) {

    }

    /**
     * 点击模式切换的监听
     */
    public void onClickModeSwitch() {
    }

    /**
     * 点击亮度调节的监听
     */
    public void onClickBrightness() {
        StatisticsHelper.onEventWithoutValue(mContext, "015407");
    }

    /**
     * 点击锁屏
     */
    public void onClickLock() {
        // Lock and unlock share one event id and are told apart by the values "0" and "1".
        StatisticsHelper.onEvent(mContext, "015404", "0");
    }

    /**
     * 点击解锁
     */
    public void onClickUnLock() {
        StatisticsHelper.onEvent(mContext, "015404", "1");
    }

    private long lastPlayTime = 0;
    /**
     * 点击退出
     */
    public void onClickBackButtonExit() {
        // A duration is reported only when onPlayVideo set a start time that onPVPlayVideo has not
        // cleared, and a non-positive difference is skipped. For example, a start at 10000 ms and
        // an exit at 25000 ms report "15000".
        if(lastPlayTime > 0){
            long playTime = System.currentTimeMillis() - lastPlayTime;
            if(playTime > 0) {
                StatisticsHelper.onEvent(mContext, "015408", String.valueOf(playTime));
            }
        }
    }

    public void onPlayVideo(boolean isAutoPlay) {
        // This wall-clock start is read by onClickBackButtonExit.
        lastPlayTime = System.currentTimeMillis();
        if (DEBUG) {
            Log.d("MonitorLog","onPlayVideoTime: " + lastPlayTime);
        }
    }
    private long playStartTime = 0;
    public void onPVPlayVideo(String title, String type, String sourceUrl, String
            playUrl, String lpageName, String stopReason, String videoMode) {
        // Clearing lastPlayTime means an exit after this call reports no duration until
        // onPlayVideo runs again.
        lastPlayTime = 0;
        playStartTime = System.currentTimeMillis();
        if (DEBUG) {
            Log.d("MonitorLog","onPVPlayVideoTime: " + playStartTime);
        }
        // A non-empty local uri picks type "3", otherwise "2"; without a player or play info no
        // flow starts and type keeps its previous value.
        if(player!=null && player.getPlayInfo()!=null) {
            if (!TextUtils.isEmpty(player.getPlayInfo().getVideoLocalUri())) {
                this.type = "3";
            } else {
                this.type = "2";
            }
            // Starts the shared duration flow with the chosen type; PlayerLifecycleListener also
            // starts type "2" on resume.
            PlayerDurationTracker.startFlow(this.type);
        }
    }
    private String type;
    public void onStopVideo(){
        long duration = System.currentTimeMillis() - playStartTime;
        PlayingSeriesCallback callback = new PlayingSeriesCallback(this);
        // Asks the video player plugin for its playing series, with PlayingSeriesCallback as the
        // receiver of the result.
        PluginInvoker.invokePlugin(mContext,
                "com.baidu.browser.videoplayer",
                "getPlayingSeries", "bdvideoplayer", null, callback, null);
        playStartTime = 0;
    }
    private void onStaticsPlayDuration(String status){
        // Only "start" resumes the flow, and only after onPVPlayVideo has chosen a type. Any other
        // non-empty status ends the flow, and an empty status does nothing.
        if(!TextUtils.isEmpty(status)){
            if(status.equals("start")){
                if(!TextUtils.isEmpty(type)) {
                    PlayerDurationTracker.resumeFlow(type);
                }
            } else {
                PlayerDurationTracker.endFlow();
            }
        }
    }
    public void onSwitchMode(String mode) {
        // An empty mode sends no event.
        if (!TextUtils.isEmpty(mode)) {
            StatisticsHelper.onEvent(mContext, "015410", mode);
        }
    }

    @Override
    public String onExecute(String param) {
        try {
            JSONObject obj = new JSONObject(param);
            String cate = obj.optString("cate");
            String method = obj.optString("method");

            if ("onSeekComplete".equals(method)){
                onSeekComplete();
            } else if ("onVolumeComplete".equals(method)){
                onVolumeComplete();
            } else if ("onDragSeekBarProgress".equals(method)) {
                // optBoolean gives false when param is absent.
                boolean isComplete = obj.optBoolean("param");
                onDragSeekBarProgress(isComplete);

            } else if ("onClickPlayButton".equals(method)) {
                boolean isPlay = obj.optBoolean("param");
                onClickPlayButton(isPlay);
            } else if ("onClickModeSwitch".equals(method)) {
                onClickModeSwitch();
            } else if ("onClickBrightness".equals(method)) {
                onClickBrightness();
            } else if ("onClickLock".equals(method)) {
                onClickLock();
            } else if ("onClickUnLock".equals(method)) {
                onClickUnLock();
            } else if ("onClickBackButtonExit".equals(method)) {
                onClickBackButtonExit();
            } else if ("onPlayVideo".equals(method)) {
                onPlayVideo(obj.optBoolean("param"));
            } else if ("onPVPlayVideo".equals(method)) {
                String title = obj.optString("title");
                String type = obj.optString("type");
                String sourceUrl = obj.optString("source_url");
                String playUrl = obj.optString("play_url");
                String lpageName = obj.optString("source");
                String stopReason = obj.optString("result");
                String videoMode = obj.optString("video_mode");
                onPVPlayVideo(title, type, sourceUrl, playUrl, lpageName, stopReason, videoMode);
            } else if ("onStopVideo".equals(method)) {
                onStopVideo();
            } else if ("onSwitchMode".equals(method)) {
                onSwitchMode(obj.optString("param"));
            } else if ("statics_play_dur".equals(method)) {
                // The status is read from the video_player_status key rather than from param.
                onStaticsPlayDuration(obj.optString("video_player_status"));
            }
        } catch (Exception e) {
            // Any failure is printed, and the fixed reply is still returned.
            e.printStackTrace();
        }
        return "StatisticListener";
    }
}
