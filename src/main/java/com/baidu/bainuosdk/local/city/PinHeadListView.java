/*
 * ListView that draws an extra pinned view over its rows after the children are drawn. The view is
 * shifted down by offsetY and clipped to the list width and the view's measured height. The pinned
 * view is not a child, so it is not measured here; it must already be measured and laid out for
 * anything to show.
 */
package com.baidu.bainuosdk.local.city;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PinHeadListView extends ListView{
    
    private View pinnedView;
    public float offsetY;
    private int widthMode;
    private int heightMode;

    public PinHeadListView(Context context) {
        super(context);
    }
    
    public PinHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedView(View pinnedView) {
        this.pinnedView = pinnedView;
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        
        if (pinnedView != null) {
            // Saving and restoring the canvas keeps the translate and clip from affecting later
            // drawing.
            int saveCount = canvas.save();
            canvas.translate(0, offsetY);
            canvas.clipRect(0, 0, this.getWidth(), pinnedView.getMeasuredHeight());
            pinnedView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
    }
 

}
