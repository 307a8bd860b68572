/*
 * Adapter for the episode list of one video, keying each row by its episode's download id turned
 * into text.
 */
package com.baidu.searchbox.video.download;

import android.content.Context;

/**
 * 某个视频下的下载过集列表数据适配
 */
public class DownloadedEpisodeAdapter extends VideoDownloadAdapter {

    public DownloadedEpisodeAdapter(Context context) {
        super(context);
    }

    @Override
    public String getItemKey(int position) {
        // 获得下标对应的 VideoDownloadItem
        VideoDownloadItem videoListItem = (VideoDownloadItem) getItem(position);
        // 非空判断，然后获得对应视频下的下载id
        if (videoListItem != null && videoListItem.episodeInfo != null) {
            //特定下载库中的下载id，需要转换成String类型
            return String.valueOf(videoListItem.episodeInfo.getDownloadId());
        }
        // A row with no item or no episode info gets a null key.
        return null;
    }
}
