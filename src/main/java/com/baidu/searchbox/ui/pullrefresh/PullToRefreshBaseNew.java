package com.baidu.searchbox.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh that reports a refresh as three steps to one {@link Callback}: the start when
 * the user releases past the header, updates while the header is pulled, and the end when the
 * refresh is completed.
 *
 * @param <T> the type of the refreshable view
 */
public abstract class PullToRefreshBaseNew<T extends View> extends PullToRefreshBase<T> {

    /** Hears the steps of a refresh, on the UI thread. */
    public interface Callback {
        void onStart(PullToRefreshBaseNew<?> view);

        void onUpdate(PullToRefreshBaseNew<?> view);

        void onEnd(PullToRefreshBaseNew<?> view);
    }

    Callback callback;

    public PullToRefreshBaseNew(Context context) {
        this(context, null);
    }

    public PullToRefreshBaseNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void startRefreshing() {
        boolean wasRefreshing = isPullRefreshing();
        super.startRefreshing();
        if (!wasRefreshing && callback != null) {
            post(new NewBaseStartCallback(this));
        }
    }

    @Override
    protected void pullHeaderLayout(float delta) {
        super.pullHeaderLayout(delta);
        if (callback != null) {
            post(new NewBaseUpdateCallback(this));
        }
    }

    @Override
    public void onPullDownRefreshComplete() {
        boolean wasRefreshing = isPullRefreshing();
        super.onPullDownRefreshComplete();
        if (wasRefreshing && callback != null) {
            post(new NewBaseEndCallback(this));
        }
    }
}
