/*
 * A FrameLayout that holds one loading view and one error view, both added hidden when it is
 * built, and shows or hides them on request. initViews fills both slots: the loading slot with an
 * inflated layout or a BdShimmerView, the error slot with the styled attribute's layout or a
 * default. setStateView and setStateViewById swap either slot for a caller's view. showState and
 * hideState toggle visibility and start or stop the shimmer. Every method works through the two
 * view fields, so getStateView and the listener setter act on whichever view is current.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.baidu.searchbox.common.res.CommonResources;

public class BdMultiStateView extends FrameLayout {
    private int loadingLayoutId = CommonResources.layout.novel_loading_layout;
    private int errorLayoutId = CommonResources.layout.search_box_network_error_view;
    private View errorView;
    /**
     * Created in initViews; setStateViewById recreates it if it is still null.
     */
    private LayoutInflater mInflater;
    private View mLoadingView;

    public enum ViewState {
        LOADING,
        ERROR
    }

    public BdMultiStateView(Context context, int loadingLayoutType) {
        this(context, loadingLayoutType, null);
    }

    public BdMultiStateView(Context context, int loadingLayoutType, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, loadingLayoutType);
    }

    public BdMultiStateView(Context context) {
        // Type 1 selects the inflated loading layout, not the shimmer.
        this(context, 1, null);
    }

    public BdMultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Constructors given a style always use loading type 1.
        initViews(attrs, 1);
    }

    private void initViews(AttributeSet attrs, int loadingType) {
        mInflater = LayoutInflater.from(getContext());
        // Read from the styled attributes and recycled at the end of initViews, so the array must
        // not be used after that.
        TypedArray a = getContext().obtainStyledAttributes(attrs, CommonResources.styleable.BdMultiStateView);
        createLoadingView(loadingType);
        // -1 is returned when the attribute is absent, which selects the default error layout.
        int errorViewId = a.getResourceId(CommonResources.styleable.BdMultiStateView_msv_errorView, -1);
        if (errorViewId <= -1) {
            errorViewId = this.errorLayoutId;
        }
        // Inflating with this as parent but not attached resolves the XML layout params against a
        // FrameLayout, and addView then applies them.
        this.errorView = this.mInflater.inflate(errorViewId, this, false);
        this.errorView.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
        addView(this.errorView, this.errorView.getLayoutParams());
        // Both views start GONE (8), so nothing shows until showState is called.
        this.mLoadingView.setVisibility(8);
        this.errorView.setVisibility(8);
        a.recycle();
    }

    // Type 1 inflates the loading layout; any other type uses a centered shimmer view.
    private void createLoadingView(int loadingType) {
        if (loadingType != 1) {
            this.mLoadingView = new BdShimmerView(getContext());
            ((BdShimmerView) this.mLoadingView).setType(1);
            // -2 is WRAP_CONTENT and gravity 17 is CENTER, so the shimmer sits at its natural size
            // in the middle.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-2, -2);
            flp.gravity = 17;
            addView(this.mLoadingView, flp);
            return;
        }
        this.mLoadingView = this.mInflater.inflate(this.loadingLayoutId, this, false);
        addView(this.mLoadingView, this.mLoadingView.getLayoutParams());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setLoadingText(String text) {
        // Only an inflated loading view is searched for the message TextView; if it has no view
        // with that id, the text is dropped.
        if (!(this.mLoadingView instanceof BdShimmerView)) {
            TextView loadingMessage = (TextView) this.mLoadingView.findViewById(CommonResources.id.message);
            if (loadingMessage != null) {
                loadingMessage.setText(text);
            }
        }
    }

    public void setStateView(View view, ViewState state) {
        setStateView(view, state, false);
    }

    public void setStateViewById(int id, ViewState state, boolean show) {
        if (this.mInflater == null) {
            this.mInflater = LayoutInflater.from(getContext());
        }
        // Inflated without attaching so that setStateView performs the single addView.
        setStateView(this.mInflater.inflate(id, this, false), state, show);
    }

    public void setStateViewById(int id, ViewState state) {
        setStateViewById(id, state, false);
    }

    /**
     * A null view is ignored, so the current view and its visibility stay as they were.
     */
    public void setStateView(View view, ViewState state, boolean show) {
        if (view != null) {
            switch (state) {
                case LOADING:
                    if (this.mLoadingView != null) {
                        // The old view is removed first so the layout never holds two views for
                        // the same state.
                        removeView(this.mLoadingView);
                    }
                    this.mLoadingView = view;
                    addView(this.mLoadingView);
                    break;
                case ERROR:
                    if (this.errorView != null) {
                        removeView(this.errorView);
                    }
                    this.errorView = view;
                    // A click listener set on the old error view does not carry over, so
                    // setErrorViewClickListener must be called again after a replacement.
                    addView(this.errorView);
                    break;
            }
            // A new view always starts GONE; it becomes visible only when show is true or
            // showState is called later.
            view.setVisibility(8);
            if (show) {
                showState(state);
            }
        }
    }

    public void showState(ViewState state) {
        switch (state) {
            case LOADING:
                if (this.mLoadingView != null) {
                    this.mLoadingView.setVisibility(0);
                    // The shimmer animation runs only while the view is visible; hideState stops
                    // it.
                    if (this.mLoadingView instanceof BdShimmerView) {
                        ((BdShimmerView) this.mLoadingView).startShimmer();
                        return;
                    }
                    return;
                }
                return;
            case ERROR:
                if (this.errorView != null) {
                    this.errorView.setVisibility(0);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void hideState(ViewState state) {
        switch (state) {
            case LOADING:
                if (this.mLoadingView != null) {
                    this.mLoadingView.setVisibility(8);
                    if (this.mLoadingView instanceof BdShimmerView) {
                        ((BdShimmerView) this.mLoadingView).stopShimmer();
                        return;
                    }
                    return;
                }
                return;
            case ERROR:
                if (this.errorView != null) {
                    this.errorView.setVisibility(8);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns the current view for the state, which may be a caller's replacement rather than the
     * one built in initViews.
     */
    public View getStateView(ViewState state) {
        switch (state) {
            case LOADING:
                return this.mLoadingView;
            case ERROR:
                return this.errorView;
            default:
                return null;
        }
    }

    public void setErrorViewClickListener(OnClickListener listener) {
        if (this.errorView != null) {
            this.errorView.setOnClickListener(listener);
        }
    }
}
