package com.baidu.searchbox.liveshow.callback;

import android.widget.FrameLayout;

/**
 * The contracts between the live room's video presenter (VideoContainerPresenter), the views it
 * drives and the room presenter that it reports to.
 */
public interface LiveVideoCallbacks {

    /** What the playback controls ask of the player. */
    interface VideoPlayer {
        /** Plays or pauses; userEvent is true when the user tapped the button. */
        void togglePlay2(boolean userEvent);

        /** Seeks to a position in milliseconds. */
        void seekTo(int progress);
    }

    /** The view that holds the video surface and its loading indicator. */
    interface PlayerView {
        /** Shows the loading indicator; soft reboot also shows its backdrop. */
        void setLoading(boolean isSoftReboot);

        void hideLoading();

        /** The container that the player puts its video view into. */
        FrameLayout getVideoHolder();
    }

    /** The playback controls of a replay. */
    interface VideoControlCallback {
        void show();

        void hide();

        /** Shows the controls of a paused player (the play icon). */
        void showPausedState();

        /** Shows the controls of a playing player (the pause icon). */
        void showPlayingState();

        void setProgress(int pos, int duration);

        boolean isSeeking();

        /** The shown position and duration, for logs. */
        String getPlayInfo();
    }

    /** Told when the stream starts playing or fails. */
    interface PlayerEventListener {
        void onPlayPrepared();

        void onPlayError();
    }
}
