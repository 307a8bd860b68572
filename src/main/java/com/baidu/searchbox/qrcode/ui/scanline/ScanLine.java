/*
 * Base for scan-line styles, holding the context, scan bound, paint and host view that subclasses
 * use in draw. postInvalidateDelayed asks the host view to redraw only the bound area after a
 * delay. Because each subclass draw calls it, the animation keeps itself going for as long as a
 * host view and a bound are set.
 */
package com.baidu.searchbox.qrcode.ui.scanline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 扫描线抽象类，一种样式的扫描线继承此类并实现。
 * 
 */
public abstract class ScanLine {

    /**
     * 扫描线更新间隔
     */
    protected static final long ANIMATION_DELAY = 60L;

    /**
     * 透明度数组，用于实现扫描线平滑的淡入淡出,在draw之前调用
     */
    protected final static int[] SCANNER_ALPHA = { 0, 20, 40, 60, 80, 100, 120, 140, 160, 180, 200,
            180, 160, 140, 120, 100, 80, 60, 40, 20 };

    /**
     * 设置锁定的扫描区,draw时调用
     * @param bound
     */
    public void setBound(Rect bound) {
        // Stores the reference itself, but Line and MovingLine take their geometry from it only
        // once.
        this.bound = bound;
    }
    
    /**
     * 扫描区平面投影区域的大小,大小位置信息由此变量决定
     */
    public Rect getBound() {
        return bound;
    }

    /**
     * 设置扫描线渲染时候的paint，需提前初始化完成
     * 
     * @param paint
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * 用于draw时候使用的Paint
     * 
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * 设置HostView，调用draw时可使用
     */
    public void setHostView(View hostView) {
        this.hostView = hostView;
    }

    /**
     * 调用draw时需使用的View
     * 
     */
    public View getHostView() {
        return hostView;
    }

    public ScanLine(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 实际渲染时候的方法
     * 
     */
    public abstract void draw(Canvas canvas);

    /**
     * 刷新带延迟,注意bound必须在刷新之前传给ScanLine
     * 
     */
    public void postInvalidateDelayed(long delay) {
        // If either the host view or the bound is missing, no redraw is posted and the animation
        // stops after the current frame.
        if (hostView != null && bound != null) {
            // draw the active region only, not the whole view
            hostView.postInvalidateDelayed(delay, bound.left, bound.top, bound.right, bound.bottom);
        }
    }

    private Context context;
    /**
     * Stays null until setBound is called; subclasses read it in draw.
     */
    private Rect bound;
    private Paint paint;
    private View hostView;
}
