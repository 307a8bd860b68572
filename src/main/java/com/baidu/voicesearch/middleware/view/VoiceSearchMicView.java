/*
 * A FrameLayout mic button that inflates its layout, turns raw touch gestures into MicViewEvents
 * callbacks, and paints its icon, background, text and text color from skin values. onTouchEvent
 * keeps per-gesture state in pressTime, lastMoveTime, downY and clickValid across events.
 * ACTION_DOWN starts a gesture, ACTION_MOVE checks for a quick upward flick or the cancel line,
 * and ACTION_UP or ACTION_CANCEL finish through handleRelease. Each skin lookup builds a key from
 * skinPrefix plus a setter name, resolves it with voiceFrom through SkinManager, and falls back to
 * a bundled resource when nothing is found.
 */
package com.baidu.voicesearch.middleware.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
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

import com.baidu.voicesearch.middleware.MiddlewareR;
import com.baidu.voicesearch.middleware.callback.MicLayoutListener;
import com.baidu.voicesearch.middleware.callback.MicViewEvents;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.PrefsStore;
import com.baidu.voicesearch.middleware.utils.SkinManager;

/**
 * VoiceSearchMicView为语音识别按钮的UI组件，通过设置
 * {@link MicViewEvents}接收按钮的触摸事件回调，如{@link MicViewEvents#onRecognitionStop()}
 */
public abstract class VoiceSearchMicView extends FrameLayout implements MicLayoutListener {

    protected Context mContext;
    protected ImageView micImageView;
    protected TextView micTextView;
    protected RelativeLayout micButtonView;
    protected MicViewEvents callBack;
    /**
     * Time in ms of the last accepted ACTION_DOWN. It starts at 0, so the first press is never
     * debounced, and it drives the 600 ms debounce, the 300 ms tap limit and the quick-slide
     * window.
     */
    protected long pressTime;
    protected String voiceFrom;
    /**
     * Distance in pixels above the view's top that forms the cancel line. It is read once from a
     * dimension resource and truncated to int.
     */
    private int cancelDistance;
    /**
     * Set to true on each ACTION_DOWN and cleared by a quick slide. While it is false, release
     * events skip handleRelease and isQuickSlide always returns false.
     */
    private boolean clickValid = true;
    /**
     * Raw Y of the down event and then of each ordinary move, so quick-slide speed compares
     * consecutive samples rather than the starting point.
     */
    private float downY;
    private long lastMoveTime;
    protected View innerContainer;
    protected FrameLayout gifContainer;
    protected Animator.AnimatorListener animationListener;

    public VoiceSearchMicView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VoiceSearchMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public VoiceSearchMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setVoiceFrom(String from) {
        voiceFrom = from;
    }

