/*
 * Playback states that controllers report through PlayerView.setPlayState.
 */
package com.baidu.searchbox.music;

public enum MusicPlayState {
	PLAY,
    PAUSE,
	STOP,
	INTERRUPT,
    LOADING,
	READY,
	END
}
