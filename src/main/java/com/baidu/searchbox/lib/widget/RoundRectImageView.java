/*
 * Draws the image cut to a rounded rectangle inside the padding, with an optional drop shadow and
 * a tint while pressed. Every image setter ends in updateRoundBitmap. Once a nonzero corner radius
 * and an icon size are set, it copies the current drawable into sourceBitmap, then clears the
 * ImageView's own drawable so that only the custom onDraw paints the image. setShadowLayer turns
 * the shadow radius and offset into padding so the shadow has room inside the view, and onMeasure
 * adds that padding to the icon size. When no bitmap was captured or the radius is zero, the view
 * draws like a plain ImageView.
 */
package com.baidu.searchbox.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.common.util.APIUtils;

/**
 * 允许圆角显示和添加图标阴影的ImageView
 */
public class RoundRectImageView extends ImageView {
    private Paint shadowPaint;
    private Paint bitmapPaint;
    private Paint backgroundPaint;
    private Path roundRectPath;
    private RectF drawRect;
    private Bitmap sourceBitmap;
    private int cornerRadiusX;
    private int cornerRadiusY;
    private int iconWidth;
    private int iconHeight;
    private int pressedColor;

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadowPaint = new Paint();
        bitmapPaint = new Paint();
        backgroundPaint = new Paint();
        roundRectPath = new Path();
        drawRect= new RectF();
        cornerRadiusX = 0;
        cornerRadiusY = 0;
        iconWidth = -1;
        iconHeight = -1;
        pressedColor = 0;

        init();
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint = new Paint();
        bitmapPaint = new Paint();
        backgroundPaint = new Paint();
        roundRectPath = new Path();
        drawRect= new RectF();
        cornerRadiusX = 0;
        cornerRadiusY = 0;
        iconWidth = -1;
        iconHeight = -1;
        pressedColor = 0;

