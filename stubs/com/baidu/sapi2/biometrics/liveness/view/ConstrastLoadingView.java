package com.baidu.sapi2.biometrics.liveness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * The spinner shown while the face is compared with the portrait; its success "animation"
 * ends at once.
 */
public class ConstrastLoadingView extends ProgressBar {

    /** Told when the success animation is over. */
    public interface AnimationListener {
        void onAnimationEnd();
    }

    public ConstrastLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisible(int visibility) {
        setVisibility(visibility);
    }

    public void startRecogSuccessAnim(AnimationListener listener) {
        setVisibility(GONE);
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    public void clearAnim() {
        clearAnimation();
    }
}