    /**
     * Called from all three constructors after super. Inflating with attachToRoot true adds the
     * button's children to this layout, so the findViewById calls below find them.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(MiddlewareR.LayoutRes.voicesearch_middleware_voice_button, this, true);
        cancelDistance = (int) getResources().getDimension(MiddlewareR.DimenRes.voicesearch_middleware_mic_view_cancel_distance);
        micImageView = findViewById(MiddlewareR.IdRes.iv_btn_view_mic);
        micTextView = findViewById(MiddlewareR.IdRes.tv_btn_view);
        micButtonView = findViewById(MiddlewareR.IdRes.rl_btn_view);
        innerContainer = findViewById(MiddlewareR.IdRes.rl_btn_inner_container);
        gifContainer = findViewById(MiddlewareR.IdRes.fl_gif_container);
        // A non-clickable image does not consume touches, so they reach this view's onTouchEvent.
        micImageView.setClickable(false);
    }

    /**
     * Returns true for every event except a debounced ACTION_DOWN and a move judged a quick slide.
     * In those two cases noPerformClick stays true or the method returns early.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean noPerformClick = true;
        long touchPassed = System.currentTimeMillis() - pressTime;

        // 距上次按下不足600ms的ACTION_DOWN不处理
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && touchPassed < 600) {
            // Returning false for a down means Android sends no further events of that gesture to
            // this view, so the whole repeat press is dropped.
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // All timing and distance checks for this gesture are measured from these values.
                pressTime = System.currentTimeMillis();
                lastMoveTime = pressTime;
                downY = event.getRawY();
                clickValid = true;
                // The button width is stored again on every press, using the latest layout.
                saveMicViewWidth(getContext());
                if (callBack != null) {
                    callBack.onPressDown();
                }
                noPerformClick = false;
                break;
            case MotionEvent.ACTION_UP:
                // Skipped after a quick slide, because its onPressUp has already ended the
                // gesture.
                if (clickValid) {
                    handleRelease(event);
                }
                noPerformClick = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // A fast upward flick soon after pressing is reported as onPressUp. noPerformClick
                // stays true here, so this event returns false.
                if (isQuickSlide(event.getRawX(), event.getRawY())) {
                    AppLogger.i("VoiceSearchMicView", "isQuickSlide");
                    if (callBack != null) {
                        callBack.onPressUp();
                    }
                } else {
                    // Moving the reference time and Y forward makes the next quick-slide check
                    // measure speed since this move.
                    lastMoveTime = System.currentTimeMillis();
                    downY = event.getRawY();
                    if (null != callBack) {
                        // The check is true while the finger is below the cancel line, which
                        // reports onSpeechEnd; above the line it reports onSpeechBegin.
                        if (isAboveCancelLine(event.getRawX(), event.getRawY())) {
                            callBack.onSpeechEnd();
                        } else {
                            callBack.onSpeechBegin();
                        }
                    }
                    noPerformClick = false;
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                long passed = System.currentTimeMillis() - pressTime;
                // A cancel within 300 ms of the press only raises onPressUp. Later cancels finish
                // like ACTION_UP, unless a quick slide already cleared clickValid.
                if (passed < 300) {
                    if (callBack != null) {
                        callBack.onPressUp();
                    }
                    noPerformClick = false;
                } else if (clickValid) {
                    handleRelease(event);
                }
                noPerformClick = false;
                break;
            }
            default:
                noPerformClick = false;
                break;
        }

        // noPerformClick stays true only on the quick-slide branch by this point, so that case
        // alone returns false here.
        return !noPerformClick;
    }

    /**
     * 保存mic view的宽度值
     */
    private void saveMicViewWidth(Context context) {
        if (context != null) {
            int midWid = micButtonView.getMeasuredWidth();
            // The measured width is 0 before the first measure pass, so the laid-out width is used
            // instead.
            midWid = (midWid == 0) ? micButtonView.getWidth() : midWid;
            PrefsStore.putValue(context, "KEY_WIDTH_SAVED", midWid);
        }
    }

    /**
     * Splits a release into tap and long press. A release within 300 ms calls onRecognitionStart.
     * Otherwise it calls onLongPress, then onRecognitionStop if the finger is below the cancel
     * line or onRecognitionCancel if it moved above it. For example, a release at 900 ms with the
     * finger lifted past the line gives onLongPress then onRecognitionCancel.
     */
    private void handleRelease(MotionEvent event) {
        if (null != callBack) {
            if (System.currentTimeMillis() - pressTime < 300) {
                callBack.onRecognitionStart();
            } else {
                callBack.onLongPress();
                if (isAboveCancelLine(event.getRawX(), event.getRawY())) {
                    callBack.onRecognitionStop();
                } else {
                    callBack.onRecognitionCancel();
                }
            }
        }
    }

