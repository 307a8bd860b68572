/*
 * Image view that, after its normal drawing, paints a divider strip in a resource color along the
 * left edge of the current clip area. The strip is dividerWidth pixels wide and runs down from the
 * clip top for the view height minus the bottom padding.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.searchbox.R;

public class PictureExpandView extends ImageView {
    private int dividerColor;
    private int dividerWidth;

    private Rect clipBounds = null;

    public PictureExpandView(Context context) {
        super(context);
        init(context);
    }

    public PictureExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PictureExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        dividerWidth = context.getResources().getDimensionPixelSize(R.dimen.picture_category_view_divider_width);
        dividerColor = context.getResources().getColor(R.color.picture_category_divider_color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The Rect is created on the first draw and reused, so later passes only refill it.
        if (clipBounds == null) {
            clipBounds = new Rect();
        }

        canvas.getClipBounds(clipBounds);
        int left = clipBounds.left;
        int right = left + dividerWidth;
        int top = clipBounds.top;
        // For example, a clip starting at (0, 0), a 2 px divider, a height of 100 and a bottom
        // padding of 10 give a strip from x 0 to 2 and y 0 to 90.
        int bottom = top + getHeight() - getPaddingBottom();

        // Save and restore keep the strip's clip from affecting anything drawn later on the same
        // canvas.
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        canvas.drawColor(dividerColor);

        canvas.restore();
    }
}
