/*
 * A rotating progress bar that steps its drawable's level forward by a fixed amount once per frame
 * and wraps it within 0 to 10000. It uses more, shorter steps than its parent, with the step count
 * chosen by API level.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;

public class SmoothProgressBar extends RotateProgressBar {

    /**
     * Steps per full turn: 36 on API 16 and above, 25 below.
     */
    private static int animSpeed;

    static {
        if (Build.VERSION.SDK_INT > 15) { // more animation steps on API 16 and above
            animSpeed = 36;
        } else {
            animSpeed = 25;
        }
    }

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public SmoothProgressBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Scales the inherited delay by 12/animSpeed/2 and rounds. For example, 100 ms becomes 17
        // ms with 36 steps (16.67 + 0.5) and 24 ms with 25 steps (24.5, truncated).
        this.mFrameDuration = (int) (this.mFrameDuration * 12f / animSpeed / 2f + 0.5f); // reduce the delay between animation frames
    }
    
    @Override
    synchronized protected void onDraw(Canvas canvas) {

        if (mDrawable != null) {
            Drawable d = mDrawable;

            d.draw(canvas);

            // The level moves at most once per frame duration; draws in between reuse the current
            // level.
            if (SystemClock.uptimeMillis() - mLastDrawTime >= this.mFrameDuration) {
                mLastDrawTime = SystemClock.uptimeMillis();
                // 10000/36 is 277 per step and 10000/25 is 400; subtracting 10000 wraps the level
                // back into range.
                mLevel += (10000 / animSpeed);
                if (mLevel >= 10000) {
                    mLevel -= 10000;
                }
                d.setLevel(mLevel);
                // This delayed invalidate keeps the animation loop going; without it the drawable
                // would advance only on outside redraws.
                postInvalidateDelayed(this.mFrameDuration);
            }
        }
    }
}
