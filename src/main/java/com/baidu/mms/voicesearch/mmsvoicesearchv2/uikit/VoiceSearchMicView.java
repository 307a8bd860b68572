/*
 * Turns raw touch events on an inflated microphone button (icon, label and background children)
 * into callback events. A down within 600 ms of the last accepted down is rejected. Otherwise a
 * down records its time and notifies the callback, moves report whether the finger is still in the
 * button area, and up or cancel is classified by position and press duration. Subclasses restyle
 * the children and reach the callback through the protected fields.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.voicesearch.ResourceIds;
import com.baidu.voicesearch.middleware.utils.AppLogger;

public class VoiceSearchMicView extends FrameLayout {
    /**
     * Time of the last accepted down in ms; both the 600 ms filter and the 500 ms thresholds
     * measure from it. It starts at 0, so the first down passes.
     */
    protected long lastDownTime;
    private Rect drawingRect = null;
    /**
     * Pixels above the view's top edge that still count as inside the button.
     */
    private int cancelDistance;
    protected Context context;
    protected ImageView micIcon;
    protected TextView micText;
    protected RelativeLayout micBackgroundLayout;
    protected MicViewCallback callback;

    public VoiceSearchMicView(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        initView();
    }

    public VoiceSearchMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        initView();
    }

    public VoiceSearchMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        initView();
    }

    /**
     * The child lookups must follow the inflate, or findViewById finds nothing. The normal
     * background is set directly from resources here.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(
                ResourceIds.LayoutIds.mms_voice_voice_button_view_layout, this, true);

        cancelDistance = (int) getResources().getDimension(
                ResourceIds.DimenIds.mms_voice_mic_view_cancel_distance);
        micIcon = (ImageView) findViewById(ResourceIds.ViewIds.iv_btn_view_mic);
        micText = (TextView) findViewById(ResourceIds.ViewIds.tv_btn_view);
        micBackgroundLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.rl_btn_view);
        micBackgroundLayout.setBackgroundResource(ResourceIds.DrawableIds.mms_voice_mask_shape_voice_button_view_normal);
        // Keeps the icon from consuming touches, so they reach this view's onTouchEvent.
        micIcon.setClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        long current = System.currentTimeMillis();
        long interval = current - lastDownTime;
        boolean result = true;

        // Example: a down 300 ms after the last accepted one returns false, so the rest of that
        // gesture is not delivered here and lastDownTime stays unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN && interval < 600) {
            AppLogger.d("VoiceSearchMicView",
                    "上屏页面被过滤掉的按钮事件" + event.getAction());
            result = false;
        } else {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    lastDownTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onTouchDown();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    handleUp(event);

                    break;

                case MotionEvent.ACTION_MOVE:
                    if (callback != null) {
                        // Only the vertical position is tested, so sliding sideways or downward
                        // still reports onMoveInArea.
                        if (isWithinButton(this, event.getRawX(), event.getRawY())) {
                            callback.onMoveInArea();
                        } else {
                            callback.onMoveToCancelArea();
                        }
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:

                    //按下后 500ms 内取消时单独回调，否则按抬起处理
                    if ((callback != null)
                            && (System.currentTimeMillis() - lastDownTime < 500)) {
                        callback.onQuickCancel();
                    } else {

                        handleUp(event);
                    }

                    break;
                default:
                    break;
            }
        }
        return result;
    }


    /**
     * Position is checked first, so a release in the cancel area reports onReleaseInCancelArea
     * whatever the duration. Inside the area, a 300 ms press is a short click and a 500 ms or
     * longer press is a long-press release.
     */
    private void handleUp(MotionEvent event) {
        if (callback == null) {
            return;
        }
        if (!isWithinButton(this, event.getRawX(), event.getRawY())) {
            callback.onReleaseInCancelArea();
        } else {
            if (System.currentTimeMillis() - lastDownTime < 500) {
                callback.onShortClick();
            } else {
                callback.onReleaseAfterLongPress();
            }
        }
    }

    /**
     * Shifts the drawing rect to screen coordinates so it can be compared with raw event
     * positions; the result depends only on rawY. Example: with the top at 800 and cancelDistance
     * 100, rawY 750 is inside and 650 is not.
     */
    private boolean isWithinButton(View view, float rawX, float rawY) {
        drawingRect = new Rect();
        view.getDrawingRect(drawingRect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        drawingRect.left = location[0];
        drawingRect.top = location[1];
        drawingRect.right += location[0];
        drawingRect.bottom += location[1];
        return rawY > (drawingRect.top - cancelDistance);

    }

    public void setImgViewResource(int resource) {
        micIcon.setImageResource(resource);
    }

    public void setImgViewResource(Bitmap bitmap) {
        micIcon.setImageBitmap(bitmap);
    }

    public void setImgViewResource(Drawable drawable) {
        micIcon.setImageDrawable(drawable);
    }

    /**
     * Unlike the String overload, this does not change visibility, so a label hidden by empty text
     * stays hidden.
     */
    public void setTextViewText(int strId) {
        micText.setText(getResources().getString(strId));
    }

    /**
     * Null or empty text hides the label as GONE, so it takes no space; non-empty text shows it
     * again.
     */
    public void setTextViewText(String text) {
        if (TextUtils.isEmpty(text)) {
            micText.setVisibility(GONE);
        } else {
            micText.setText(text);
            micText.setVisibility(VISIBLE);
        }
    }

    public void setTextViewTextColor(int colorId) {
        if (null != micText) {
            micText.setTextColor(colorId);
        }
    }

    public void setMicViewBackgroundColor(int colorId) {
        if (null != micBackgroundLayout) {
            micBackgroundLayout.setBackgroundColor(getResources().getColor(colorId));
        }
    }

    public void setMicViewBackgroundResource(int drawableId) {
        if (null != micBackgroundLayout) {
            micBackgroundLayout.setBackgroundResource(drawableId);
        }
    }

    /**
     * Null is allowed, because every callback use in this class checks for null first.
     */
    public void setVoiceSearchMicViewCallBack(MicViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    public void setWidth(int width) {
        getLayoutParams().width = width;
        requestLayout();
    }

    /**
     * Clears only the two drawables; the callback and touch handling stay active.
     */
    public void release() {
        if (micIcon != null) {
            micIcon.setImageDrawable(null);
        }
        if (micBackgroundLayout != null) {
            micBackgroundLayout.setBackgroundDrawable(null);
        }
    }


}
