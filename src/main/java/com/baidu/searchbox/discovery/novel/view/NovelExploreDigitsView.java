/*
 * Draws one drawable as vertical tiles that scroll downward through the view, wrapping every
 * animationDuring milliseconds, and redraws itself about every 50 ms while it has a drawable. The
 * drawable and duration come from styled attributes or the setters. updateDrawSize scales the tile
 * to the view width and restarts the animation clock when the size changes, and onDraw derives the
 * scroll offset from that clock. The setters and onDraw share this object's lock.
 */
package com.baidu.searchbox.discovery.novel.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.R;

public class NovelExploreDigitsView extends View {

    /**
     * Length of one full scroll cycle in milliseconds; init() replaces any value that is not
     * positive with 500.
     */
    private long animationDuring;

    private Drawable drawable;
    /**
     * -1 marks that no size has been seen yet, so the first draw with a usable drawable computes
     * tile sizes.
     */
    private int lastWidth = -1;
    private int drawWidth;
    private int lastHeight = -1;
    private int tileHeight;
    private long mStartTime;
    private long lastDrawTime = -1;

    public NovelExploreDigitsView(Context context) {
        super(context);
        this.init(context);
    }

    public NovelExploreDigitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readStyleAttributes(context, attrs);
        this.init(context);
    }

    @SuppressLint("NewApi")
    @TargetApi(11)
    public NovelExploreDigitsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readStyleAttributes(context, attrs);
        this.init(context);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NovelExploreDigitsWall, 0, 0);
            try {
                drawable = a.getDrawable(0);
                // -1 when the attribute is absent, which init() then turns into the 500 ms
                // default.
                animationDuring = a.getInteger(1, -1);
            } finally {
                a.recycle();
            }
        }
    }

    private void init(Context context) {
        if (animationDuring <= 0) {
            animationDuring = 500;
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (drawable != null) {
            updateDrawSize();
            long time = SystemClock.uptimeMillis();
            // Frames closer than 50 ms apart repeat the previous position and are retried after the
            // remaining time. For example, 20 ms since the last frame means a retry in 30 ms.
            boolean throttled = time - lastDrawTime < 50;
            if (throttled) {
                postInvalidateDelayed(50 - (time - lastDrawTime));
            } else {
                lastDrawTime = SystemClock.uptimeMillis();
            }
            {
                canvas.save();
                canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                        getHeight() - getPaddingBottom());
                // Example: a duration of 500, 1250 ms since mStartTime and a 200-pixel height give
                // 250 / 500 = 0.5 of the cycle, so the seam between tiles sits at top = 100.
                int top = (int) ((float) ((lastDrawTime - mStartTime) % animationDuring) / animationDuring * lastHeight);
                // Tiles are stacked upward from the seam until the area above it is covered.
                int i = top - tileHeight;
                while (true) {
                    drawable.setBounds(0, i, drawWidth, i + tileHeight);
                    drawable.draw(canvas);
                    i -= tileHeight;
                    if (i + tileHeight <= 0) {
                        break;
                    }
                }
                // Then tiles are stacked downward from the seam until the bottom of the view is
                // covered.
                i = top;
                while (i < lastHeight) {
                    drawable.setBounds(0, i, drawWidth, i + tileHeight);
                    drawable.draw(canvas);
                    i += tileHeight;
                }
                canvas.restore();
                if (!throttled) {
                    postInvalidateDelayed(50);
                }
            }
        }
    }

    public synchronized void setAnimationDuring(long value) {
        // Zero and negative values are ignored, keeping the current duration.
        if (value > 0) {
            animationDuring = value;
            invalidate();
        }
    }

    public synchronized void setImageDrawable(Drawable value) {
        drawable = value;
        invalidate();
    }

    private void updateDrawSize() {
        if (drawable != null && drawable.getIntrinsicHeight() > 0 && drawable.getIntrinsicWidth() > 0
                && (lastWidth != this.getWidth() || lastHeight != this.getHeight())) {
            lastWidth = this.getWidth();
            lastHeight = this.getHeight();
            drawWidth = lastWidth;
            // Tile height keeps the drawable's aspect ratio at full view width; for example, a 100
            // by 50 drawable in a 300-pixel-wide view gives tiles 150 pixels high.
            tileHeight = (int) ((float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() * drawWidth);
            mStartTime = SystemClock.uptimeMillis();
        }
    }

}
