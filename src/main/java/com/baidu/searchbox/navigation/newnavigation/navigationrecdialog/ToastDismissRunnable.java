/*
 * Hides the tip view and detaches its container from the window; it does nothing before the view
 * has first been created.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.view.View;

class ToastDismissRunnable implements Runnable {

    final NavigationRecToast toast;

    ToastDismissRunnable(NavigationRecToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        if (toast.toastView != null) {
            toast.toastView.setVisibility(View.GONE);
            toast.removeView(toast.toastContainer);
        }
    }
}
