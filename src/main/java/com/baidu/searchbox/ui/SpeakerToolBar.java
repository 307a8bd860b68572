/*
 * A bar inflated from a layout that holds a speaker image and a close view, and it starts
 * invisible. Clicks on the whole bar or on the close view go to one SpeakerStopClickListener bound
 * to this bar. stopTts hides the bar, stops the speaker animation if one is held, and sends a stop
 * request through the TTS plugin invoker. A TtsListener bound to this bar is created with it and
 * kept in a field.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.tts.TtsPluginInvoker;
import com.baidu.searchbox.tts.TtsListener;

public class SpeakerToolBar extends FrameLayout {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;
    private ImageView speakerView;
    private AnimationDrawable speakerAnimation;
    private View closeView;
    private TtsListener speakerCallback = new SpeakerToolBarListener(this);

    public SpeakerToolBar(Context context) {
        super(context);
        init();
    }

    public SpeakerToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeakerToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.speaker_layout, this);
        // One listener instance serves both the whole bar and the close view.
        SpeakerStopClickListener listener = new SpeakerStopClickListener(this);
        closeView = findViewById(R.id.speaker_close_view);
        setOnClickListener(listener);
        closeView.setOnClickListener(listener);

        speakerView = (ImageView) findViewById(R.id.speaker_view);
        // The speaker image gets the animated drawable as its background rather than as its image.
        speakerView.setBackgroundResource(R.drawable.speaker_anim);
        setVisibility(View.INVISIBLE);
    }

    public void speak(String tts) {

    }

    public void stopTts() {
        // The bar is hidden before the stop request; when the bar is already hidden, the request
        // is still sent.
        hideSpeaker();
        TtsPluginInvoker.getInstance("17").stop(null);
    }

    private void hideSpeaker() {
        // Acts only when visible, so repeated calls neither change visibility nor stop the
        // animation again.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
            if (speakerAnimation != null) {
                speakerAnimation.stop();
            }
        }
    }
}
