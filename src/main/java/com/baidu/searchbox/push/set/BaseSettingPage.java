/*
 * Serves as the base for the pages hosted by MsgSetActivity. It holds the activity, the arguments
 * bundle and the title resource id, and manages one progress overlay. The constructor calls
 * initTitle, so subclasses set mTitleId before the activity reads getTitleId. onCreate captures
 * the window's content view, which showProgress needs.
 */
package com.baidu.searchbox.push.set;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;

public abstract class BaseSettingPage implements SettingPageState {
    protected Bundle arguments = null;
    private ViewGroup contentView;
    protected ActionBarBaseActivity activity = null;
    protected int mTitleId;
    private View progressView;

    protected abstract void initTitle();

    public BaseSettingPage(ActionBarBaseActivity activity) {
        this.activity = activity;
        // initTitle runs inside the base constructor, before any subclass field initializers and
        // constructor bodies have run.
        initPage();
    }

    @Override
    public void onCreate() {
        this.contentView = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private void initPage() {
        initTitle();
    }

    public void onDestroy() {
        // Drops the activity reference, so later calls that use the activity find it null.
        this.activity = null;
    }

    // Lazily adds a progress view on top of the page content
    protected void showProgress(boolean show) {
        // Before onCreate the content view is null and the call does nothing.
        if (this.contentView != null) {
            if (this.progressView == null) {
                this.progressView = View.inflate(this.activity, R.layout.im_progressbar_item, null);
                this.contentView.addView(this.progressView);
            }
            // 0 and 8 are View.VISIBLE and View.GONE; the view is added once and after that only
            // shown or hidden.
            this.progressView.setVisibility(show ? 0 : 8);
        }
    }

    public int getTitleId() {
        return this.mTitleId;
    }
}
