/*
 * Base for account screens: adds a centered loading indicator to the subclass's RelativeLayout
 * root and forwards keyboard show and hide to an overridable hook. The indicator is created on the
 * first showLoadingView call that finds a root, then reused. Subclasses supply the root through
 * getRootView.
 */
package com.baidu.android.app.account;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.android.ext.widget.LoadingView;
import com.baidu.searchbox.ActionBarBaseActivity;

public abstract class BoxAccountBaseActivity extends ActionBarBaseActivity {

    private LoadingView mLoadingView;

    @Override
    protected void onKeyboardPopup(boolean isPopup) {
        super.onKeyboardPopup(isPopup);
        if (isPopup) {
            onKeyboardPopupChanged(true);
        } else {
            onKeyboardPopupChanged(false);
        }
    }

    /**
     * Does nothing by default. Subclasses override it to react after the base class has handled
     * the keyboard change.
     */
    protected void onKeyboardPopupChanged(boolean isPopup) {}

    public void showLoadingView(int messageResId) {
        // Show and hide both do nothing once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (mLoadingView == null) {
            // With no root there is nowhere to attach the view, so nothing is created and the call
            // is dropped. A later call tries again.
            if (getRootView() == null) {
                return;
            }
            mLoadingView = new LoadingView(this);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ViewGroup loadingParent = (ViewGroup) mLoadingView.getParent();
            if (loadingParent != null) {
                loadingParent.removeView(mLoadingView);
            }
            getRootView().addView(mLoadingView, rlp);
        }
        // The message is set on every call, so a reused indicator shows the latest text.
        mLoadingView.setMsg(messageResId);
        mLoadingView.show();
    }

    public void hideLoadingView() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }

    protected abstract RelativeLayout getRootView();
}
