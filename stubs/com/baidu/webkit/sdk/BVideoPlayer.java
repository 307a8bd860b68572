/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

/** A video player that the engine asks the app for when a page plays video. */
public abstract class BVideoPlayer {

    /** Player events the engine passes back to the page. */
    public interface VideoPlayerListener {
        void onPlayed();

        void onPaused();

        void onEnded();

        void onError(int errorCode);

        void onInfo(int what, Object extra);
    }

    public VideoPlayerListener mListener;

    public BVideoPlayer(Context context) {
    }

    public void setListener(VideoPlayerListener listener) {
        mListener = listener;
    }

    public abstract void setDataSource(HashMap<Integer, String> videoInfo);

    public abstract void setVideoViewHolder(FrameLayout holder);

    public abstract void play();

    public abstract void pause();

    public abstract void resume();

    public abstract void end();

    public abstract void seekTo(int msec);

    public abstract boolean isPlaying();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract boolean goBackOrForground(boolean isBackOrForground);

    public abstract void notify(int what, Object obj);
}
