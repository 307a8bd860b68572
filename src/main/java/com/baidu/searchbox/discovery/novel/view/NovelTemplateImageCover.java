/*
 * Extends NetImageView to draw the cover inset by four margins, with a placeholder in the same
 * inset area while no image is set, a full-size shadow over a set image, and an optional
 * nine-patch overlay while pressed. The margins, placeholder, shadow and overlay switch come from
 * styled attributes or setters. onDraw runs the drawing steps in a fixed order, so later layers
 * paint over earlier ones.
 */
package com.baidu.searchbox.discovery.novel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.android.common.loader.NetImageView;
import com.baidu.searchbox.R;

public class NovelTemplateImageCover extends NetImageView {

    /**
     * Inset margins in pixels. They stay -1 when the view is built without attributes, so the
     * inset rectangle then reaches one pixel past each edge; they become 0 when attributes are
     * given but leave them out.
     */
    private float innerLeft = -1;
    private float innerRight = -1;
    private float innerTop = -1;
    private float innerBottom = -1;

    private Drawable innerDefaultImage = null;
    private Drawable outerShadow = null;

    private boolean pressedDrawableEnabled = false;

    private NinePatchDrawable pressedDrawable;

    public NovelTemplateImageCover(Context context) {
        super(context);
        this.init(context);
    }

    public NovelTemplateImageCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readStyleAttributes(context, attrs);
        this.init(context);
    }

    public NovelTemplateImageCover(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readStyleAttributes(context, attrs);
        this.init(context);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NovelTemplateCoverImage, 0, 0);
            try {
                innerLeft = a.getDimension(0, 0);
                innerRight = a.getDimension(1, 0);
                innerTop = a.getDimension(2, 0);
                innerBottom = a.getDimension(3, 0);
                innerDefaultImage = a.getDrawable(4);
                outerShadow = a.getDrawable(5);
                pressedDrawableEnabled = a.getBoolean(6, false);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    public void refreshDrawableState() {
        // Invalidating on state changes makes the pressed overlay appear and vanish, since it is
        // painted in onDraw rather than set as a background.
        super.refreshDrawableState();
        if (pressedDrawableEnabled) {
            invalidate();
        }
    }

    public void setPressedDrawableEnable(boolean enable) {
        pressedDrawableEnabled = enable;
    }

    private void init(Context context) {
        // FIT_XY stretches the image to its drawable bounds, which onDraw sets to the inset
        // rectangle.
        this.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        Drawable image = this.getDrawable();
        if (image != null) {
            // The bounds are set to the inset rectangle just before the base class draws the
            // image; save and restore keep any canvas changes made by the base class from
            // affecting the layers drawn next.
            image.setBounds((int) innerLeft, (int) innerTop, (int) (this.getWidth() - innerRight),
                    (int) (this.getHeight() - innerBottom));
        }
        super.onDraw(canvas);
        canvas.restore();

        this.drawInnerDefaultImage(canvas);

        // The shadow is drawn only over a real image and the placeholder only without one, so the
        // two never show together.
        if (image != null) {
            this.drawOuterShadow(canvas);
        }
        this.drawPressedBackground(canvas);
    }

    protected void drawInnerDefaultImage(Canvas canvas) {
        if (innerDefaultImage != null && this.getDrawable() == null) {
            innerDefaultImage.setBounds((int) innerLeft, (int) innerTop, (int) (this.getWidth() - innerRight),
                    (int) (this.getHeight() - innerBottom));
            innerDefaultImage.draw(canvas);
        }
    }

    protected void drawOuterShadow(Canvas canvas) {
        if (outerShadow != null) {
            outerShadow.setBounds(0, 0, this.getWidth(), this.getHeight());
            outerShadow.draw(canvas);
        }
    }

    protected void drawPressedBackground(Canvas canvas) {
        if (this.isPressed()) {
            if (pressedDrawableEnabled) {
                if (pressedDrawable == null) {
                    // Loaded on the first pressed draw and reused afterwards; the resource must be
                    // a nine-patch for the cast to succeed.
                    pressedDrawable = (NinePatchDrawable) this.getResources().getDrawable(
                            R.drawable.novel_template_click_colorful_background);
                }
                pressedDrawable.setBounds((int) innerLeft, (int) innerTop, (int) (this.getWidth() - innerRight),
                        (int) (this.getHeight() - innerBottom));
                pressedDrawable.draw(canvas);
            }
        }
    }

    /**
     * Drops the shown cover, so that the placeholder is drawn until a new cover arrives.
     */
    public void reset() {
        setImageDrawable(null);
        invalidate();
    }

    public void setInnerDefaultImage(Drawable drawable) {
        innerDefaultImage = drawable;
        invalidate();
    }

    public void setInnerDefaultImage(int res) {
        Drawable image = this.getResources().getDrawable(res);
        // A null result leaves the current placeholder in place.
        if (image != null) {
            innerDefaultImage = image;
            invalidate();
        }
    }

    public void setOuterShadow(Drawable shadow) {
        outerShadow = shadow;
        invalidate();
    }

    public void setOuterShadow(int res) {
        Drawable shadow = this.getResources().getDrawable(res);
        if (shadow != null) {
            outerShadow = shadow;
            invalidate();
        }
    }
}
