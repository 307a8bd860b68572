package com.baidu.searchbox.push.set.switchbutton;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.lang.reflect.Field;

/**
 *
 * This class holds the drawing parameters of a switch button.
 */

public class SwitchButtonConfig implements Cloneable{
    static class Defaults{
        static int offColor = Color.parseColor("#E3E3E3");
        static int onColor = Color.parseColor("#02BFE7");
        static int thumbColor = Color.parseColor("#FFFFFF");
        static int thumbPressedColor = Color.parseColor("#fafafa");
        static int borderWidthDp = 2;
        static int maxRadius = 999;
        static float minBorderWidth = 2.0f;
        static int zeroInset = 0;
    }

    static class ThumbDefaults{
        static int thumbSizeDp = 24;
    }

    private Drawable onDrawable = null;
    private Drawable offDrawable = null;
    private Drawable mThumbDrawable = null;

    private int defaultOnColor = Defaults.onColor;
    private int defaultOffColor = Defaults.offColor;
    private int defaultThumbColor = Defaults.thumbColor;
    private int defaultThumbPressedColor = Defaults.thumbPressedColor;

    //the insets
    private int insetLeft = 0;
    private int insetTop = 0;
    private int insetRight = 0;
    private int insetBottom = 0;

    //thumb size set by the user, -1 when unset
    private int mThumbWidth = -1;
    private int thumbHeight = -1;

    //default track width
    private int trackWidth = -1;

    //the radius used to draw the default track background
    private float mRadius = -1;

    //the border width
    private float borderWidth = 0;

    //the thumb margins, stored as non-positive values
    private Rect thumbMargin;

   //screen density used to convert dp to pixels
    private float density;

    /**
     * Create the SwitchButtonConfig
     * @param density the screen density
     */
    public static SwitchButtonConfig forDensity(float density){
        SwitchButtonConfig cfg = new SwitchButtonConfig();
        cfg.density = density;
        cfg.setAllInsets(cfg.getDefaultBorderWidth());
        cfg.thumbMargin = new Rect(Defaults.zeroInset, Defaults.zeroInset,Defaults.zeroInset,Defaults.zeroInset);
        return cfg;
    }

    void setOffDrawable(Drawable drawable){
        if(drawable == null){
            throw new IllegalArgumentException("off drawable can not be null");
        }
        offDrawable = drawable;
    }

    void setOnDrawable(Drawable drawable){
        if(drawable == null){
            throw new IllegalArgumentException("on drawable can not be null");
        }
        onDrawable = drawable;
    }

    public Drawable getOnDrawable(){
        return onDrawable;
    }

    public Drawable getOffDrawable(){
        return offDrawable;
    }

    /**
     * Set the thumb drawable
     * @param drawable
     */
    public void setThumbDrawable(Drawable drawable){
        if(drawable == null){
            throw new IllegalArgumentException("thumb drawable can not be null");
        }

        mThumbDrawable = drawable;
    }

    /**
     * Get the thumb drawable
     */
    public Drawable getThumbDrawable(){
        return mThumbDrawable;
    }

    /**
     * Set the left,top,right,bottom insets
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setInsets(int left,int top,int right,int bottom){
        insetLeft = left;
        insetTop = top;
        insetRight = right;
        insetBottom = bottom;
    }

    /**
     * Set insets.
     *
     * @param inset default inset
     */
    public void setAllInsets(int inset){
        setInsets(inset, inset, inset, inset);
    }

    public int getDefaultBorderWidth(){
        //2dp to pixels according to density
        return (int)(Defaults.borderWidthDp * density);
    }

    //the left inset
    public int getInsetLeft(){
        return insetLeft;
    }

    //the top inset
    public int getInsetTop(){
        return insetTop;
    }

    //the right inset
    public int getInsetRight(){
        return insetRight;
    }

    //the bottom inset
    public int getInsetBottom(){
        return insetBottom;
    }

    /**
     * Get the screen density
     * @return
     */
    public float getDensity(){
        return density;
    }

    /**
     * Set the radius using to draw the default track drawable
     * @param radius
     */
    public void setRadius(float radius){
        mRadius = radius;
    }

    /**
     * Get radius,if you defined the track drawable,the radius have no effect
     * @return
     */
    public float getRadius(){
        if(mRadius < 0){
            //a large radius keeps the track fully rounded
            return Defaults.maxRadius;
        }
        return mRadius;
    }

    /**
     * Set the the default track drawable width
     * @param width
     */
    public void setTrackWidth(int width){
        trackWidth = width;
    }


