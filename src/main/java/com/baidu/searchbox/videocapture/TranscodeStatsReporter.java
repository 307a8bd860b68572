/*
 * Sends the outcome of video transcoding as a statistics event through UbcStatistics, using one
 * lazily created shared instance.
 */
package com.baidu.searchbox.videocapture;

import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频转码结果打点
 */
public class TranscodeStatsReporter {
    private static TranscodeStatsReporter instance;

    public static TranscodeStatsReporter getInstance(){
        // The instance is created on the first call; the lock is taken only while it is still
        // null.
        if (instance == null){
            synchronized (TranscodeStatsReporter.class){
                if (instance == null){
                    instance = new TranscodeStatsReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报视频转码的成功或失败状态
     * @param isSuccess 是否成功
     * @param log 失败时上报的错误日志
     * @param time 成功时上报的转码时长
     */
    public void reportTranscode(boolean isSuccess, String log, long time){
        Map<String,String> params = new HashMap<String, String>();
        params.put("from", "video_transcoder_from");
        params.put("page", "video_transcoder_class");
        params.put("type", isSuccess ? "succ" : "fail");
        // On success the duration goes in value; on failure the log does. A null log becomes the
        // text "null" through concatenation.
        params.put("value", isSuccess ? (time + "") : (log + ""));
        UbcStatistics.onEvent("369", params);
    }
}
