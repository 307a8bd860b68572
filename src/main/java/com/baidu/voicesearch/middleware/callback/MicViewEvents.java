package com.baidu.voicesearch.middleware.callback;

/**
 * 定义了语音麦克风按钮需要处理的生命周期事件等.
 */
public interface MicViewEvents {

    /**
     * 语音按钮按下时被调用.
     */
    void onPressDown();

    /**
     * 语音识别开始时被调用。
     */
    void onRecognitionStart();

    /**
     * 语音识别开始上屏时被调用。
     */
    void onSpeechBegin();

    /**
     * 语音识别结束上屏时被调用。
     */
    void onSpeechEnd();

    /**
     * 语音识别被取消时被调用。
     */
    void onRecognitionCancel();

    /**
     * 语音识别被结束时被调用。
     */
    void onRecognitionStop();

    /**
     * 用户长按语音按钮时被调用。
     */
    void onLongPress();

    /**
     * 语音按钮释放时被调用。
     */
    void onPressUp();

    /**
     * 语音按钮被添加到屏幕时被调用。
     */
    void onAttachedToWindow();

    /**
     * 语音按钮被移除界面时被调用。
     */
    void onDetachedFromWindow();

    /**
     * 语音按钮显示状态变化时被调用。
     * @param visibility 新的显示状态。{@link android.view.View#VISIBLE}, {@link android.view.View#GONE}, {@link android.view.View#INVISIBLE}
     */
    void onVisibilityChanged(int visibility);

    /**
     * @return 语音是否正在录音这中
     */
    boolean isRecording();

}
