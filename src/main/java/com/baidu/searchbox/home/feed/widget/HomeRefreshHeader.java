/*
 * Shows a pull-to-refresh header: an animation view beside a status line, with a visible band that
 * grows as the list is pulled. The host sets the maximum and trigger lengths, feeds the pull
 * through onStretch and moves the header through the status constants with setHeaderStatus. The
 * view is always measured at the maximum length; onStretch translates it up and dispatchDraw clips
 * it so that only the top stretchOffset / 2 pixels are drawn. After a refresh,
 * NextFrameProcessListener fires once both onRefreshComplete and the animation's finish callback
 * have arrived, in either order.
 */
package com.baidu.searchbox.home.feed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.feed.widget.feedflow.RefreshingAnimView;
import com.baidu.searchbox.util.Utility;

public class HomeRefreshHeader extends FrameLayout implements RefreshingAnimView.LoadingAnimationListener {
    // header拉伸状态
    public final static int HEADER_OFF = -1;
    // 刚刚开始上拉,未超过最大值
    public final static int HEADER_OPEN = 1;
    // 上拉超过最大值，还未触发刷新
    public final static int HEADER_ALWAYS_OPEN = 2;
    // 结束刷新，收起状态
    public final static int HEADER_CLOSE = 3;
    // 松手后立刻进行刷新，一般与触发刷新处在状态
    public final static int HEADER_CLOSE_WITH_REFRESH = 4;
    // 此时头部进行刷新状态
    public final static int HEADER_REFRESHING = 5;

    private TextView statusText;
    private RefreshingAnimView animView;
    // header最大的拉伸高度值
    private int maxStretchLength = 0;
    // 触发刷新的高度值
    private int triggerRefreshLength = 0;
    // 当前拉伸偏移量
    private int stretchOffset = 0;
    // header的状态
    private int headerStatus = HEADER_OFF;
    /**
     * Horizontal gap between the animation and the text (6dp); animTopMargin (13dp) is the
     * animation's offset from the top, and animSize (16dp) is its square size.
     */
    private int animTextGap = 0;
    private int animTopMargin = 0;
    private int animSize = 0;
    private NextFrameProcessListener nextFrameListener;

    /**
     * pendingRefresh 为 true 表示刷新已结束，但动画回调还没到，等动画回调后再通知
     * pendingFlag 为 true 表示动画回调已到，等刷新结束后再通知
     */
    private boolean pendingRefresh = false;
    private boolean pendingFlag = false;


    public HomeRefreshHeader(Context context) {
        this(context, null);
    }

    public HomeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The animation starts fully transparent, so it shows only once a status or stretch change
     * makes it opaque; this header registers for its finish callback.
     */
    private void init() {
        // 文字
        statusText = new TextView(getContext());
        statusText.setTextColor(getResources().getColor(R.color.feed_header_refresh_text_default_color));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(statusText, lp);

        animSize = Utility.dip2px(getContext(), 16);
        animView = new RefreshingAnimView(getContext());
        animView.setAtLeastRotateRounds(0);
        animView.setAlpha(0);
        animView.setOnLoadingAnimationListener(this);
        lp = new FrameLayout.LayoutParams(animSize, animSize);
        addView(animView, lp);

        animTextGap = Utility.dip2px(getContext(), 6);
        animTopMargin = Utility.dip2px(getContext(), 13);

    }

    public void setOnNextFrameProcessListener(NextFrameProcessListener listener) {
        nextFrameListener = listener;
    }

    /**
     * 拉伸变化
     *
     * @param stretchLength 拉伸高度的偏移量
     */
    public void onStretch(int stretchLength) {
        // stretchLength counts down from the maximum: with maxStretchLength 300 and stretchLength
        // 100, stretchOffset is 200, translationY becomes -100 and the drawn band is 100 pixels
        // tall. Values above the maximum clamp the offset to 0.
        stretchOffset = (maxStretchLength - stretchLength);
        if (stretchOffset < 0) {
            stretchOffset = 0;
        }
        setTranslationY(-(stretchOffset / 2));
        postInvalidate();
        // 这几个状态需要更新文本内容
        if (headerStatus == HEADER_CLOSE_WITH_REFRESH || headerStatus == HEADER_ALWAYS_OPEN || headerStatus == HEADER_REFRESHING) {
            updateStatusText();
        }
    }

    /**
     * 更新文本内容
     */
    private void updateStatusText() {
        if (statusText != null) {
            if (statusText.getVisibility() != View.VISIBLE) {
                statusText.setVisibility(View.VISIBLE);
            }
            showAnimView();
            // 正在刷新中
            if (headerStatus == HEADER_REFRESHING) {
                statusText.setText(getResources().getString(R.string.feed_header_refreshing));
            } else {// 否则
                // 拉动超过一定值
                if (stretchOffset < triggerRefreshLength) {
                    statusText.setText(getResources().getString(R.string.feed_header_pull_to_refresh));
                } else {
                    statusText.setText(getResources().getString(R.string.feed_header_release_to_refresh));
                }
                float animPercent = computeAnimPercent();
                animView.setAnimPercent(animPercent);
            }
        }
    }

    /**
     * 显示动画
     */
    private void showAnimView() {
        if (animView != null) {
            if (animView.getVisibility() != View.VISIBLE) {
                animView.setVisibility(View.VISIBLE);
            }
            if (animView.getAlpha() == 0f) {
                animView.setAlpha(1f);
            }
        }
    }

