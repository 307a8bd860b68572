/*
 * Pairs an episode record with its in-progress download item. The two static helpers split a list
 * of such pairs back into separate lists of episodes or of sources.
 */
package com.baidu.searchbox.video.download;

import java.util.LinkedList;
import java.util.List;

public class EpisodeSourceHolder {
    public VideoDownloadItem episode;
    public DownloadingVideoItem source;

    public static List<VideoDownloadItem> collectEpisodes(List<EpisodeSourceHolder> holderList) {
        // A null or empty input returns null. A non-empty input whose entries all have null fields
        // returns an empty list instead.
        if (holderList == null || holderList.size() == 0) {
            return null;
        }

        final List<VideoDownloadItem> list = new LinkedList<VideoDownloadItem>();
        for (EpisodeSourceHolder holder : holderList) {
            // Holders with a null episode are skipped, so the result can be shorter than the
            // input. The order of the input is kept.
            if (holder.episode != null) {
                list.add(holder.episode);
            }
        }
        return list;
    }

    public static List<DownloadingVideoItem> collectSources(List<EpisodeSourceHolder> holderList) {
        if (holderList == null || holderList.size() == 0) {
            return null;
        }

        final List<DownloadingVideoItem> list = new LinkedList<DownloadingVideoItem>();
        for (EpisodeSourceHolder holder : holderList) {
            if (holder.source != null) {
                list.add(holder.source);
            }
        }
        return list;
    }
}
