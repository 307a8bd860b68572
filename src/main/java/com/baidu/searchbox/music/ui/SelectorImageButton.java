/*
 * Gives an ImageButton visual feedback by changing image alpha instead of swapping drawables.
 * setEnabled dims a disabled button to a fixed alpha. onTouchEvent lowers alpha on press and
 * restores it on release or cancel, but only while the button is enabled.
 */
package com.baidu.searchbox.music.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class SelectorImageButton extends ImageButton {

    /**
     * Shared full-opacity value that both the enabled state and the release path restore to.
     */
    private static int enabledAlpha = 255;

    public SelectorImageButton(Context context) {
        super(context);
    }

    public SelectorImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectorImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            // 102/255 is 40% opacity, so a disabled button looks faded and stays distinct from the
            // 60% pressed look.
            setImageAlpha(102);
        } else {
            setImageAlpha(enabledAlpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button keeps its 40% alpha during touches, because the alpha switch is
        // skipped entirely.
        if (this.isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 按下效果，设置为PRESSED
                    Log.d("ACTION_DOWN", "ACTION_DOWN");
                    // A pressed button shows at 153/255, about 60%; ACTION_UP or ACTION_CANCEL
                    // restores full alpha.
                    setImageAlpha(153);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: // 正常效果，设置为NORMAL
                    Log.d("ACTION_UP", "ACTION_UP");
                    setImageAlpha(enabledAlpha);
                    break;
            }
        }
        // Always delegating means click and press handling still run; this method only adds the
        // alpha change on top.
        return super.onTouchEvent(event);
    }
}
