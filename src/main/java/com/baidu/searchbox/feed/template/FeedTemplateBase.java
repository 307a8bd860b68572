/*
 * Wraps an inflated root view for a feed template: it guards a one-time bind, exposes the root's
 * context, resources and child lookup, and offers two ad helpers that check and log a model's ad
 * data.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.net.ADRequester;

public abstract class FeedTemplateBase {

    protected final int     layoutId;
    protected final View    mRootView;

    /**
     * Set after the first bindIfNeeded call and never cleared here, so onBind runs at most once
     * per instance.
     */
    private boolean         mHasInit = false;

    public FeedTemplateBase(int layoutId, View rootView) {
        this.layoutId = layoutId;
        this.mRootView = rootView;
    }

    protected void bindIfNeeded(FeedItem feedModel, boolean isLight) {
        if (!mHasInit) {
            onBind(feedModel, isLight);
            mHasInit = true;
        }
    }

    protected abstract void onBind(FeedItem feedModel, boolean isLight);

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the result
     * is assigned, not here.
     */
    protected final <T> T findView(int id) {
        return (T) mRootView.findViewById(id);
    }

    public final void setVisibility(int visibility) {
        mRootView.setVisibility(visibility);
    }

    public final Context getContext() {
        return mRootView.getContext();
    }

    public final Resources getResources() {
        return mRootView.getResources();
    }

    /**
     * True only when the model, its itemData and that data's operate field are all non-null.
     */
    protected static boolean hasAdInfo(FeedItem feedModel) {
        return feedModel != null && feedModel.itemData != null && feedModel.itemData.operate != null;
    }

    /**
     * The first argument is always empty. extraInfo is passed as null when the model or its item
     * data is null.
     */
    protected static void sendAdRequest(String exts, String unitId, FeedItem model) {
        ADRequester.sendAdLogWithType("", exts, unitId,
                model != null && model.itemData != null ? model.itemData.extraInfo : null);
    }
}
