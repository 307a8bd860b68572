/*
 * Result page variant of VoiceSearchMicView: it sets the same fixed hint label, and its switch
 * animations resolve skin values through a ResultPageSkinResolver bound to this view.
 */
package com.baidu.voicesearch.middleware.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;

import com.baidu.voicesearch.middleware.utils.TextSwitchAnimator;

public class ResultPageMicView extends VoiceSearchMicView {

    public ResultPageMicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHintText();
    }

    public ResultPageMicView(Context context) {
        super(context);
        setHintText();
    }

    public ResultPageMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHintText();
    }

    private void setHintText() {
        setTextViewText("按住 说话");
    }

    @Override
    public void updateLayout(int voiceState, long showDuration) {
        AnimatorSet animatorSet = TextSwitchAnimator.createSwitchAnimator(mContext,
                 voiceState, showDuration, innerContainer, micTextView, new ResultPageSkinResolver(this));
        // A null animator leaves the view unchanged; otherwise animationListener, when set, is
        // registered before start so it receives every callback.
        if (animatorSet != null) {
            if (animationListener != null) {
                animatorSet.addListener(animationListener);
            }
            animatorSet.start();
        }
    }
}
