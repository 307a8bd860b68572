/*
 * Favorite record that extends a play history entry with update, episode, actor, icon, type,
 * finish and subscribe fields. It also has a reader that builds one item per row of a favorites
 * cursor. The flag fields use small integer codes listed beside them. fromCursor looks up the
 * column indexes once by the table's column names, then copies the columns into a new item for
 * each remaining row.
 */
package com.baidu.searchbox.video.favorite;

import android.database.Cursor;

import com.baidu.searchbox.video.history.VideoPlayHistoryItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频收藏信息
 */
public class VideoFavoriteItem extends VideoPlayHistoryItemInfo{

    /**
     * VideoFavoriteFactory sets this to 1 when it refreshes an existing favorite, and a new item
     * keeps 0.
     */
    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    /*
        0 没有更新
        1 已经更新
     */
    private int isUpdate = 0;

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    private String mIconUrl;

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    /**
     * Stored as given; VideoFavoriteFactory adds a localized actors label in front before setting
     * it.
     */
    private String actors;
    //收藏的更新时间
    private long updateTime;
    //总集数
    private int totalEpisodes;
    //更新到
    private int updateEpisodes;

    //播放到第几集
    private int playerEpisodes;

    // 收藏类型
    private int favoriteType = 0;

    /*
        0 正常 更新中剧
        1 收藏剧中完结
     */
    private int isFinish = 0;

    /*
        -1 未知
         0 未收藏
         1 添加收藏成功
     */
    private int isSubscribe = -1;

    /**
     * Holds whatever value the caller stored; FavoriteSyncRequest divides it by 1000 before
     * sending.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTotalEpisodes() {
        return totalEpisodes;
    }

    public void setTotalEpisodes(int totalEpisodes) {
        this.totalEpisodes = totalEpisodes;
    }

    public int getUpdateEpisodes() {
        return updateEpisodes;
    }

    public void setUpdateEpisodes(int updateEpisodes) {
        this.updateEpisodes = updateEpisodes;
    }

    public int getPlayerEpisodes() {
        return playerEpisodes;
    }

    public void setPlayerEpisodes(int playerEpisodes) {
        this.playerEpisodes = playerEpisodes;
    }

    public void setFavoriteType(int favoriteType) {
        this.favoriteType = favoriteType;
    }

    public int getFavoriteType() {
        return favoriteType;
    }

    public int getIsFinish() {
        return isFinish;
    }

    /**
     * Any int is accepted with no range check, though only 0 and 1 are listed as codes.
     */
    public void setIsFinish(int finish) {
        this.isFinish = finish;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    /**
     * FavoriteStatusCallback flips this between 0 and 1 after a toggle response; it starts at -1
     * until set.
     */
    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    /**
     * Returns null, not an empty list, for a null cursor or one with no rows, so callers must
     * check for null. The cursor is not closed here, so closing it stays with the caller.
     */
    static public List<VideoFavoriteItem> fromCursor(Cursor cursor) {
        List<VideoFavoriteItem> list = null;
        if (cursor != null && cursor.getCount() != 0) {
            list = new ArrayList<VideoFavoriteItem>();
            // getColumnIndex returns -1 for a column the cursor lacks.
            int videoId = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.videoid.name());
            int playProgress = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.playprogress.name());
            int sourceType = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.sourcetype.name());
            int endPlayTimer = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.endplaytime.name());
            int title = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.title.name());
            int url = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.url.name());
            int videoCurLength = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.videocurlength.name());
            int videoTotalLength = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.videototallength.name());
            int isFinish = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.isfinish.name());
            int videoActors = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.videoActors.name());
            int updateTime = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.updateTimer.name());
            int updateEpisodes = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.updateEpisodes.name());
            int playerEpisodes = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.playerEpisodes.name());
            int totalEpisodes = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.totalEpisodes.name());
            int iconUrl = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.iconUrl.name());
            int isUpdate = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.isUpdate.name());
            int favoriteType = cursor.getColumnIndex(VideoFavoriteDBControl.VideoFavoriteTable.favoriteType.name());

            // Iteration starts from the cursor's current position, so a fresh cursor, which sits
            // before the first row, yields every row.
            while (cursor.moveToNext()) {
                VideoFavoriteItem item = new VideoFavoriteItem();
                item.setId(cursor.getString(videoId));
                item.setPlayProgress(cursor.getString(playProgress));
                item.setSourceType(cursor.getInt(sourceType));
                // The endplaytime column fills the start play time.
                item.setStartPlayTime(cursor.getLong(endPlayTimer));
                item.setTitle(cursor.getString(title));
                item.setUrl(cursor.getString(url));
                item.setVideoCurLength(cursor.getString(videoCurLength));
                item.setVideoTotalLength(cursor.getString(videoTotalLength));
                // Only the finish column is checked for -1, so a cursor without it leaves the
                // default 0.
                if (isFinish != -1) {
                    item.setIsFinish(cursor.getInt(isFinish));
                }
                item.setActors(cursor.getString(videoActors));
                item.setUpdateTime(cursor.getLong(updateTime));
                item.setUpdateEpisodes(cursor.getInt(updateEpisodes));
                item.setPlayerEpisodes(cursor.getInt(playerEpisodes));
                item.setTotalEpisodes(cursor.getInt(totalEpisodes));
                item.setIconUrl(cursor.getString(iconUrl));
                item.setIsUpdate(cursor.getInt(isUpdate));
                item.setFavoriteType(cursor.getInt(favoriteType));
                list.add(item);
            }
        }
        return list;
    }
}
