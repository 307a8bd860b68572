/*
 * A Fresco drawee view that lays out one album tile. It shows the image at a size taken from the
 * item's width and height, a background under it, and an optional bottom title bar with the album
 * title, an icon and the picture count. setData stores the item, picks the title-bar height and
 * image size, and asks for a new layout only when that size changes; onMeasure turns the image
 * proportions into the view size. Resource sizes, the text paint and scratch rectangles are static
 * and shared by every instance, filled in once by the first init call. onDraw paints background,
 * drawee content, an extra matrix-placed drawable and then the title bar, in that order.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.discovery.picture.proto.PictureAlbum;
import com.baidu.searchbox.ui.DrawableUtils;
import com.baidu.searchbox.util.TextDrawer;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图集Item视图控件
 */
public class PictureAlbumView extends SimpleDraweeView {

    /**
     * Vertical offset, read once from resources, by which the background and image start below the
     * view top; onMeasure adds it to the measured height.
     */
    private static int viewMarginBottom = 0;

    /**
     * Set by the first instance's init so later instances skip reloading the shared static values
     * below; it is never reset.
     */
    private static boolean sharedInitialized = false;

    /**
     * 标题栏高度
     */
    private static int itemTitleHeight = 0;

    /**
     * 标题文字左右边距
     */
    private static int textMargin = 0;

    /**
     * Padding of the background drawable as seen by the first instance; all inset maths for the
     * image and title bar uses it.
     */
    private static Rect padding = new Rect();

    /**
     * Scratch rectangle reused by drawImage and drawTitleBar to avoid allocating while drawing;
     * its contents only hold within one call.
     */
    private static Rect drawRect = new Rect();

    private static Rect placeholderBounds = new Rect();

    private static Paint textPaint = null;

    private static TextDrawer textDrawer = null;

    /**
     * 若为false, 则表示没有指定width, 宽度根据高度和图片比例计算
     */
    private boolean widthSpecified = false;

    /**
     * Item currently shown; compared by reference in setData and required non-null before the
     * title bar is drawn.
     */
    private PictureAlbum.AlbumItem data = null;

    /**
     * 标题栏高度, 显示图集标题时不为0
     */
    private int titleHeight = 0;

    /**
     * Image width and height from the item data, used by onMeasure for the aspect ratio; zero
     * means unknown and leads to the default measuring.
     */
    private int imageWidth;

    private int imageHeight;


    private Drawable placeholderDrawable;

    private Drawable backgroundDrawable;

    private Drawable iconDrawable;

    /**
     * Extra drawable painted over the drawee content by drawImage and placed by updateImageMatrix;
     * nothing is drawn while it is null.
     */
    private Drawable mDrawable;

    private Matrix mMatrix = new Matrix();

    /**
     * Either null, meaning draw at the drawable's own bounds, or mMatrix holding the scale and
     * offset computed for scaleType.
     */
    private Matrix drawMatrix = null;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * When true, drawImage clips the drawable to the inner image area so cropped parts do not
     * spill over the padding or title bar.
     */
    private boolean clipEnabled = true;

    public PictureAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PictureAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PictureAlbumView(Context context) {
        super(context);
        init();
    }

    /**
     * Loads per-instance drawables every time, but the static metrics, paint and text drawer only
     * on the first call across all instances.
     */
    private void init() {
        Resources res = getResources();
        placeholderDrawable = DrawableUtils.getStubDrawable(getContext());
        backgroundDrawable = res.getDrawable(R.drawable.picture_album_background);
        iconDrawable = res.getDrawable(R.drawable.picture_album_icon);

        getHierarchy().setPlaceholderImage(placeholderDrawable);

        // Everything below writes shared statics, so it runs once per process; the per-instance
        // placeholder above is still set for each view.
        if (sharedInitialized) {
            return;
        }

        sharedInitialized = true;

        int title_text_sizeId = R.dimen.picture_album_title_text_size;
        int title_text_colorId = R.color.picture_album_text_color;

        int fontSize = res.getDimensionPixelSize(title_text_sizeId);
        int fontColor = res.getColor(title_text_colorId);

        backgroundDrawable.getPadding(padding);

        viewMarginBottom = res.getDimensionPixelOffset(R.dimen.picture_album_view_margin_bottom);
        textMargin = res.getDimensionPixelOffset(R.dimen.picture_album_text_margin);
        itemTitleHeight = res.getDimensionPixelOffset(R.dimen.picture_album_item_title_height);

        textPaint = new Paint();
        textPaint.setTextSize(fontSize);
        textPaint.setColor(fontColor);
        textPaint.setAntiAlias(true);

        textDrawer = new TextDrawer(textPaint);

        placeholderBounds.set(0, 0, placeholderDrawable.getIntrinsicWidth(),
                placeholderDrawable.getIntrinsicHeight());
    }

