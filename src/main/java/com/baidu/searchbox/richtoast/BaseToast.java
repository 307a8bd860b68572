/*
 * Shows a custom view as a toast-like overlay window near the bottom of the screen and removes it
 * after a fixed duration. Subclasses build the view in createView from the text and button fields,
 * so setText and setButton must be called before showing. Adding and removing the window run on
 * the main looper through a handler, using ShowToastTask and DismissToastTask as the posted
 * runnables.
 */
package com.baidu.searchbox.richtoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.baidu.searchbox.common.util.ScreenUtils;

public abstract class BaseToast {

    protected static final String TAG = BaseToast.class.getSimpleName();
    protected Context mContext;
    protected Handler mHandler;
    protected int mDuration;
    protected String mText;
    protected String buttonText;
    protected View.OnClickListener buttonListener;
    protected WindowManager mWindowManager;

    public BaseToast(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        // Display time in milliseconds before the scheduled dismiss; 3000 means three seconds.
        mDuration = 3000;
    }

    private Runnable dismissTask;

    protected abstract View createView();

    protected View view;

    /**
     * On the main thread the view is added immediately. From any other thread the add is posted to
     * the main looper after delayMillis, where ShowToastTask catches any failure.
     */
    public void showDelayed(long delayMillis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            addToWindow();
        } else {
            mHandler.postDelayed(new ShowToastTask(this), delayMillis);
        }
    }

    final void addToWindow() {
        view = createView();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // An Activity context gets an application window tied to that Activity, and nothing is
        // added if the Activity is finishing. Any other context falls back to a toast window type.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so the overlay never takes key input from the window beneath it.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.x = 0;
        // Offset 74 dp up from the bottom edge, converted to pixels for this screen's density.
        layoutParams.y = ScreenUtils.dip2px(mContext, 74);
        mWindowManager.addView(view, layoutParams);
        dismissTask = new DismissToastTask(this);
        // The task is kept so dismiss can cancel it when the toast is closed early, for example
        // from a button click.
        mHandler.postDelayed(dismissTask, mDuration);
    }

    //mDuration 3000, 3s
    public void setText(String text) {
        mText = text;
    }

    public void setButton(String id, View.OnClickListener buttonListener) {
        buttonText = id;
        this.buttonListener = buttonListener;
    }

    /**
     * Called by the scheduled task or directly. It skips removeView when the Activity is
     * finishing, and exceptions such as removing a view that is not attached are caught and
     * printed.
     */
    public void dismiss() {
        try {
            if (dismissTask != null) {
                mHandler.removeCallbacks(dismissTask);
            }
            if ((mContext instanceof Activity) && ((Activity) mContext).isFinishing()) {
            } else {
                if (mWindowManager != null && view != null) {
                    mWindowManager.removeView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
