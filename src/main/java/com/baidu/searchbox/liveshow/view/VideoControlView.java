/*
 * Binds the video controller views: a play button handled by PlayClickListener, a seek bar handled
 * by SeekBarListener, and current and duration time labels. The player pushes progress and play
 * state in through the VideoControlCallback methods. seeking, seekTarget and player are
 * package-visible so that both listeners can read and change them.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.liveshow.callback.LiveVideoCallbacks.VideoControlCallback;
import com.baidu.searchbox.liveshow.callback.LiveVideoCallbacks.VideoPlayer;

public class VideoControlView implements VideoControlCallback {

    private ImageView playButton;

    private TextView currentTimeText;

    private TextView durationText;

    private LiveSeekBar seekBar;

    boolean seeking = false;
    /**
     * -1 means no seek position has been chosen during the current drag.
     */
    int seekTarget = -1;

    private View controllerView;

    /**
     * Set by setPresenter; both listeners check it for null before use.
     */
    VideoPlayer player;

    public VideoControlView(View parent) {
        controllerView = parent.findViewById(R.id.video_controller);
        playButton = (ImageView) parent.findViewById(R.id.video_play);
        playButton.setOnClickListener(new PlayClickListener(this));

        currentTimeText = (TextView) parent.findViewById(R.id.video_pos_current);
        durationText = (TextView) parent.findViewById(R.id.video_pos_duration);

        seekBar = (LiveSeekBar) parent.findViewById(R.id.video_seek);
        seekBar.setOnLiveSeekBarChangeListener(new SeekBarListener(this));
    }

    public void setPresenter(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
        controllerView.setVisibility(View.GONE);
    }

    @Override
    public void showPausedState() {
        playButton.setImageResource(R.drawable.liveshow_play_button_play_selector);
    }

    @Override
    public void showPlayingState() {
        playButton.setImageResource(R.drawable.liveshow_play_button_pause_selector);
    }

    /**
     * Shared by setProgress and by SeekBarListener while the user drags.
     */
    final void updateTimeText(int pos, int duration) {
        currentTimeText.setText(formatTime(pos));
        durationText.setText(formatTime(duration));
    }

    @Override
    public void setProgress(int pos, int duration) {
        // Out-of-range updates leave the bar and labels unchanged; for example pos 5000 with
        // duration 4000 is ignored, while pos 0 with duration 0 is accepted.
        if(pos < 0 || duration < 0 || pos > duration) {
            return;
        }

        seekBar.setMax(duration);
        seekBar.setProgress(pos);
        updateTimeText(pos, duration);
    }

    @Override
    public boolean isSeeking() {
        return seeking;
    }

    @Override
    public String getPlayInfo() {
        // Joins the two labels as displayed, for example "01:05/03:20".
        return currentTimeText.getText() + "/" + durationText.getText();
    }

    /**
     * Format time from milliseconds to format "hh:mm:ss", or "mm:ss" under an hour.
     * @param millis time in millisecond
     * @return formatted time string, "--:--" for negative input.
     */
    private String formatTime(int millis) {
        if(millis < 0) {
            return "--:--";
        }

        // Integer division truncates to whole seconds: 3,725,000 ms gives 3725 s, which is 1 hour,
        // 2 minutes and 5 seconds, so "01:02:05". 65,000 ms gives "01:05", and 999 ms gives
        // "00:00".
        int secondsTotal = millis / 1000;
        int hours = secondsTotal / 3600;
        int minutes = (secondsTotal % 3600) / 60;
        int seconds = (secondsTotal % 3600) % 60;

        if(hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }
}
