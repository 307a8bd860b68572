/*
 * Plays a video through VideoPlayUtil under the IQIYI player type and saves watch progress from
 * the selected video in a series. Unlike DefaultPlayer, play() does not call super.play(), so no
 * "play" event is reported. The history entry's episode label is built from the video's reserve
 * string.
 */
package com.baidu.searchbox.video.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.feed.tts.FeedTtsExternalHandler;
import com.baidu.searchbox.music.bridge.CallInterruptHandler;
import com.baidu.searchbox.video.history.VideoPlayHistoryDBControl;
import com.baidu.searchbox.video.history.VideoPlayHistoryItemInfo;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.plugin.model.BdVideo;
import com.baidu.searchbox.video.plugin.model.BdVideoSeries;

public class IqiyiPlayer extends BasePlayer {
    public static String sTag = "IqiyiVideoPlayer";
    public static final boolean DEBUG = AppRuntime.DEBUG;

    private int mPlayerId = 0;

    public IqiyiPlayer(final Context context, final VideoPlayInfo playInfo) {
        super(context, playInfo);
    }

    private void playNative() {
        // Only a TypedPlayInfo is played. The type is stamped with the PLAYER_TYPE_IQIYI ordinal,
        // 3. Mode is 0 when a local uri exists and 1 otherwise.
        if (mPlayInfo != null && mPlayInfo instanceof TypedPlayInfo) {
            TypedPlayInfo videoPlayInfo = (TypedPlayInfo) mPlayInfo;
            videoPlayInfo.setPlayerType(PlayerType.PLAYER_TYPE_IQIYI.ordinal());
            VideoPlayUtil.playVideoInfo(mContext, videoPlayInfo, videoPlayInfo.getVideoLocalUri() != null ?
                    0 : 1, this);
        } else {
            if (DEBUG) {
                Log.e(sTag, "IqiyiVideoPlayer video play info error, please check info type");
            }
        }
    }

    @Override
    public void play() {
        if (mPlayInfo != null) {
            // Interrupts are posted under the tag before playback starts, and nothing happens
            // without play info.
            FeedTtsExternalHandler.postInterrupt(sTag);
            CallInterruptHandler.postInterrupt(sTag);
            playNative();
        }
    }

    @Override
    public void saveHistory(Object data) {
        BdVideoSeries videoSeries = (BdVideoSeries) data;
        TypedPlayInfo playInfo = (TypedPlayInfo) mPlayInfo;
        // The entry comes from the video at the series' selected index, and that video must have a
        // non-empty source url, which serves as both the history url and the key.
        BdVideo video = videoSeries.getVideoByIndex(videoSeries.getSelectedIndex());
        if (video != null && !TextUtils.isEmpty(video.getSourceUrl())) {
            VideoPlayHistoryItemInfo historyItemInfo = new VideoPlayHistoryItemInfo();
            String playProgress = videoSeries.getCurrentLengthString() + "/" + videoSeries.getTotalLengthString();
            historyItemInfo.setId(VideoPlayHistoryItemInfo.toUrlMd5(video.getSourceUrl()));
            historyItemInfo.setPlayProgress(playProgress);
            // Source type 1 marks these entries, against 0 in DefaultPlayer.
            historyItemInfo.setSourceType(1);
            historyItemInfo.setStartPlayTime(System.currentTimeMillis());
            historyItemInfo.setTitle(video.getTitle());
            historyItemInfo.setUrl(video.getSourceUrl());
            historyItemInfo.setVideoCurLength(video.getCurrentLength());
            historyItemInfo.setVideoTotalLength(video.getTotalLength());
            historyItemInfo.setVid(playInfo.getVid());
            historyItemInfo.setVideoType(playInfo.getAlbumId());
            // Dashes are stripped from the reserve string. The episode label wraps the result
            // between video_play_di and one of two suffix resources, chosen by the original length
            // including dashes. Example: "12" has length 2, which is under 8, so the label is
            // video_play_di + "12" + video_play_ji. "1234-5678" has length 9, so the label is
            // video_play_di + "12345678" + video_play_qi. A null reserve leaves the index unset.
            String reserve = video.getReserve();
            if (reserve != null) {
                String num = "";
                for (int k = 0; k < reserve.length(); k++) {
                    char t = reserve.charAt(k);
                    if (t != '-') {
                        num += t;
                    }
                }
                historyItemInfo.setIdx(video.getReserve().length() < 8 ? mContext.getString(R.string.video_play_di) + num + mContext.getString(R.string.video_play_ji)
                        : mContext.getString(R.string.video_play_di) + num + mContext.getString(R.string.video_play_qi));
            }

            // The record is written only when url, title and progress are non-empty and the
            // current length is non-zero, so a video not yet watched is skipped.
            if (!TextUtils.isEmpty(historyItemInfo.getUrl())
                    && !TextUtils.isEmpty(historyItemInfo.getTitle())
                    && !TextUtils.isEmpty(historyItemInfo.getPlayProgress())
                    && Long.valueOf(historyItemInfo.getVideoCurLength()) != 0l
            ) {
                if (DEBUG) {
                    Log.d(sTag, "BdVideoSeries : " + videoSeries.toString());
                    Log.d(sTag, "onQiyiPlayerSaveRecord  : " + historyItemInfo.toString());
                }
                VideoPlayHistoryDBControl.getInstance(mContext).saveHistory(historyItemInfo, true);
            }
        }
    }
}
