/*
 * Text view that centers its text together with its left compound drawable by shifting the whole
 * canvas before the normal drawing runs.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/*
 * 居中显示带drawableLeft的TextView
 */
public class BdDrawableTextView extends TextView {

    public BdDrawableTextView(Context context) {
        super(context);
    }

    public BdDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable d = drawables[0]; // left
            // get text width
            float textWidth = getPaint().measureText(getText().toString());
            // Without a left drawable, only the text width is centered.
            if (d != null) {
                // add drawable width and padding
                int drawablePadding = getCompoundDrawablePadding();
                int dWidth = d.getIntrinsicWidth();
                textWidth += dWidth + drawablePadding;
            }
            // Shifts by half the free width: for example, a 300 px view with 100 px of text, a 24
            // px drawable and 6 px padding gives (300 - 130) / 2 = 85 px.
            canvas.translate((getWidth() - textWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