        init();
    }

    public RoundRectImageView(Context context) {
        super(context);
        shadowPaint = new Paint();
        bitmapPaint = new Paint();
        backgroundPaint = new Paint();
        roundRectPath = new Path();
        drawRect= new RectF();
        cornerRadiusX = 0;
        cornerRadiusY = 0;
        iconWidth = -1;
        iconHeight = -1;
        pressedColor = 0;

        init();
    }

    @SuppressLint({ "InlinedApi", "NewApi" })
    private void init() {
        if (APIUtils.hasHoneycomb()) {
            // A software layer keeps clipPath with Region.Op.DIFFERENCE and the paint shadow layer
            // working, which older hardware-accelerated pipelines did not render.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // A fully transparent fill means drawing the path with this paint shows only its shadow
        // layer, never the shape itself.
        shadowPaint.setColor(0);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        // SRC_IN keeps bitmap pixels only where the layer already has alpha, that is inside the
        // rounded path painted just before it.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Opaque mask: its alpha alone decides which bitmap pixels survive the SRC_IN draw.
        backgroundPaint.setColor(Color.argb(0xFF, 0, 0, 0));
        backgroundPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sourceBitmap == null || (cornerRadiusX == 0 && cornerRadiusY == 0)) {
            super.onDraw(canvas);
            return;
        }

        // An offscreen layer is needed so that SRC_IN and CLEAR act only on this view's own
        // pixels, not on whatever is drawn beneath it.
        int layer = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // The content area starts at 0,0 after the translate; for a 100x100 view with padding 5 on
        // each side it is 0,0 to 90,90.
        drawRect.set(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop()
                - getPaddingBottom());

        roundRectPath.reset();
        roundRectPath.addRoundRect(drawRect, cornerRadiusX, cornerRadiusY, Path.Direction.CW);

        canvas.drawPath(roundRectPath, backgroundPaint);
        canvas.drawBitmap(sourceBitmap, null, drawRect, bitmapPaint);

        // The tint is drawn over the whole layer only while pressed, enabled and window-focused;
        // anything that spills outside the rounded shape is cleared in the next steps.
        if (pressedColor != 0 && StateSet.stateSetMatches(PRESSED_ENABLED_WINDOW_FOCUSED_STATE_SET, getDrawableState())) {
            canvas.drawColor(pressedColor, PorterDuff.Mode.SRC_OVER);
        }

        // Clears everything outside the rounded path, including tint spill, then draws the path
        // with the transparent paint so that only the shadow appears there before the layer is
        // merged back.
        canvas.clipPath(roundRectPath, Region.Op.DIFFERENCE);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawPath(roundRectPath, shadowPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // -1 marks an unset size; the icon size plus padding is used only when both values are
        // set.
        if (iconWidth == -1 || iconHeight == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(iconWidth + getPaddingLeft() + getPaddingRight(), iconHeight + getPaddingTop() + getPaddingBottom());
        }
    }

    /**
     * 设置图标显示的圆角
     *
     * @param cornerRadiusX 圆角x半径
     * @param cornerRadiusY 圆角y半径
     */
    public void setRoundRect(int cornerRadiusX, int cornerRadiusY) {
        this.cornerRadiusX = cornerRadiusX;
        this.cornerRadiusY = cornerRadiusY;
        updateRoundBitmap();
    }

    /**
     * 设置图标的阴影
     *
     * @param radius 阴影扩散半径
     * @param color  阴影颜色
     * @param dx     阴影x偏移
     * @param dy     阴影y偏移
     */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        // Each side starts at the shadow radius; offset adds dx to left and right and dy to top
        // and bottom.
        RectF padding = new RectF(radius, radius, radius, radius);
        padding.offset(dx, dy);

        int left, top, right, bottom;
        // Negative sides become 0 and the others round half up: radius 4, dx 2, dy -6 gives left
        // and right 6, top and bottom 0.
        left = padding.left < 0 ? 0 : (int) (padding.left + 0.5f);
        right = padding.right < 0 ? 0 : (int) (padding.right + 0.5f);
        top = padding.top < 0 ? 0 : (int) (padding.top + 0.5f);
        bottom = padding.bottom < 0 ? 0 : (int) (padding.bottom + 0.5f);

        this.setPadding(left, top, right, bottom);
        shadowPaint.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * 设置图标的显示大小
     */
    public void setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
        updateRoundBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null image drops the cached bitmap; for any other image, updateRoundBitmap decides
        // whether to capture it again.
        if (bm == null) {
            sourceBitmap = null;
        }
        super.setImageBitmap(bm);
        updateRoundBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateRoundBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null) {
            sourceBitmap = null;
        }
        super.setImageDrawable(drawable);
        updateRoundBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateRoundBitmap();
    }

    /**
     * 更新设置的Bitmap，抓取的Drawable会被缓存
     */
    private void updateRoundBitmap() {
        Drawable drawable = getDrawable();

        // The capture needs a drawable, a nonzero radius on either axis and at least one icon
        // dimension set; otherwise sourceBitmap is left unchanged.
        if (drawable != null && (cornerRadiusX != 0 || cornerRadiusY != 0) && (iconWidth != -1 || iconHeight != -1)) {
            if (drawable instanceof BitmapDrawable) {
                sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try{
                    Canvas tmpCanvas = new Canvas();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = true;

                    // Drawables that are not bitmaps are drawn at their intrinsic size into a new
                    // ARGB_8888 bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                            .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    tmpCanvas.setBitmap(bitmap);
                    drawable.draw(tmpCanvas);
                    sourceBitmap = bitmap;
                }catch(OutOfMemoryError e){
                    e.printStackTrace();
                    // On out-of-memory the ImageView keeps its drawable and onDraw falls back to
                    // normal drawing, because sourceBitmap is null.
                    sourceBitmap = null;
                    return;
                }

            }
            // Calls the super method so this class's override does not run and clear sourceBitmap.
            // After this, getDrawable is null, so later updates keep the captured bitmap.
            super.setImageDrawable(null);
        }
    }

    public void setPressedColor(int color) {
        pressedColor = color;
    }

    public void setPressedColorResource(int resid) {
        pressedColor = getResources().getColor(resid);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // onDraw reads the drawable state only for the tint, so a redraw on a state change is
        // needed only when a tint is set.
        if (pressedColor != 0) {
            invalidate();
        }
    }
}
