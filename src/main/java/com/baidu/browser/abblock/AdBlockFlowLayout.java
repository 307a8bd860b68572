/*
 * Hosts an ad-block prompt bar that is shown indefinitely or for a number of seconds. It hides
 * when the user cancels or opens it, or when fullscreen mode turns on. It wraps an AdBlockFlowView
 * and receives that view's cancel and open callbacks. Each hide path removes mDismissTask from the
 * main-thread handler so it does not run later. Opening turns ad blocking on through
 * AdBlockManager and then calls an optional OpenClickListener. Show, close and open are each
 * reported through AdBlockManager.sendStatEvent.
 */
package com.baidu.browser.abblock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdBlockFlowLayout extends FrameLayout implements SharedPreferences.OnSharedPreferenceChangeListener, AdBlockFlowView.FlowViewListener {
    private Handler mHandler;
    private Context mContext;
    /**
     * Posted with a delay by showForSeconds; removed on every hide path.
     */
    private Runnable mDismissTask = new AdBlockCloseTask(this);
    private AdBlockFlowView flowView;
    private OpenClickListener openListener;

    public interface OpenClickListener {
        void onOpenClicked();
    }

    public AdBlockFlowLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AdBlockFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdBlockFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // The handler is bound to the main looper, so the delayed task runs on the UI thread
        // whichever thread calls showForSeconds.
        this.mHandler = new Handler(Looper.getMainLooper());
        this.flowView = new AdBlockFlowView(this.mContext);
        addView(this.flowView);
        this.flowView.setOnFlowViewListener(this);
        // The application context's default preferences are used, and this layout stays registered
        // as their listener.
        PreferenceManager.getDefaultSharedPreferences(this.mContext.getApplicationContext()).registerOnSharedPreferenceChangeListener(this);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        AdBlockManager.sendStatEvent("adshow", false);
    }

    /**
     * Seconds become milliseconds, so 5 gives a 5000 ms delay. Removing the task before posting
     * makes a repeated call restart the countdown instead of queueing a second task.
     */
    public void showForSeconds(int seconds) {
        show();
        if (mHandler != null) {
            mHandler.removeCallbacks(this.mDismissTask);
            mHandler.postDelayed(this.mDismissTask, (long) (seconds * 1000));
        }
    }

    public void setContent(String content) {
        if (flowView != null) {
            flowView.setContent(content);
        }
    }

    /**
     * Acts only while visible, so a repeated tap does not record the auto-show or the close event
     * twice.
     */
    @Override
    public void onCancel() {
        if (isShowing()) {
            setVisibility(View.GONE);
            this.mHandler.removeCallbacks(this.mDismissTask);
            AdBlockManager.recordAutoShow();
            AdBlockManager.sendStatEvent("adclose", false);
        }
    }

    @Override
    public void onOpen() {
        if (isShowing()) {
            setVisibility(View.GONE);
            this.mHandler.removeCallbacks(this.mDismissTask);
            AdBlockManager.toggleAdBlock(this.mContext, true, true);
            AdBlockManager.sendStatEvent("adopen", false);
        }
        // The listener is called even when the bar was already hidden, unlike the steps above.
        if (openListener != null) {
            openListener.onOpenClicked();
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        if (isShowing()) {
            setVisibility(View.GONE);
            mHandler.removeCallbacks(this.mDismissTask);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Dismisses only when the changed key is "fullscreen mode" and its new value is true;
        // turning it off does not show the bar again.
        if (TextUtils.equals(key, "fullscreen mode")
                && sharedPreferences.getBoolean(key, false)) {
            dismiss();
        }
    }

    /**
     * A null argument is ignored, so once set the listener cannot be cleared here.
     */
    public void setOnOpenClickListener(OpenClickListener openListener) {
        if (openListener != null) {
            this.openListener = openListener;
        }
    }
}