    /**
     * 设置Item数据
     */
    public void setData(PictureAlbum.AlbumItem item) {
        // 如果已经显示了该项, 则直接返回
        if (item == this.data)
            return;

        // The item is stored before the null check, so setData(null) clears data and hides the
        // title bar on the next draw while leaving titleHeight and the image size as they were.
        this.data = item;

        if (data != null) {
            // 显示标题栏, 更新高度
            titleHeight = (data.isShowTitle() && !TextUtils.isEmpty(data.getTitle())) ? itemTitleHeight : 0;

            // 设置图片宽高
            setImageSize(data.getWidth(), data.getHeight());

            // 设置url
            String url = data.getImageUrl();
            // With an empty URL no new request is made and the current controller is left as it
            // is.
            if (!TextUtils.isEmpty(url))
                setImageURI(Uri.parse(url));
        }
    }

    /**
     * Requests at most one layout pass, and only if width or height actually changed, so rebinding
     * an item of the same size skips relayout.
     */
    private void setImageSize(int width, int height) {
        boolean needRequestLayout = false;
        if (this.imageWidth != width) {
            this.imageWidth = width;
            needRequestLayout = true;
        }
        if (this.imageHeight != height) {
            this.imageHeight = height;
            needRequestLayout = true;
        }
        if (needRequestLayout)
            requestLayout();
    }

    /**
     * Order matters: background first so the drawee image covers it, then the extra drawable, then
     * the title bar on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制背景
        drawBackground(canvas);

        super.onDraw(canvas);

        // 绘制图片
        drawImage(canvas);

        // 绘制标题
        drawTitleBar(canvas);
    }


    protected void drawBackground(Canvas canvas) {
        if (backgroundDrawable != null) {
            // The top edge starts at viewMarginBottom, so that many pixels at the top of the view
            // stay unpainted by the background.
            backgroundDrawable.setBounds(0, viewMarginBottom, getWidth(), getHeight());
            backgroundDrawable.draw(canvas);
        }
    }

    /**
     * 绘制图片
     */
    protected void drawImage(Canvas canvas) {
        Rect padding = PictureAlbumView.padding;

        // 图片边框区域
        int imageBottom = getHeight() - padding.bottom - titleHeight;

        // Without a matrix the drawable is drawn at its own bounds, unclipped and untranslated;
        // with one it is placed inside the inner area.
        if (mDrawable == null) {
        } else if (drawMatrix == null) {
            mDrawable.draw(canvas);
        } else {
            Rect drawRect = PictureAlbumView.drawRect;
            // Inner image area: inside the background padding, below the viewMarginBottom offset
            // and above the title bar.
            drawRect.set(0 + padding.left, 0 + padding.top + viewMarginBottom,
                    getWidth() - padding.right, imageBottom);
            int saveCount = canvas.getSaveCount();
            canvas.save();
            if (clipEnabled) {
                int scrollX = getScrollX();
                int scrollY = getScrollY();
                // The clip is shifted by the scroll offset so it stays over the same content when
                // the view is scrolled.
                canvas.clipRect(drawRect.left + scrollX, drawRect.top + scrollY, drawRect.right + scrollX, drawRect.bottom
                        + scrollY);
            }
            // Moves the origin to the inner area's top-left corner, since the matrix from
            // updateImageMatrix is computed relative to that corner.
            canvas.translate(padding.left, padding.top + viewMarginBottom);
            if (drawMatrix != null)
                canvas.concat(drawMatrix);
            mDrawable.draw(canvas);
            // Restores to the count saved before save(), undoing both the clip and the transforms.
            canvas.restoreToCount(saveCount);
        }
    }


