/*
 * Home page variant of VoiceSearchMicView: it sets a fixed hint label on construction, and on each
 * state update it plays a text switch animation built by TextSwitchAnimator with a
 * HomePageSkinResolver bound to this view.
 */
package com.baidu.voicesearch.middleware.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;

import com.baidu.voicesearch.middleware.utils.TextSwitchAnimator;

public class HomePageMicView extends VoiceSearchMicView {

    public HomePageMicView(Context context) {
        super(context);
        setHintText();
    }

    public HomePageMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHintText();
    }

    public HomePageMicView(Context context, AttributeSet defStyle, int i) {
        super(context, defStyle, i);
        setHintText();
    }

    private void setHintText() {
        setTextViewText("按住 说话");
    }

    @Override
    public void updateLayout(int voiceState, long showDuration) {
        AnimatorSet animatorSet = TextSwitchAnimator.createSwitchAnimator(mContext,
                voiceState, showDuration, innerContainer, micTextView, new HomePageSkinResolver(this));
        // A null animator makes the update do nothing; the listener is attached before start so it
        // also receives the start callback.
        if (animatorSet != null) {
            if (animationListener != null) {
                animatorSet.addListener(animationListener);
            }
            animatorSet.start();
        }
    }

}