    /**
     * 判断触摸点纵坐标是否大于按钮顶部减去取消距离
     */
    private boolean isAboveCancelLine(float touchX, float touchY) {
        // Only rect.top decides the result; the drawing rect is shifted into screen coordinates so
        // it can be compared with raw touch Y. Example: with the top at 1500 and cancelDistance
        // 200, the line is at 1300, so touch Y 1400 returns true and 1200 returns false. touchX is
        // not used.
        Rect rect = new Rect();
        getDrawingRect(rect);
        int[] location = new int[2];
        getLocationOnScreen(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right += location[0];
        rect.bottom += location[1];
        return touchY > rect.top - cancelDistance;
    }

    /**
     * 快速滑动一定距离,模拟點擊事件
     */
    private boolean isQuickSlide(float touchX, float touchY) {
        // After a slide has fired, or on a gesture already marked invalid, every later move takes
        // the ordinary move path.
        if (!clickValid) {
            return false;
        }
        long currentMoveTime = System.currentTimeMillis();
        long passed = currentMoveTime - lastMoveTime;
        // Two samples in the same millisecond would divide by zero, so they never count as a
        // slide.
        if (passed <= 0) {
            return false;
        }
        // Speed in pixels per ms, positive when moving up. Example: downY 1000, touchY 900 and 40
        // ms give 2.5, which counts if the press was under 300 ms ago.
        float vy = (downY - touchY) / passed;

        boolean quickSlide = currentMoveTime - pressTime < 300 && vy >= 2f;
        if (quickSlide) {
            // Clearing the flag makes a slide fire at most once per gesture and stops the later
            // ACTION_UP from calling handleRelease.
            clickValid = false;
        }
        return quickSlide;
    }

    public void setImgViewResource(int resId) {
        micImageView.setImageResource(resId);
    }

    public void setImgViewResouce(Drawable drawable) {
        micImageView.setImageDrawable(drawable);
    }

    /**
     * 设置自定义语音按钮图标
     * @param drawable 手工指定的drawable资源
     */
    public void setMicroPhoneDrawable(Drawable drawable) {
        if ((micImageView == null) || (drawable == null)) {
            return;
        }
        micImageView.setImageDrawable(drawable);
    }

    public void setTextViewText(int resId) {
        micTextView.setText(this.getResources().getString(resId));
    }

    public void setTextViewText(String text) {
        micTextView.setText(text);
    }

    public void setMicrophoneTextColor(int color) {
        if (micTextView != null) {
            micTextView.setTextColor(color);
        }
    }

    public void setMicViewBackgroundColor(int color) {
        // The argument is a color resource id, resolved through resources before it is applied.
        if (micButtonView != null) {
            micButtonView.setBackgroundColor(getResources().getColor(color));
        }
    }

    public void setMicViewBackgroundResource(int resId) {
        if (micButtonView != null) {
            micButtonView.setBackgroundResource(resId);
        }
    }

    public void setMicViewBackgroundDrawable(Drawable drawable) {
        if (micButtonView != null) {
            micButtonView.setBackgroundDrawable(drawable);
        }
    }

    public void setVoiceSearchMicViewCallBack(MicViewEvents mBtnClickListener) {
        this.callBack = mBtnClickListener;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger.i("VoiceSearchMicView", "onAttachedToWindow");
        if (callBack != null) {
            callBack.onAttachedToWindow();
        }
        // Looks the icon view up again if the field is null before skins are applied.
        if (micImageView == null) micImageView = findViewById(MiddlewareR.IdRes.iv_btn_view_mic);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (callBack != null) {
            callBack.onVisibilityChanged(visibility);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLogger.i("VoiceSearchMicView", "onDetachedFromWindow");
        if (callBack != null) {
            callBack.onDetachedFromWindow();
        }
        // The callback is notified first, then the drawables are released before super runs.
        if (micImageView != null) {
            micImageView.setImageDrawable(null);
        }
        if (micButtonView != null) {
            micButtonView.setBackground(null);
        }
        super.onDetachedFromWindow();
    }

    private void loadMicrophoneNormalText() {
        String text = null;
        // The same key is read by loadSkinText; this version falls back when the skin text is null
        // or empty.
        String skinStyle = skinPrefix + "setMicrophoneNormalText";
        text = SkinManager.getInstance().findSkinValue(skinStyle, voiceFrom);
        if (TextUtils.isEmpty(text)) {
            text = getResources().getString(MiddlewareR.StringRes.voicesearch_middleware_button_text);
        }

        if (micTextView != null) {
            micTextView.setText(text);
        }
    }

    /**
     * Restores the normal background and icon, then also the skin text color and button text,
     * which setNormalState leaves unchanged.
     */
    public void resetNormalState() {
        setMicViewBackgroundNormalDrawable(null);
        // While the callback reports isRecording, the Bluetooth icon is used in place of the
        // microphone icon; with no callback the microphone icon is used.
        if (callBack != null && callBack.isRecording()) {
            setBlueToothNormalDrawable(null);
        } else {
            setMicrophoneNormalDrawable(null);
        }
        setMicrophoneTextColor(null);
        loadMicrophoneNormalText();
    }

    public void setNormalState() {
        setMicViewBackgroundNormalDrawable(null);
        if (callBack != null && callBack.isRecording()) {
            setBlueToothNormalDrawable(null);
        } else {
            setMicrophoneNormalDrawable(null);
        }
    }

    public void setPressedState() {
        setMicViewBackgroundPressedDrawable(null);
        if (callBack != null && callBack.isRecording()) {
            setBlueToothPressedDrawable(null);
        } else {
            setMicrophonePressedDrawable(null);
        }
    }

    public void setMicViewBackgroundNormalDrawable(Drawable customeDrawable) {
        // Resolution order: the given drawable, then the skin drawable for this key and voiceFrom,
        // then the bundled normal background. The other drawable setters below follow the same
        // order.
        Drawable normalDrawable = customeDrawable;
        if (normalDrawable == null) {
            String skinStyle = skinPrefix + "setMicViewBackgroundNormalDrawable";
            normalDrawable = SkinManager.getInstance().getSkinDrawable(getContext(), skinStyle, voiceFrom);
            if (normalDrawable == null) {
                normalDrawable = getContext().getResources().getDrawable(MiddlewareR.DrawableRes.voicesearch_middleware_mic_view_button_view_normal);
            }
        }

        if (micButtonView != null) {
            micButtonView.setBackgroundDrawable(normalDrawable);
        }
    }

    public void setMicViewBackgroundPressedDrawable(Drawable customeDrawable) {
        if (micButtonView != null) {
            Drawable pressedDrawable = customeDrawable;
            if (pressedDrawable == null) {
                String skinStyle = skinPrefix + "setMicViewBackgroundPressedDrawable";
                pressedDrawable = SkinManager.getInstance().getSkinDrawable(getContext(), skinStyle, voiceFrom);
                if (pressedDrawable == null) {
                    pressedDrawable = getContext().getResources().getDrawable(MiddlewareR.DrawableRes.voicesearch_middleware_mic_view_button_view_pressed);
                }
            }

            if (micButtonView != null) {
                micButtonView.setBackgroundDrawable(pressedDrawable);
            }
        }
    }

    public void setMicrophoneNormalDrawable(Drawable customeDrawable) {
        Drawable normalDrawable = customeDrawable;
        if (normalDrawable == null) {
            String skinStyle = skinPrefix + "setMicrophoneIconNormalDrawable";
            normalDrawable = SkinManager.getInstance().getSkinDrawable(getContext(), skinStyle, voiceFrom);
            if (normalDrawable == null) {
                normalDrawable = getResources().getDrawable(MiddlewareR.DrawableRes.voicesearch_middleware_voice_mic_normal);
            }
        }

        if (micImageView != null) {
            micImageView.setImageDrawable(normalDrawable);
        }
    }

    public void setBlueToothNormalDrawable(Drawable customeDrawable) {
        Drawable normalDrawable = customeDrawable;
        if (normalDrawable == null) {
            String skinStyle = skinPrefix + "setBlueToothIconNormalDrawable";
            normalDrawable = SkinManager.getInstance().getSkinDrawable(getContext(), skinStyle, voiceFrom);
            if (normalDrawable == null) {
                normalDrawable = getResources().getDrawable(MiddlewareR.DrawableRes.voicesearch_middleware_voice_bluetooth_normal);
            }
        }

        if (micImageView != null) {
            micImageView.setImageDrawable(normalDrawable);
        }
    }

    public void setMicrophonePressedDrawable(Drawable customeDrawable) {
        Drawable pressedDrawable = customeDrawable;
        if (pressedDrawable == null) {
            String skinStyle = skinPrefix + "setMicrophoneIconPressedDrawable";
            pressedDrawable = SkinManager.getInstance().getSkinDrawable(getContext(), skinStyle, voiceFrom);
            if (pressedDrawable == null) {
                pressedDrawable = getResources().getDrawable(MiddlewareR.DrawableRes.voicesearch_middleware_voice_mic_normal);
            }
        }

        if (micImageView != null) {
            micImageView.setImageDrawable(pressedDrawable);
        }
    }

    public void setBlueToothPressedDrawable(Drawable customeDrawable) {
        Drawable pressedDrawable = customeDrawable;
        if (pressedDrawable == null) {
            String skinStyle = skinPrefix + "setMicrophoneIconPressedDrawable";
            // The key becomes MiddlewareSkin/VoiceSearchMicView/setBlueToothIconPressedDrawable.
            skinStyle = skinStyle.replace("MicrophoneIcon", "BlueToothIcon");
            pressedDrawable = SkinManager.getInstance().getSkinDrawable(getContext(), skinStyle, voiceFrom);
            if (pressedDrawable == null) {
                pressedDrawable = getResources().getDrawable(MiddlewareR.DrawableRes.voicesearch_middleware_voice_bluetooth_pressed);
            }
        }
        if (micImageView != null) {
            micImageView.setImageDrawable(pressedDrawable);
        }
    }

    /**
     * A null or empty color means the skin value is used, and if that is also empty the bundled
     * color resource is used.
     */
    private void setMicrophoneTextColor(String color) {
        String textColor = color;
        if (TextUtils.isEmpty(textColor)) {
            String skinStyle = skinPrefix + "setMicrophoneTextColor";
            textColor = SkinManager.getInstance().getSkinValue(getContext(), skinStyle, voiceFrom);
        }

        int colorAsInt;
        try {
            if (TextUtils.isEmpty(textColor)) {
                colorAsInt = getResources().getColor(MiddlewareR.ColorRes.voicesearch_middleware_micview_button_text_color);
            } else {
                // Color.parseColor accepts forms such as "#FF0000" and throws
                // IllegalArgumentException for unknown strings.
                colorAsInt = Color.parseColor(textColor);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // On a bad color string the text keeps its current color.
            return;
        }

        if (micTextView != null) {
            micTextView.setTextColor(colorAsInt);
        }
    }

    /**
     * Prefix shared by every skin key. A setter name is appended to it, for example
     * MiddlewareSkin/VoiceSearchMicView/setMicrophoneTextColor.
     */
    private String skinPrefix = "MiddlewareSkin/VoiceSearchMicView/";

    protected String loadSkinText(String screenName) {
        // An empty or null screenName skips the screen-skin switch, and the text key is read
        // without it.
        if (!TextUtils.isEmpty(screenName)) {
            SkinManager.getInstance().setScreenSkin(getContext(), screenName);
        }
        String skinStyle = skinPrefix + "setMicrophoneNormalText";
        String text = SkinManager.getInstance().findSkinValue(skinStyle, voiceFrom);
        // Only null falls back to the bundled text, so an empty skin value is returned as the
        // empty string.
        if (text == null) {
            text = getResources().getString(MiddlewareR.StringRes.voicesearch_middleware_button_text);
        }
        return text;
    }

    public void setAnimationListener(Animator.AnimatorListener animationListener) {
        this.animationListener = animationListener;
    }


    /**
     * Exposes the container from the inflated layout so callers can add or remove views inside the
     * button.
     */
    public FrameLayout getGifContainer() {
        return gifContainer;
    }
}
