/*
 * Lyrics page fragment that inflates a layout with a frame container and then, once the view
 * exists, hands that container to the MusicService singleton together with the lyric styling. The
 * styling is three sizes converted from dp to pixels, two colors, and the empty-lyrics text, all
 * read from app resources.
 */
package com.baidu.searchbox.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.BaseFragment;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.music.bridge.MusicService;

public class LyricsFragment extends BaseFragment {
    /**
     * Set in onCreateView and handed to the service in onViewCreated, which the framework calls
     * after onCreateView returns.
     */
    FrameLayout lyricContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_music_lyrics, null);
        this.lyricContainer = (FrameLayout) v.findViewById(R.id.music_lyric_container);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MusicService.getInstance().setLyricContainer(this.lyricContainer);
        // The current line is 16dp, other lines are 13dp and line spacing is 25dp, each converted
        // with the app context; for example, 16dp on a density-2 screen gives 32 pixels.
        MusicService.getInstance().setCurrentTextSize(ScreenUtils.dip2px(AppContextHolder.getAppContext(), 16.0f));
        MusicService.getInstance().setCurrentTextColor(getResources().getColor(R.color.music_current_text_color));
        MusicService.getInstance().setNormalTextSize(ScreenUtils.dip2px(AppContextHolder.getAppContext(), 13.0f));
        MusicService.getInstance().setNormalTextColor(getResources().getColor(R.color.music_normal_text_color));
        MusicService.getInstance().setLineSpace(ScreenUtils.dip2px(AppContextHolder.getAppContext(), 25.0f));
        MusicService.getInstance().setEmptyLyricText(getResources().getString(R.string.music_empty_lyric));
    }
}
