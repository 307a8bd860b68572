/*
 * Callback delivering a query, play mode, current track number, track list and download status in
 * one call.
 */
package com.baidu.searchbox.music;

import com.baidu.searchbox.music.model.SongInfo;

import java.util.ArrayList;

public interface TrackInfoCallback {
    public void onTrackInfo(String query, int playMode, int currentTrack, ArrayList<SongInfo> tracks, String downStatus);
}
