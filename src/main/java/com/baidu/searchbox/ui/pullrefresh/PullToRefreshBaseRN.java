package com.baidu.searchbox.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh for views of the React Native pages: the refresh request carries the view's id,
 * which is how the script side tells its views apart.
 *
 * @param <T> the type of the refreshable view
 */
public abstract class PullToRefreshBaseRN<T extends View> extends PullToRefreshBase<T> {

    /** Gets the id of the view that the user pulled to refresh. */
    public interface OnRefreshListener {
        void onPullDownToRefresh(int viewId);
    }

    /** Distinct from the base listener: this one gets the view id. */
    OnRefreshListener refreshListener;

    public PullToRefreshBaseRN(Context context) {
        this(context, null);
    }

    public PullToRefreshBaseRN(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    protected void startRefreshing() {
        boolean wasRefreshing = isPullRefreshing();
        super.startRefreshing();
        if (!wasRefreshing && refreshListener != null) {
            postDelayed(new RNPullDownTask(this), getSmoothScrollDuration());
        }
    }

    /** Ends the refresh: hides the header, smoothly or at once, then takes touches again. */
    public void onRefreshComplete(boolean smoothScroll) {
        super.onPullDownRefreshComplete();
        post(new RNScrollTask(this, true, smoothScroll, new RNResetTouchTask(this)));
    }
}
