/*
 * LinearLayout that draws a pinned view over its children after they are drawn. The view is
 * shifted down by offsetY and clipped to the layout width and the view's measured height.
 */
package com.baidu.bainuosdk.local.city;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PinnedLayout extends LinearLayout{

    public float offsetY;
    private View pinnedView;

    public PinnedLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }
    
    public PinnedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            // Saving and restoring the canvas limits the translate and clip to the pinned view.
            int saveCount = canvas.save();
            canvas.translate(0, offsetY);
            canvas.clipRect(0, 0, this.getWidth(), pinnedView.getMeasuredHeight());
            pinnedView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
}