    /***
     * Get the default track drawable width
     * @return
     */
    public int getTrackWidth(){
        return trackWidth;
    }

    /**
     * Set the the width and height of the default thumb drawable
     *
     * @param width
     */
    public void setThumbSize(int width, int height){
        if (width > 0) {
            mThumbWidth = width;
        }
        if (height > 0) {
            thumbHeight = height;
        }
    }

    /**
     * Off drawable,if not set,use the default
     * @return
     */
    public Drawable getOffDrawableOrDefault(){
        return offDrawable != null ? offDrawable : createColorDrawable(defaultOffColor);
    }

    /**
     * On drawable,if not set,use the default
     * @return
     */
    public Drawable getOnDrawableOrDefault(){
        return  onDrawable != null ? onDrawable : createColorDrawable(defaultOnColor);
    }

    public Drawable getThumbStateDrawable(){
        if(mThumbDrawable != null){
            return mThumbDrawable;
        }
        //support click effect for default thumb
        StateListDrawable stateDrawable = new StateListDrawable();
        Drawable thumbNormalDrawable = createColorDrawable(defaultThumbColor);
        Drawable thumbPressedDrawable = createColorDrawable(defaultThumbPressedColor);
        int[] pressedState = null;
        try {
            Field field = View.class.getDeclaredField("PRESSED_ENABLED_STATE_SET");
            field.setAccessible(true);
            pressedState = (int[]) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pressedState != null) {
            stateDrawable.addState(pressedState, thumbPressedDrawable);
        }
        stateDrawable.addState(new int[] {}, thumbNormalDrawable);
        return stateDrawable;
    }

    public float getBorderWidth(){
        if(borderWidth <= 0){
            borderWidth = Defaults.minBorderWidth;
        }
        return borderWidth;
    }

    /**
     * Set the border width
     * @param width border width
     */
    public void setBorderWidth(float width){
        if(width <= 0){
            borderWidth = Defaults.minBorderWidth;
            return;
        }
        borderWidth = width;
    }

    /**
     * Get the thumb margin
     */
    public Rect getThumbMargin(){
        return thumbMargin;
    }

    /**
     * Set the thumb's margin
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setThumbMargin(int left,int top,int right,int bottom){
        this.setThumbMarginLeft(left);
        this.setThumbMarginTop(top);
        this.setThumbMarginRight(right);
        this.setThumbMarginBottom(bottom);
    }

    /**
     * Positive values are stored negated
     * @param left
     */
    public void setThumbMarginLeft(int left){
        left = left > 0 ? - left : left;
        thumbMargin.left = left;
    }

    public void setThumbMarginTop(int top){
        top = top > 0 ? - top : top;
        thumbMargin.top = top;
    }

    /**
     * Positive values are stored negated
     * @param right
     */
    public void setThumbMarginRight(int right){
        right = right > 0 ? - right : right;
        thumbMargin.right = right;
    }

    public void setThumbMarginBottom(int bottom){
        bottom = bottom > 0 ? - bottom : bottom;
        thumbMargin.bottom = bottom;
    }

    public int getThumbMarginCenterX(){
        return getThumbMarginHorizontal() / 2;
    }

    public int getThumbMarginCenterY(){
        return getThumbMarginVertical() / 2;
    }

    public int getThumbMarginHorizontal(){
        return thumbMargin.left + thumbMargin.right;
    }

    public int getThumbMarginVertical(){
        return thumbMargin.top + thumbMargin.bottom;
    }

    public boolean hasThumbMargin(){
        int total = thumbMargin.left + thumbMargin.right + thumbMargin.top + thumbMargin.bottom;
        return total != 0;
    }

    private Drawable createColorDrawable(int color){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getRadius());
        drawable.setColor(color);
        return drawable;
    }

    int getThumbWidth(){
        if(mThumbWidth >= 0){
            return mThumbWidth;
        }

        int w = mThumbDrawable != null ? mThumbDrawable.getIntrinsicWidth() : 0;
        if(w > 0){
            return  w;
        }

        if(density <= 0){
            throw new IllegalArgumentException("density must be a positive number");
        }
        return (int)(ThumbDefaults.thumbSizeDp * density);
    }

    int getThumbHeight(){
        if(thumbHeight >= 0){
            return thumbHeight;
        }

        int h = mThumbDrawable != null ? mThumbDrawable.getIntrinsicHeight() : 0;
        if(h > 0){
            return  h;
        }

        if(density <= 0){
            throw new IllegalArgumentException("density must be a positive number");
        }
        return (int)(ThumbDefaults.thumbSizeDp * density);
    }
}
