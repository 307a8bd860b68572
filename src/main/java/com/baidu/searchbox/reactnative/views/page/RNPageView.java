/*
 * Adapts an RN page to the feed's FeedFlowView contract by forwarding page events to the shared
 * RNPageManager and its delegate. handleFeedbackClick must run first: it stores the activity, ids
 * and channel id, obtains the delegate and builds the ReactRootView that createView returns. The
 * show, hide, state and reset callbacks then drive the manager's channel record and the delegate's
 * start, resume, pause, stop and destroy calls, while data, font, scroll and hint callbacks pass
 * straight to the delegate.
 */
package com.baidu.searchbox.reactnative.views.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.widget.feedflow.FeedFlowView;
import com.baidu.searchbox.reactnative.SearchBoxRNDelegate;
import com.facebook.react.ReactRootView;

/**
 * Desc：RN Page
 * 大部分直接调用 RNPageManager 中封装的 RN 操作代理
 */
public class RNPageView implements FeedFlowView {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private Activity mActivity;

    // Page需要关联的 RN 代理
    private SearchBoxRNDelegate rnController;

    /**
     * True only when a root view was created.
     */
    private boolean rnReady;

    // Page与 RN 交互的频道ID
    private String mChannelId;

    // 用于构建与页面对应的RN实例
    private String bundleId;
    private String componentName;

    /**
     * 渲染后的 RN View
     */
    private ReactRootView mReactRootView;

    @Override
    public boolean handleFeedbackClick(Activity activity, String bundleId, String componentName, Bundle initialProperties) {
        // initialProperties is changed in place: fontSize is the feed level plus one, so level 2
        // is sent as 3, and the same bundle becomes the root view's initial data.
        mActivity = activity;
        this.bundleId = bundleId;
        this.componentName = componentName;
        if (initialProperties != null) {
            mChannelId = initialProperties.getString("channelId");
            initialProperties.putInt("fontSize", FeedRuntime.getFontSizeLevel() + 1);
        }
        // 获取或创建与页面对应的 RN 实例
        rnController = RNPageManager.getInstance().getController(mActivity, this.bundleId, this.componentName);
        // A null delegate means an empty bundle id or component name.
        if (rnController == null) {
            if (DEBUG) {
                Log.i("RNPageView", "bundle id or component name is null!");
            }
            return false;
        }
        // The channel id is null here when no properties were given.
        mReactRootView = RNPageManager.getInstance().createRootView(mChannelId, false, initialProperties);
        rnReady = mReactRootView != null;
        if (DEBUG) {
            Log.i("RNPageView", "RN initRNSearchBoxModel status: " + rnReady + ", bundleId: " + this.bundleId +
                    ", compName: " + this.componentName + ", channelId: " + mChannelId);
        }
        return rnReady;
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setSubtitle(String subtitle) {
    }

    /**
     * 各种信息透传
     */
    @Override
    public void onPageData(Object data) {
        if (rnController != null) {
            // Only a back-press listener is forwarded; any other data object is ignored.
            if (data instanceof SearchBoxRNDelegate.BackPressListener) {
                rnController.setBackPressListener((SearchBoxRNDelegate.BackPressListener) data);
            }
        }
    }

    /**
     * 频道 ID 非空时将刷新信息透传给 RN
     */
    @Override
    public void onDataUpdated(String channelId, String jsonObjInfo) {
        if (rnController != null && !TextUtils.isEmpty(channelId)) {
            rnController.sendRefreshChange(channelId, jsonObjInfo);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (rnController != null) {
            rnController.sendFontChange(position);
        }
    }

    @Override
    public View createView(Activity activity, Bundle data) {
        // In debug builds with a delegate the root view is wrapped; otherwise the bare root view,
        // possibly null, is returned, and the arguments go unused.
        if (DEBUG && rnController != null) {
            return SearchBoxRNDelegate.createWrapperView(mActivity, mReactRootView);
        }
        return mReactRootView;
    }

    @Override
    public void onShowStart() {

    }

    @Override
    public void onShowEnd() {
        RNPageManager.getInstance().addRootView(mReactRootView, mChannelId);
    }

    @Override
    public void onHideStart() {
        // Hiding starts the manager's resume path, which may emit the feed resume event.
        RNPageManager.getInstance().onChannelResume(mActivity, mChannelId);
    }

    @Override
    public void onHideEnd() {
        // Removes this channel from the manager's record, pausing the delegate if it was the only
        // one left.
        RNPageManager.getInstance().onChannelDestroy(mActivity, mChannelId);
    }

    /**
     * 停止当前的 rootView
     */
    @Override
    public void onStateChanged2() {
        RNPageManager.getInstance().detachRootView(mReactRootView, mChannelId);
       
    }

    @Override
    public boolean onBackPressed() {
        // Without a delegate the back press is reported as not handled.
        return rnController != null && rnController.onBackPressed();
    }

    @Override
    public void onEnterFeed() {

    }

    @Override
    public void onResumeFeed() {
   
    }

    @Override
    public void onReset() {
        // Destroys the root view through the manager, then drops the reference, so a later
        // non-debug createView returns null.
        RNPageManager.getInstance().attachRootView(mActivity, mChannelId, mReactRootView);
        mReactRootView = null;
    }


    @Override
    public void setTopOffset(int offset) {

    }

    @Override
    public void setBottomOffset(int offset) {

    }

    @Override
    public void setSpacing(int spacing) {
        if (rnController != null) {
            // The spacing value is passed on as the scroll state.
            rnController.onPageScrollStateChanged(spacing);
        }
    }

    /**
     * Replaces only the delegate; the stored ids and channel are unchanged, and an empty id or
     * name sets the delegate to null.
     */
    @Override
    public void showFeedbackDialog(Activity activity, String bundleId, String componentName) {
        // 获取或创建与页面对应的 RN 实例
        rnController = RNPageManager.getInstance().getController(activity, bundleId, componentName);
    }

    @Override
    public void setTransparentMode(boolean transparent) {
       
    }

    @Override
    public void onExitFeed() {

    }

    @Override
    public void onLoadRequested(int reason, String channelId) {

    }

    /**
     * 文本非空时透传给 RN
     */
    @Override
    public void setHintText(String hintText) {
        if (!TextUtils.isEmpty(hintText) && rnController != null) {
            rnController.sendPagerSelected(hintText);
        }
    }
}
