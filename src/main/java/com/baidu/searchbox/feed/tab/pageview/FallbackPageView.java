/*
 * Serves as the feed page when no channel id is known. It builds the normal FeedPageView view,
 * registers its adapter with the feed flow controller, always reports itself active, and ignores
 * feedback dialogs, spacing changes and page data.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.searchbox.feed.FeedRuntime;

/**
 * 缺少 channelId 时使用的兜底页面
 */
public class FallbackPageView extends FeedPageView {

    @Override
    public View createView(Activity context, Bundle argument) {
        View view = super.createView(context, argument);
        // The feed context must be non-null here, because this call does not check it.
        FeedRuntime.getFeedContext().getFlowController().setTabInfo(getAdapter());
        return view;
    }

    @Override
    public boolean isPageActive() {
        return true;
    }

    @Override
    public void showFeedbackDialog(Activity context, String title, String value) {
        //do nothing.
    }

    @Override
    public void setSpacing(int type) {
        //do nothing.
    }

    @Override
    public void onPageData(Object data) {
        //do nothing.
    }

    @Override
    public void setHintText(String text) {
        super.setHintText(text);
    }
}
