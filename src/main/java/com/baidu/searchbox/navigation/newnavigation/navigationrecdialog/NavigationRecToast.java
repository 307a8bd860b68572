/*
 * Shows a completion tip as its own application window near the bottom of the activity. show
 * inflates the view once, adds the container to the WindowManager or updates it if it is already
 * attached, and schedules ToastDismissRunnable to hide and detach it after six seconds.
 * ToastClickListener runs the same runnable when the button is pressed. recordClick sends a UBC
 * event tagged with the source given to the constructor.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationRecToast {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    ViewGroup toastContainer = null;
    View toastView;
    /**
     * A single runnable instance is kept so that show can cancel a pending dismissal before
     * scheduling a new one.
     */
    Runnable dismissRunnable = new ToastDismissRunnable(this);

    private Activity mActivity;
    String mSource;

    public NavigationRecToast(Activity activity, String source) {
        mActivity = activity;
        mSource = source;
        init();
    }

    private void init() {
        windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input with the activity underneath while the tip is shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        initLayoutParams();
    }

    private void initLayoutParams(){
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = 0;
        // y is an offset up from the bottom edge, because the gravity includes BOTTOM.
        layoutParams.y = (int)mActivity.getResources().getDimension(R.dimen
                .downlaod_finish_tip_bottom);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = (int) mActivity.getResources().getDimension(R.dimen
                .navigation_rec_finish_toast_height);
    }

    private void showView(View rootView) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        addOrUpdateView(rootView, layoutParams);
    }

    private void addOrUpdateView(View rootView, WindowManager.LayoutParams mLayoutParams) {
        // A view with no parent is not yet attached to a window, so it is added; otherwise only
        // its layout is refreshed, so the same view is never added twice.
        if (rootView.getParent() == null) {
            windowManager.addView(rootView, mLayoutParams);
            return;
        }
        windowManager.updateViewLayout(rootView, mLayoutParams);
    }

    public void removeView(View rootView) {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        if (rootView != null && rootView.getParent() != null) {
            wm.removeView(rootView);
        }
    }

    public void removeViewImmediately()
    {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        if(toastContainer != null && toastContainer.getParent() != null)
        {
            // removeViewImmediate detaches synchronously, unlike the removeView used by the
            // dismiss runnable.
            wm.removeViewImmediate(toastContainer);
        }
    }

    public void show() {
        if (toastView == null) {
            createToastView();
        }
        toastView.setVisibility(View.VISIBLE);
        toastContainer.setTag(true);
        showView(toastContainer);
        // Clearing before posting means repeated show calls restart the six-second timer instead
        // of stacking dismissals.
        toastView.removeCallbacks(dismissRunnable);
        toastView.postDelayed(dismissRunnable, 6000);
    }

    private void createToastView() {
        toastView = LayoutInflater.from(mActivity)
                .inflate(R.layout.navigation_rec_finish_toast, null, false);
        // The inflated layout is wrapped in a FrameLayout; the container, not toastView, is what
        // gets added to and removed from the window.
        toastContainer = new FrameLayout(mActivity);
        toastContainer.addView(toastView);
        TextView tipButton = (TextView) toastView.findViewById(R.id.navigation_rec_finish_button);
        tipButton.setOnClickListener(new ToastClickListener(NavigationRecToast.this));
    }

    // ubc 统计：from=nav&type=<type>&page=scene&source=<来源>
    final void recordClick(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", "nav");
            jsonObject.put("type", type);
            jsonObject.put("page", "scene");
            jsonObject.put("source", mSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // mSource comes straight from the constructor; if it is null, JSONObject.put removes the
        // "source" key instead of storing it.
        UbcStatistics.onEvent("379", jsonObject.toString());
    }
}