    /*
     * 绘制标题和图标
     */
    protected void drawTitleBar(Canvas canvas) {
        // Nothing to draw when no item is bound or setData decided the title is hidden or empty.
        if (data == null || this.titleHeight == 0)
            return;

        Rect drawRect = PictureAlbumView.drawRect;
        Rect padding = PictureAlbumView.padding;
        int titleHeight = this.titleHeight;
        // Top of the title bar. Example: height 300, titleHeight 40, padding bottom 10 and top 6
        // gives 244, while the image ends at 250, so the bar overlaps the image by padding.top.
        int currentY = getHeight() - titleHeight - padding.bottom - padding.top;

        canvas.save();
        canvas.translate(0, currentY);

        String num = String.valueOf(data.getPictureCount());
        String title = data.getTitle();

        int numWidth = (int) textPaint.measureText(num);

        drawRect.set(padding.left + textMargin, 0,
                getWidth() - padding.right - textMargin, titleHeight);

        // 绘制数量
        if (!TextUtils.isEmpty(num)) {
            // The count is right-aligned: width 300, padding 10 and textMargin 8 give right 282,
            // so a 20 px count starts at 262.
            drawRect.left = drawRect.right - numWidth;
            textDrawer.drawText(canvas, drawRect, num, true);
        }

        // 绘制Icon
        if (iconDrawable != null) {
            int innerWidth = iconDrawable.getIntrinsicWidth();
            int innerHeight = iconDrawable.getIntrinsicHeight();

            // The icon sits 5 px left of the count and is centered vertically in the bar;
            // continuing the example, a 16 px icon starts at 262 - 16 - 5 = 241.
            int left = drawRect.left - innerWidth - 5;
            int top = (drawRect.height() - innerHeight) / 2;
            drawRect.left = left;

            iconDrawable.setBounds(left, top, left + innerWidth, top + innerHeight);
            iconDrawable.draw(canvas);
        }

        // 绘制标题
        if (!TextUtils.isEmpty(title)) {
            // The title spans from the left margin to 9 px before the icon (232 in the example)
            // and is ellipsized if it does not fit; without an icon it ends 9 px before the count.
            drawRect.right = drawRect.left - 9;
            drawRect.left = padding.left + textMargin;
            textDrawer.drawTextEllipsized(canvas, drawRect, title, true);
        }

        canvas.restore();
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Only the extra drawable is handled here, redrawing the whole view; any other drawable
        // gets the default handling.
        if (drawable == mDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    /**
     * 更新图片Matrix
     */
    private void updateImageMatrix() {
        if (mDrawable == null)
            return;

        // Follows the ImageView scale-type rules to set the extra drawable's bounds and drawMatrix
        // for the current view size.
        int intrinsicWidth = mDrawable.getIntrinsicWidth();
        int intrinsicHeight = mDrawable.getIntrinsicHeight();

        Rect padding = PictureAlbumView.padding;
        // Inner area size, matching the rectangle drawImage clips to: view size minus padding, the
        // title bar and viewMarginBottom.
        int drawableWidth = getWidth() - padding.left - padding.right;
        int drawableHeight = getHeight() - padding.bottom - titleHeight - padding.top - viewMarginBottom;
        // A negative intrinsic size counts as matching, so such a drawable needs no matrix.
        boolean fits =
                ((intrinsicWidth < 0 || drawableWidth == intrinsicWidth)
                        && (intrinsicHeight < 0 || drawableHeight == intrinsicHeight));

        // Drawables without a positive intrinsic size, or FIT_XY, get no matrix; the drawable is
        // still bounded to its intrinsic size.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0 || ImageView.ScaleType.FIT_XY == scaleType) {
            drawMatrix = null;
            mDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        } else {
            mDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);

            // MATRIX keeps whatever drawMatrix already holds.
            if (ImageView.ScaleType.MATRIX == scaleType) {
            } else if (fits) {
                drawMatrix = null;
            } else if (ImageView.ScaleType.CENTER == scaleType) {
                drawMatrix = mMatrix;
                drawMatrix.setTranslate((int) ((drawableWidth - intrinsicWidth) * 0.5f + 0.5f),
                        (int) ((drawableHeight - intrinsicHeight) * 0.5f + 0.5f));
            } else if (ImageView.ScaleType.CENTER_CROP == scaleType) {
                drawMatrix = mMatrix;

                float scale;
                float dx = 0, dy = 0;

                // Compares aspect ratios without division. Example: a 400x200 image in a 200x200
                // area is wider, so scale = 200 / 200 = 1 and dx = (200 - 400) / 2 = -100,
                // cropping 100 px from each side.
                if (intrinsicWidth * drawableHeight > drawableWidth * intrinsicHeight) {
                    scale = (float) drawableHeight / (float) intrinsicHeight;
                    dx = (drawableWidth - intrinsicWidth * scale) * 0.5f;
                } else {
                    scale = (float) drawableWidth / (float) intrinsicWidth;
                    dy = (drawableHeight - intrinsicHeight * scale) * 0.5f;
                }

                drawMatrix.setScale(scale, scale);
                drawMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            } else if (ImageView.ScaleType.CENTER_INSIDE == scaleType) {
                drawMatrix = mMatrix;
                float scale;
                float dx;
                float dy;

                // CENTER_INSIDE never enlarges: images that already fit keep scale 1 and are only
                // centered; larger ones shrink by the smaller of the two ratios.
                if (intrinsicWidth <= drawableWidth && intrinsicHeight <= drawableHeight) {
                    scale = 1.0f;
                } else {
                    scale = Math.min(
                            (float) drawableWidth / (float) intrinsicWidth,
                            (float) drawableHeight / (float) intrinsicHeight);
                }

                dx = (int) ((drawableWidth - intrinsicWidth * scale) * 0.5f + 0.5f);
                dy = (int) ((drawableHeight - intrinsicHeight * scale) * 0.5f + 0.5f);

                drawMatrix.setScale(scale, scale);
                drawMatrix.postTranslate(dx, dy);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inner area depends on the view size, so the matrix is recomputed after every size
        // change.
        updateImageMatrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 如果没有指定宽度, 而指定了高度, 则使用指定的高度
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            widthSpecified = true;
        } else if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            widthSpecified = false;
        } else {
            // Neither dimension is bounded, so there is no size to derive the other from.
            throw new IllegalStateException("width or height needs to be set to match_parent or a specific dimension");
        }

        // Without a known image width, or a known image height when the width is derived, fall
        // back to the default measuring.
        if (this.imageWidth == 0 || (!widthSpecified && this.imageHeight == 0)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int measuredWidth;
            int measuredHeight;
            if (widthSpecified) {
                measuredWidth = widthSize;
                int imageWidth = this.imageWidth;
                int imageHeight = this.imageHeight;
                // Height follows the image ratio: an 800x600 image at widthSize 400 gives 400 *
                // 600 / 800 = 300.
                measuredHeight = widthSize * imageHeight / imageWidth;
                // Above a positive height limit the height is clamped and the width shrinks to
                // keep the ratio: with limit 200, width = 200 * 800 / 600 + 0.5, truncated to 267.
                if (heightSize > 0 && measuredHeight > heightSize) {
                    measuredHeight = heightSize;
                    measuredWidth = (int) ((float) measuredHeight * imageWidth / imageHeight + 0.5f);
                }
                measuredHeight = measuredHeight + PictureAlbumView.viewMarginBottom;
            } else {
                measuredHeight = heightSize;
                // Width derived from the given height, truncated: an 800x600 image at heightSize
                // 300 measures 400 wide.
                measuredWidth = this.imageWidth * heightSize / this.imageHeight;
                measuredHeight = measuredHeight + PictureAlbumView.viewMarginBottom;
            }

            // Total height is the image height plus viewMarginBottom plus titleHeight, leaving
            // room for the offset and the title bar.
            measuredHeight += titleHeight;
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }
}
