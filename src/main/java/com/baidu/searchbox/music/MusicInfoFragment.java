/*
 * Song information page shown in one of two modes chosen at creation. The mode travels in the
 * fragment arguments under mode_key and is read back once the view exists. updateMode then shapes
 * the title and artist views, sets a placeholder image, and asks the matching player to refresh,
 * which makes that player resend the current song's data to its views. Mode 1 uses the TTS
 * controller and mode 2 uses MusicPlayer. A downward swipe on the page is handled by
 * SwipeDismissListener.
 */
package com.baidu.searchbox.music;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.BaseFragment;
import com.baidu.searchbox.R;
import com.baidu.searchbox.music.playback.MusicPlayer;
import com.baidu.searchbox.music.playback.TtsPlayerController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class MusicInfoFragment extends BaseFragment {
    /**
     * Holds -1 until onViewCreated reads the argument; updateMode ignores every value other than 1
     * and 2.
     */
    private int mode;
    public TextView titleView;
    public TextView artistView;
    public TextView albumView;
    public TextView ttsDefaultView;
    public SimpleDraweeView imageView;

    public MusicInfoFragment() {
        this.mode = -1;
    }

    public static MusicInfoFragment newInstance(int mode) {
        MusicInfoFragment fragment = new MusicInfoFragment();
        Bundle args = new Bundle();
        args.putInt("mode_key", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_music_info, null);
        this.titleView = (TextView) v.findViewById(R.id.music_title);
        this.artistView = (TextView) v.findViewById(R.id.music_artist);
        this.albumView = (TextView) v.findViewById(R.id.music_album);
        this.imageView = (SimpleDraweeView) v.findViewById(R.id.music_image);
        this.ttsDefaultView = (TextView) v.findViewById(R.id.music_tts_default);
        v.setOnTouchListener(new SwipeDismissListener(this));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing mode_key falls back to -1, so the views stay as inflated.
        this.mode = getArguments().getInt("mode_key", -1);
        updateMode();
    }

    /**
     * Dereferences the views from onCreateView, so it may only run after the view exists. Mode 1
     * allows a two-line title and hides the artist (8 is View.GONE). Mode 2 uses one title line
     * and does not touch the artist's visibility.
     */
    public void updateMode() {
        Drawable drawable;
        switch (this.mode) {
            case 1:
                this.titleView.setMaxLines(2);
                this.artistView.setVisibility(8);
                drawable = getResources().getDrawable(R.drawable.music_tts_default);
                setPlaceholder(drawable);
                TtsPlayerController.getInstance().refresh();
                return;
            case 2:
                this.titleView.setMaxLines(1);
                drawable = getResources().getDrawable(R.drawable.music_audio_default);
                setPlaceholder(drawable);
                MusicPlayer.getInstance().refresh();
                return;
            default:
                return;
        }
    }

    /**
     * Replaces the image view's whole drawee hierarchy with a new one whose only custom setting is
     * a placeholder drawn centered without scaling.
     */
    private void setPlaceholder(Drawable placeholder) {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(this.imageView.getResources());
        builder.setPlaceholderImage(placeholder, ScalingUtils.ScaleType.CENTER);
        this.imageView.setHierarchy(builder.build());
    }
}
