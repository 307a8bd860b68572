/*
 * Pull-to-refresh list for the message stream that uses MessageStreamLoadingLayout as its loading
 * header.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.searchbox.ui.pullrefresh.LoadingLayout;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;

public class MessageStreamPullToRefreshListView extends PullToRefreshListView {
    public MessageStreamPullToRefreshListView(Context context) {
        super(context);
    }

    public MessageStreamPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, AttributeSet attrs) {
        // Built from the context alone, so the attrs passed in here do not reach the header.
        return new MessageStreamLoadingLayout(context);
    }
}
