/*
 * Callback interface through which the music player reports each kind of change, such as a new
 * song or a new play state, to its observers. The progress callback carries both the playback
 * value and the buffering value.
 */
package com.baidu.searchbox.music.bridge;

import com.baidu.searchbox.music.MusicPlayState;
import com.baidu.searchbox.music.model.SongInfo;

public interface PlayerListener{
    public void onSongChanged(SongInfo songInfo);
    public void onPlayStateChanged(MusicPlayState musicPlayState);
    public void onProgress(int progress, int bufferingProgress);
    public void onDurationChanged(int duration);
    public void onPlayModeChanged(int mode);
    public void onDownloadProgressChanged(int progress);
}