    /**
     * 根据拉伸值，计算百分比
     */
    private float computeAnimPercent() {
        // Progress stays 0 for the first half of the trigger length, then rises linearly: with
        // triggerRefreshLength 200, offsets below 100 give 0, 150 gives 0.5 and 200 or more give
        // 1.
        float result = 0.0f;
        int betweenPixel = triggerRefreshLength / 2;
        if (stretchOffset < triggerRefreshLength) {
            if (stretchOffset < betweenPixel) {
                result = 0.0f;
            } else {
                result = (float) (stretchOffset - betweenPixel) / (float) (triggerRefreshLength - betweenPixel);
            }
        } else {
            result = 1.0f;
        }
        if (result < 0) {
            result = 0.0f;
        }
        if (result > 1) {
            result = 1.0f;
        }
        return result;
    }

    /**
     * The first call also moves the header from HEADER_OFF to HEADER_OPEN; later calls keep the
     * current status.
     */
    public void setMaxStretchLength(int maxLength) {
        maxStretchLength = maxLength;
        if (headerStatus == HEADER_OFF) {
            headerStatus = HEADER_OPEN;
            postInvalidate();
        }
    }

    public void setTriggerRefresh(int refreshLength) {
        triggerRefreshLength = refreshLength;
    }

    public int getTriggerRefreshLength() {
        return triggerRefreshLength;
    }

    public void setHeaderStatus(int status) {
        headerStatus = status;
        applyHeaderStatus();
    }

    /**
     * 根据提供的状态进行不同的UI设定
     */
    private void applyHeaderStatus() {
        // HEADER_OFF and unlisted values change nothing; the open states zero stretchOffset, so
        // nothing is drawn until the next onStretch.
        switch (headerStatus) {
            case HEADER_OPEN:
            case HEADER_ALWAYS_OPEN:
                stretchOffset = 0;
                postInvalidate();
                break;

            case HEADER_CLOSE:
                if (statusText != null && statusText.getVisibility() == View.VISIBLE) {
                    statusText.setVisibility(View.INVISIBLE);
                }

                if (animView != null) {
                    animView.reset();
                    animView.setAlpha(0);
                }
                break;

            case HEADER_CLOSE_WITH_REFRESH:
                if (statusText != null && statusText.getVisibility() != View.VISIBLE) {
                    statusText.setVisibility(View.VISIBLE);
                }

                // The animation is reset only when not already fully opaque, so an animation
                // already visible during the pull keeps its frame.
                if (animView != null && animView.getAlpha() != 1f) {
                    animView.reset();
                    animView.setAlpha(1);
                }
                break;
            case HEADER_REFRESHING:
                if (animView != null) {
                    animView.setVisibility(View.VISIBLE);
                    animView.startTransitions();
                    updateStatusText();
                }
                break;
        }
    }

    /**
     * If the animation already finished, the listener fires now whatever close is; otherwise close
     * is stored, and only true lets a later animation callback fire the listener.
     */
    public void onRefreshComplete(boolean close) {
        // 动画回调已先到达，直接通知
        if (pendingFlag) {
            pendingRefresh = false;
            pendingFlag = false;
            if (nextFrameListener != null) {
                nextFrameListener.onNextFrameProcess(true);
            }
        } else { // 等待动画回调
            pendingRefresh = close;
        }

    }

    public int getHeaderStatus() {
        return headerStatus;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定为最大拉伸高度
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxStretchLength, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // layout view
        int animWidth = animView.getMeasuredWidth();
        int animHeight = animView.getMeasuredHeight();

        int textWidth = statusText.getMeasuredWidth();
        int textHeight = statusText.getMeasuredHeight();

        // Centers the animation, gap and text as one row: with left 0, width 400, animation 48,
        // text 100 and gap 18, the animation starts at 117 and the text at 183.
        int aniLeft = left + (right - left - animWidth - textWidth - animTextGap) / 2;
        int aniTop = animTopMargin;

        int aniRight = aniLeft + animWidth;
        int aniBottom = aniTop + animHeight;

        animView.layout(aniLeft, aniTop,
                aniRight, aniBottom);

        int textLeft = animView.getRight() + animTextGap;
        int textTop = animView.getTop() + (animHeight - textHeight) / 2;

        statusText.layout(textLeft, textTop, textLeft + textWidth, textTop + textHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 只绘制已拉伸出的区域
        canvas.clipRect(0, 0, getWidth(), stretchOffset / 2);
        // The white fill is drawn inside the clip and before the children, giving the revealed
        // band an opaque background.
        canvas.drawColor(getResources().getColor(R.color.white));
        super.dispatchDraw(canvas);
    }

    /**
     * 动画结束后触发。
     */
    @Override
    public void onAnimationFinished(boolean finished) {
        // A stored completion fires the listener and clears both flags; otherwise finished
        // overwrites pendingFlag, so a false value cancels an earlier finish.
        if (pendingRefresh) {
            pendingRefresh = false;
            pendingFlag = false;

            if (nextFrameListener != null) {
                nextFrameListener.onNextFrameProcess(true);
            }
        } else {
            pendingFlag = finished;
        }
    }

    public void onHeaderStateChange(boolean visible) {

    }

    /**
     * Called with true once both halves of the completion handshake have been seen.
     */
    public interface NextFrameProcessListener {
        public void onNextFrameProcess(boolean value);
    }

}
