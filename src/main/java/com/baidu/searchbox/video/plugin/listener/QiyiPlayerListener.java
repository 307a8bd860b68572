/*
 * Handles player plugin callbacks by dispatching on the JSON "method" field to hooks for saving
 * history, orientation, exit, errors, switching and progress queries. Only saveRecord acts: it
 * forwards the parsed series to the player given through setPlayer. The other hooks are empty, and
 * getVideoProgress yields null. The progress query is the only branch that returns JSON. Every
 * other branch, and any parse failure, returns an empty string.
 */
package com.baidu.searchbox.video.plugin.listener;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.video.player.IVideoPlayer;
import com.baidu.searchbox.video.plugin.model.BdVideo;
import com.baidu.searchbox.video.plugin.model.BdVideoSeries;
import com.baidu.searchbox.video.plugin.model.VideoJsonParser;
import com.baidu.searchbox.video.plugin.model.VideoSeriesParser;

import org.json.JSONObject;

/**
 * qiyi播放器的listener, 在播放器的插件里进行回调
 */
public class QiyiPlayerListener implements InvokeListener {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private Context mContext;
    private IVideoPlayer player;

    public QiyiPlayerListener(Context context) {
        this.mContext = context.getApplicationContext();
    }

    private boolean playerReady = false;

    /**
     * 传递Player实例, 为null时保留原有实例。
     */
    public void setPlayer(IVideoPlayer player){
        // A null argument is ignored, so once a player is set it can be replaced but never
        // cleared.
        if(player!=null){
            this.player = player;
        }
    }

    @Override
    public String onExecute(String param) {
        try {
            if(DEBUG) {
                Log.d("QiyiVideoPlayerListener", "onExecute param: " + param);
            }
            JSONObject obj = new JSONObject(param);
            String cate = obj.optString("cate");
            String method = obj.optString("method");

            if ("onQiyiPlayerSaveRecord".equals(method)){
                // The series is built with VideoSeriesParser here, while the switch and progress
                // branches use VideoJsonParser on the same whole object.
                BdVideoSeries videoSeries = VideoSeriesParser.jsonObjectToSeries(obj);
                saveRecord(videoSeries);
            } else if ("onQiyiPlayerChangeOrientation".equals(method)) {
                // optInt, optBoolean and optString give 0, false and "" when param is missing, and
                // those defaults reach the hooks unchanged.
                int orientation = obj.optInt("param");
                onChangeOrientation(orientation);
            } else if ("onQiyiPlayerExit".equals(method)) {
                boolean completed = obj.optBoolean("param");
                onQiyiExit(completed);
            } else if ("onQiyiPlayerError".equals(method)) {
                String errorCode = obj.optString("param");
                onQiyiError(errorCode);
            } else if ("onQiyiPlayerSwitchVideo".equals(method)) {
                BdVideo video = VideoJsonParser.parseVideo(obj);
                switchVideo(video);
            } else if ("onQiyiPlayerSwitchSeries".equals(method)) {
                BdVideoSeries videoSeries = VideoJsonParser.parseVideoSeries(obj);
                switchSeries(videoSeries);
            } else if ("onQiyiPlayerGetVideoProgress".equals(method)) {
                BdVideoSeries videoSeries = VideoJsonParser.parseVideoSeries(obj);
                JSONObject result = new JSONObject();
                String progress = getVideoProgress(videoSeries);
                // putOpt skips a null value, so while getVideoProgress returns null the reply is
                // "{}" with no param key.
                result.putOpt("param", progress);
                if (DEBUG) {
                    Log.d("BdVideoQiyiDLMgr", "progress: " + result.toString());
                }
                return result.toString();
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON or a parser failure, is printed, and the call
            // falls through to the empty-string reply.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 保存播放记录
     */
    public void saveRecord(BdVideoSeries videoSeries){
        // If no player has been set through setPlayer, the record is dropped silently.
        if(player!=null){
            player.saveHistory(videoSeries);
        }
    }

    /**
     * 切换上一个 | 下一个视频
     */
    public void switchVideo(BdVideo video) {


    }

    /**
     * 切换上一个 | 下一部视频
     */
    public void switchSeries(BdVideoSeries series) {
    }

    /**
     * 横竖屏切换
     */
    public void onChangeOrientation(int orientation) {
    }

    /**
     * 退出qiyi页面
     */
    public void onQiyiExit(boolean completed) {
    }

    /**
     * qiyi页面的错误信息
     */
    public void onQiyiError(String errorCode) {
    }

    /**
     * 获取当前视频的播放进度
     */
    public String getVideoProgress(BdVideoSeries series) {
        return null;

    }
}
