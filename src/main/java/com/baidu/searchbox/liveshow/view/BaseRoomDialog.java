/*
 * Makes a full-width live room dialog with no window decor padding, and passes back presses and
 * touch events to an optional RoomCallback. The constructor stores the callback and onCreate
 * resizes the window. onBackPressed and dispatchTouchEvent then ask the callback, which may be
 * null, so every use is null-checked.
 */
package com.baidu.searchbox.liveshow.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.searchbox.SearchBoxApp;

/**
 * Base dialog of LiveShow. get rid of system decoration padding.
 */
public class BaseRoomDialog extends Dialog {

    private Context mContext;
    /**
     * While this is null the dialog handles back presses and touches like a plain Dialog.
     */
    private RoomCallback callback = null;

    public BaseRoomDialog(Context context, int themeResId, RoomCallback callback) {
        super(context, themeResId);
        bindCallback(context, callback);
    }

    private void bindCallback(Context context, RoomCallback callback) {
        this.mContext = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing the decor padding lets the MATCH_PARENT width reach the window edges; the
        // height follows the content.
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, so onBack is called only after the dialog has reacted
        // to the back key itself.
        super.onBackPressed();
        if (callback != null) {
            callback.onBack();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isIntercept = false;
        // The callback sees each event first; when it returns true, the dialog's own views never
        // receive that event.
        if (callback != null && callback.dispatchTouchEvent(ev)) {
            if (SearchBoxApp.GLOBAL_DEBUG) {
                Log.d("BaseRoomDialog", "RoomCallback dispatchTouchEvent: true!");
            }
            isIntercept = true;
        } else {
            // An exception thrown during normal dispatch is printed and swallowed, and the method
            // then returns false.
            try {
                isIntercept = super.dispatchTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isIntercept;
    }

    public interface RoomCallback {
        boolean dispatchTouchEvent(MotionEvent ev);

        void onBack();
    }
}
