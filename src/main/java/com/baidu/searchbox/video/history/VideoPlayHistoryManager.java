/*
 * Reads and replays video play history. Records from VideoPlayHistoryDBControl are collapsed to
 * one per title by dedupeByTitle and sorted latest first with historyComparator, and
 * getPlayHintTexts and getHistoryItems build on that list. Playback enters through
 * playWithPluginCheck, which may first install a plugin via HistoryPlayInstallCallback, or through
 * playByVid and playItem, and reaches dispatchPlay, which finds the stored record by url digest
 * and picks a player or page from its source type.
 */
package com.baidu.searchbox.video.history;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.home.feed.ShortVideoDetailActivity;
import com.baidu.searchbox.video.VideoFrameLoadUrlHelper;
import com.baidu.searchbox.video.player.IVideoPlayer;
import com.baidu.searchbox.video.player.PlayerFactory;
import com.baidu.searchbox.video.player.TypedPlayInfo;
import com.baidu.searchbox.video.player.VideoPlayerManager;
import com.baidu.searchbox.video.plugin.PluginInstallHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class VideoPlayHistoryManager {
    /**
     * Replaced by a fresh helper on every playWithPluginCheck call, so only the latest one is
     * referenced.
     */
    private PluginInstallHelper pluginInstallHelper;
    private Context mContext;

    /**
     * Combining with true leaves the global debug flag as it is; here it only gates stack traces
     * in getPlayHintTexts.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    Comparator<VideoPlayHistoryItemInfo> historyComparator = new HistoryItemComparator(this);

    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile VideoPlayHistoryManager instance;

    private VideoPlayHistoryManager(Context context) {
        // Only the application context is kept, so the singleton does not retain whatever Activity
        // first asked for it.
        mContext = context.getApplicationContext();
    }

    public static VideoPlayHistoryManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoPlayHistoryManager.class) {
                if (instance == null) {
                    instance = new VideoPlayHistoryManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds one hint per vid in array, position for position: the first, and so most recent,
     * history item with that vid supplies the text, and a vid with no match gets the no-history
     * string.
     */
    public String[] getPlayHintTexts(String[] array) {
        String[] resultArray = new String[array.length];
        ArrayList<VideoPlayHistoryItemInfo> itemInfos = dedupeByTitle(VideoPlayHistoryDBControl
                .getInstance(mContext).getAllRecordsWithVid());
        Collections.sort(itemInfos, historyComparator);
        for (int i = 0; i < resultArray.length; i++) {
            for (int j = 0; j < itemInfos.size(); j++) {
                if (TextUtils.equals(array[i], itemInfos.get(j).getVid())) {
                    // For a movie the hint is the play-to prefix plus progress, replaced by the
                    // finished string when both lengths parse to the same positive value, e.g.
                    // 5400 and 5400; a parse failure keeps the progress hint.
                    if (TextUtils.equals(itemInfos.get(j).getVideoType(), "movie")) {
                        resultArray[i] = mContext.getString(R.string.video_play_to) +
                                itemInfos.get(j).getPlayProgress();
                        String videoCurLength = itemInfos.get(j).getVideoCurLength();
                        String videoTotalLength = itemInfos.get(j).getVideoTotalLength();
                        try {
                            long videoCurPosition = Long.parseLong(videoCurLength);
                            long videoTotalDuration = Long.parseLong(videoTotalLength);
                            if (videoCurPosition > 0 && videoTotalDuration > 0
                                    && videoCurPosition == videoTotalDuration) {
                                resultArray[i] = mContext.getString(R.string.video_play_finish);
                            }
                        } catch (Exception e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Other types prefer idx over progress, e.g. idx "12" gives the prefix
                        // followed by 12.
                        resultArray[i] = mContext.getString(R.string.video_play_to)
                                + (TextUtils.isEmpty(itemInfos.get(j).getIdx()) ? itemInfos.get(j)
                                .getPlayProgress() : itemInfos.get(j).getIdx());
                    }
                    break;
                }
            }
            if (TextUtils.isEmpty(resultArray[i])) {
                resultArray[i] = mContext.getString(R.string.video_no_play_history);
            }
        }
        return resultArray;
    }

    /**
     * Keeps, for each title, the item with the largest parsed total length, e.g. two "A" rows with
     * totals "60" and "90" keep the "90" one, and on a tie the first seen stays. A null title is a
     * valid key, so all untitled items collapse into one. The result follows HashMap iteration
     * order, which is unspecified, so callers sort it afterwards; null or empty input gives an
     * empty list.
     */
    static ArrayList<VideoPlayHistoryItemInfo> dedupeByTitle(ArrayList<VideoPlayHistoryItemInfo> list) {
        ArrayList<VideoPlayHistoryItemInfo> dedupedResults = new ArrayList<VideoPlayHistoryItemInfo>();
        HashMap<String, VideoPlayHistoryItemInfo> map = new HashMap<String, VideoPlayHistoryItemInfo>();
        if (list != null && list.size() > 0) {
            String title;
            for (VideoPlayHistoryItemInfo item : list) {
                title = item.getTitle();
                if (map.containsKey(title)) {
                    // A null total length counts as 0. A non-numeric one throws, and nothing
                    // here catches it, so the caller fails.
                    long previousLength = parseLength(map.get(title).getVideoTotalLength());
                    if (parseLength(item.getVideoTotalLength()) > previousLength) {
                        map.put(title, item);
                    }
                } else {
                    map.put(title, item);
                }
            }
        }
        for (Map.Entry<String, VideoPlayHistoryItemInfo> entry: map.entrySet()) {
            dedupedResults.add(entry.getValue());
        }
        return dedupedResults;
    }

    private static long parseLength(String length) {
        return length == null ? 0L : Long.parseLong(length);
    }

    /**
     * Returns deduplicated history, latest first, with repeated vids filtered out; because sorting
     * happens before filtering, the item kept for a repeated vid is its most recent one.
     */
    public ArrayList<VideoPlayHistoryItemInfo> getHistoryItems(boolean haveVid) {
        ArrayList<VideoPlayHistoryItemInfo> list = dedupeByTitle(haveVid ? VideoPlayHistoryDBControl
                .getInstance(mContext).getAllRecordsWithVid() : VideoPlayHistoryDBControl
                .getInstance(mContext).getAllRecords());
        Collections.sort(list, historyComparator);
        ArrayList<String> normalVideoList = new ArrayList<String>();
        ArrayList<VideoPlayHistoryItemInfo> normalListItems = new ArrayList<VideoPlayHistoryItemInfo>();
        for (int i = 0; i < list.size(); i++) {
            String vid = list.get(i).getVid();
            if (haveVid) {
                if (vid != null && !normalVideoList.contains(vid)) {
                    normalVideoList.add(vid);
                    normalListItems.add(list.get(i));
                }
            } else {
                // Without haveVid, items whose vid is null, empty or "tvid" are all kept even when
                // repeated, while any other vid is kept once; with haveVid, items without a vid
                // are dropped.
                if ((vid != null && !normalVideoList.contains(vid))
                        || TextUtils.isEmpty(vid)
                        || TextUtils.equals(vid, "tvid")) {
                    normalVideoList.add(vid);
                    normalListItems.add(list.get(i));
                }
            }
        }
        return normalListItems;
    }

    public boolean playByVid(String vid, String originalUrl, String videoFrom) {
        // Searches the vid-bearing history latest first and plays the first match directly,
        // without the plugin check that playWithPluginCheck makes; returns true if an item played
        // or the original url was opened.
        ArrayList<VideoPlayHistoryItemInfo> list = getHistoryItems(true);
        boolean isItemPlayed = false;
        boolean isTranverseType = !TextUtils.isEmpty(originalUrl);
        for (int i = 0; i < list.size(); i++) {
            VideoPlayHistoryItemInfo item = list.get(i);
            if (TextUtils.equals(vid, item.getVid())) {
                playItem(item);
                isItemPlayed = true;
                break;
            }
        }
        // No history entry matched: fall back to opening the original url
        if (!isItemPlayed && isTranverseType) {
            VideoFrameLoadUrlHelper.openFrame(VideoFrameLoadUrlHelper.FrameType.VIDEO_THIRD_RESOURCE, mContext, originalUrl);
            return true;
        }
        return isItemPlayed;
    }

    public void playWithPluginCheck(Context context,
                                    VideoPlayHistoryItemInfo item) {
        // When the plugin is missing, play is handed to HistoryPlayInstallCallback and happens
        // only if the install succeeds.
        pluginInstallHelper = new PluginInstallHelper();
        if (pluginInstallHelper.isPluginMissing(context)) {
            pluginInstallHelper.install(context, new HistoryPlayInstallCallback(this, item));
        } else {
            playItem(item);
        }
    }

    public void playItem(VideoPlayHistoryItemInfo item) {
        dispatchPlay(item);
    }

    /**
     * Only the stored record found by the digest of the item's url decides the route, while the
     * player gets the passed item's url, title, vid, type and idx. When no record comes back, the
     * method does nothing.
     */
    final void dispatchPlay(VideoPlayHistoryItemInfo item) {
        VideoPlayHistoryItemInfo videoItem = VideoPlayHistoryDBControl
                .getInstance(mContext).getRecordById(
                        VideoPlayHistoryItemInfo.toUrlMd5(item.getUrl()));
        if (videoItem != null) {
            // -1: H5 page, 1: iQIYI, 2: local file, 3: short video, 0: other sources
            int sourceType;
            if (videoItem.getSourceType() == -1) {
                sourceType = -1;
            } else if (videoItem.getSourceType() == 1) {
                sourceType = 1;
            } else if (!TextUtils.isEmpty(videoItem.getUrl()) &&
                    videoItem.getUrl().startsWith("file:///")) {
                sourceType = 2;
            } else if (videoItem.getSourceType() == 3) {
                sourceType = 3;
            } else {
                sourceType = 0;
            }

            // A stored type of 1 uses the iQIYI player only if its SDK check passes; otherwise
            // none of the following branches match and the url opens in a frame page through the
            // final else.
            if (videoItem.getSourceType() == 1 &&
                    VideoPlayerManager.getInstance(mContext).checkSdk(IVideoPlayer.PlayerType.PLAYER_TYPE_IQIYI)) {
                PlayerFactory playerFactory = new PlayerFactory(mContext);
                TypedPlayInfo mPlayInfo = new TypedPlayInfo(null, item.getUrl(),
                        null, item.getTitle(), item.getVid(), item.getVideoType(),
                        item.getIdx(), sourceType, "VideoUrl");
                IVideoPlayer player = playerFactory.createPlayer(IVideoPlayer.PlayerType.PLAYER_TYPE_IQIYI, mPlayInfo);
                player.play();
            } else if (videoItem.getSourceType() == -1) {
                PlayerFactory playerFactory = new PlayerFactory(mContext);
                TypedPlayInfo mPlayInfo = new TypedPlayInfo(null, item.getUrl(),
                        null, item.getTitle(), item.getVid(), item.getVideoType(), item.getIdx(), sourceType,
                        "H5");
                IVideoPlayer player = playerFactory.createPlayer(IVideoPlayer.PlayerType.PLAYER_TYPE_DEFAULT, mPlayInfo);
                player.play();
            } else if (sourceType == 2) {
                PlayerFactory playerFactory = new PlayerFactory(mContext);
                // Local files pass the url in the third argument slot and leave the second null,
                // unlike the network branches.
                TypedPlayInfo mPlayInfo = new TypedPlayInfo(null, null, item.getUrl(),
                        item.getTitle(), item.getVid(), item.getVideoType(), item.getIdx(),
                        sourceType, "Local");

                IVideoPlayer player = playerFactory.createPlayer(IVideoPlayer.PlayerType.PLAYER_TYPE_DEFAULT, mPlayInfo);
                player.play();
            } else if (sourceType == 3) {
                // Short videos skip the player factory and open their url in
                // ShortVideoDetailActivity.
                ShortVideoDetailActivity.launchVideoBrowseActivity(mContext, item.getUrl());
            } else {
                VideoFrameLoadUrlHelper.openFrame(VideoFrameLoadUrlHelper.FrameType.VIDEO_THIRD_RESOURCE, mContext, item.getUrl());
            }
        }
    }
}
