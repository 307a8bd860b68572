/*
 * Callback surface through which the TTS and playlist controllers push play state, track info,
 * progress, play mode and download state to a screen. MusicActivity implements it and registers
 * itself with its active controller.
 */
package com.baidu.searchbox.music;

import com.baidu.searchbox.downloads.ext.DownloadState;

public interface PlayerView {
	public void setPlayState(MusicPlayState state);

	public void setNavigationEnabled(boolean previous, boolean next);
	
	public void setTitle(String title);
	
	public void setArtist(String artist);
	
	public void setAlbum(String album);
	
	public void setImage(String imageUrl);
	
	public void setDefaultUI(boolean b);
	
	public void setDuration(int total);
	
	public void updateProgress(int current, int percentage);

	public void setDownliadProgress(int percentage);
	
	public void setPlayMode(int mode);
	
	public void setDownloadState(DownloadState status);
	
}
