/*
 * Base for the last page's binders. Subclasses must run initViews, which sets mContainer and
 * mInited, before bindData; canBind then guards binding. The reader context and gid are set from
 * outside and read later by click listeners and callers.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.R;

abstract class LastPageBinder {
    protected ViewGroup mContainer;
    protected Context mContext;
    protected boolean mInited;
    protected String mGid;

    /**
     * Finds the binder's views in the target view and sets mContainer and mInited.
     */
    public abstract void initViews(ViewGroup targetView);

    /**
     * Shows the data in the views found by initViews.
     */
    public abstract void bindData(ParsedModel data);

    /**
     * Binding requires a successful initViews, a parsed model whose parse succeeded, and a
     * container that still has a context.
     */
    protected boolean canBind(ParsedModel data) {
        return mInited && data != null && data.isValid() && mContainer != null && mContainer.getContext() != null;
    }

    public void setReaderContext(Context readerContext) {
        mContext = readerContext;
    }

    public void setGid(String gid) {
        mGid = gid;
    }

    /**
     * An empty or non-numeric gid yields 0. For example, "123" gives 123, while "12a" is caught
     * and gives 0.
     */
    public long getGidAsLong() {
        long gid = 0;
        if (!TextUtils.isEmpty(mGid)) {
            try {
                gid = Long.parseLong(mGid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return gid;
    }

    /**
     * Adds a full-width divider one pixel tall, using mContainer's context, so mContainer must be
     * set by initViews first.
     */
    protected void addDivider(ViewGroup container) {
        View divider = new View(mContainer.getContext());
        if (divider != null) {
            divider.setBackgroundColor(mContainer.getContext().getResources().getColor(R.color.novel_template_content_line_light));
            container.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
