/*
 * Footer view for paged lists that switches between a loading look (spinner plus loading text) and
 * an idle "more" look, driven by an integer state from PagedController and ScrollListener. State 1
 * means idle. The layout is inflated once from the app context, and the same view serves as both
 * the displayed footer and the click target.
 */
package com.baidu.bainuosdk.local.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.res.ResourceIds;

/**
 * 加载更多的View
 */
public class LoadMoreFooter implements PagedController.FooterHolder {

    private int state;
    private ViewGroup footerView;
    private ProgressBar progressBar;
    private TextView loadingText;

    public LoadMoreFooter() {
        // Starts at 1, the value isIdle checks, so a new footer can trigger the first scroll load.
        state = 1;
        this.footerView = (ViewGroup) AppUtils.inflateFromAppContext(ResourceIds.LayoutIds.view_more);
        this.progressBar = (ProgressBar) this.footerView
                .findViewById(ResourceIds.ViewIds.progress_bar);
        this.loadingText = (TextView) this.footerView
                .findViewById(ResourceIds.ViewIds.txt_loading);
    }

    @Override
    public void setState(int state) {
        // Only 0 shows the progress bar; every other value, including 1 and 2, hides it and shows
        // the "more" text.
        switch (state) {
            case 0:
                this.progressBar.setVisibility(View.VISIBLE);
                this.loadingText.setText(ResourceIds.StringIds.loading);
                break;
            default:
                this.progressBar.setVisibility(View.GONE);
                this.loadingText.setText(ResourceIds.StringIds.more);
                break;
        }
        this.state = state;
    }

    @Override
    public View getTriggerView() {
        return footerView;
    }

    @Override
    public View getView() {
        return footerView;
    }

    @Override
    public boolean isIdle() {
        // Only 1 counts as idle; state 0 or any other value stops ScrollListener from starting a
        // load.
        return this.state == 1;
    }
}
