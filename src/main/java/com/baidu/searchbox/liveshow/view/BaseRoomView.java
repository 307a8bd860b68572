/*
 * Base for live room view sections. It keeps the root view, context and presenter passed in,
 * offers a null-safe view lookup, and shows or hides the soft keyboard through the application's
 * InputMethodManager.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.liveshow.presenter.LivePresenter;

public abstract class BaseRoomView {
    protected Context mContext;
    protected View mRootView;
    protected LivePresenter presenter;

    public BaseRoomView(View rootView, Context context, LivePresenter presenter) {
        mContext = context;
        mRootView = rootView;
        this.presenter = presenter;
    }

    public Context getContext() {
        return mContext;
    }

    public View findViewById(int id){
        // An id of zero or less, or a missing root, returns null without searching.
        if(id <= 0 || mRootView == null){
            return null;
        }
        return mRootView.findViewById(id);
    }

    public void hideSoftInput(View anchorView) {
        InputMethodManager imm = (InputMethodManager) SearchBoxApp.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Nothing happens unless the input method is active. The anchor's application window token
        // is used first, and the root's window token only when no anchor is given; if both are
        // null nothing is hidden.
        if (imm.isActive()) {
            if (anchorView != null) {
                imm.hideSoftInputFromWindow(anchorView.getApplicationWindowToken(), 0);
            } else {
                if (mRootView != null) {
                    imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
                }
            }
        }
    }


    public void showSoftInput2(View editText) {
        InputMethodManager imm =(InputMethodManager)SearchBoxApp.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // No show flags are passed with the request.
        imm.showSoftInput(editText, 0);
    }

}
