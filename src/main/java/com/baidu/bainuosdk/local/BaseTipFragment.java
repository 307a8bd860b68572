/*
 * Base fragment that puts a subclass's content view into a shared page with a title bar and a tip
 * area for loading, empty and error states. onCreateView inflates the base layout once and keeps
 * it in rootContainer, so later calls return the same tree and set mHaveCache instead of
 * rebuilding it. The content view from getHeaderLayoutId sits below the title bar and stays hidden
 * until the CONTENT state. State changes go through onStatusChanged, which records mState and
 * calls showState. onViewCreated replays mState, and each retry button switches to LOADING before
 * calling onRetry.
 */
package com.baidu.bainuosdk.local;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.resources.ResourceIds;
import com.baidu.resources.ResourceIds.LayoutIds;
import com.baidu.resources.ResourceIds.StringIds;
import com.baidu.resources.ResourceIds.ViewIds;

/**
 * 带加载、出错与空数据提示的基础 Fragment
 */
public abstract class BaseTipFragment extends Fragment {

    protected RelativeLayout tipLayout;

    private View errorLayout;

    private View normalLayout;
    private View btnRetry;
    private ImageView tipImage;
    private TextView tipText;
    private TextView tipSubText;

    protected TextView leftButton;
    protected TextView rightButton;
    protected TextView titleView;

    /**
     * Last state passed to onStatusChanged, starting as CONTENT; onViewCreated applies it again,
     * so a rebuilt view shows the same state.
     */
    public int mState = State.CONTENT;

    private Button errorButton;

    protected View headerView;

    /**
     * Built on the first onCreateView and kept after the view is destroyed; while it is non-null,
     * onCreateView returns it unchanged.
     */
    protected ViewGroup rootContainer;

    protected LayoutInflater mInflater;
    /**
     * False when onCreateView has just built rootContainer, and true when it returned the existing
     * one.
     */
    protected boolean mHaveCache;

    /**
     * Layout for the content view, inflated once by initHeaderView and added to rootContainer.
     */
    public abstract int getHeaderLayoutId();
    /**
     * String resource id for the title, resolved through AppUtils.getString in initTitleBar.
     */
    public abstract int getTitleResId();
    /**
     * Called by either retry button right after the state has been switched to LOADING.
     */
    public abstract void onRetry();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // Only the first call builds the tree; the three init steps all look up or add views
        // inside rootContainer, so it must be assigned first.
        if (rootContainer == null) {
            mHaveCache = false;
            rootContainer = (ViewGroup) AppUtils.inflateWith(LayoutIds.fragment_base, mInflater);
            // A null listener gives the left button the default BackClickListener.
            initTitleBar(null);
            initViews();
            initHeaderView();
        } else {
            mHaveCache = true;
        }
        return rootContainer;
    }

    private void initHeaderView(){
        headerView = AppUtils.inflateWith(getHeaderLayoutId(), mInflater);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The BELOW rule places the content view under the title bar, and MATCH_PARENT makes it
        // fill the rest of the page.
        lp.addRule(RelativeLayout.BELOW, ViewIds.header_layout);
        rootContainer.addView(headerView, lp);
        // The content view stays hidden until showContent; the loading, empty and error states
        // keep it GONE.
        headerView.setVisibility(View.GONE);
    }

    private void initViews() {
        errorLayout = rootContainer.findViewById(ViewIds.loading_layout_error);
        normalLayout = rootContainer.findViewById(ViewIds.tip_page_normal);
        errorButton = (Button) rootContainer.findViewById(ViewIds.page_tip_eventview_error);
        // The error-layout button and the tip-page button both run the same retry flow.
        errorButton.setOnClickListener(new RetryClickListener());

        tipLayout = (RelativeLayout) rootContainer.findViewById(ViewIds.tip_layout);
        tipImage = (ImageView) tipLayout.findViewById(ViewIds.page_tip_img);
        // API 19 及以下改用软件绘制
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            tipImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        tipText = (TextView) tipLayout.findViewById(ViewIds.page_tip_text);
        btnRetry = rootContainer.findViewById(ViewIds.page_tip_eventview);
        btnRetry.setOnClickListener(new RetryClickListener());
        tipSubText = (TextView) rootContainer.findViewById(ViewIds.page_tip_sub_text);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs on every view creation, including when a cached rootContainer was returned, so the
        // visible state matches mState.
        showState(mState);
        super.onViewCreated(view, savedInstanceState);
    }

    class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The state switches to LOADING before onRetry runs, so the loading tip is already
            // showing while the reload starts.
            onStatusChanged(State.LOADING);
            onRetry();
        }

    }

    protected void initTitleBar(View.OnClickListener listener) {
        leftButton = (TextView) rootContainer.findViewById(ViewIds.left_btn);
        if(listener != null) {
            leftButton.setOnClickListener(listener);
        } else {
            leftButton.setOnClickListener(new BackClickListener(this));
        }
        TextView closeButton = (TextView) rootContainer.findViewById(ViewIds.close_btn);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // The close button is shown only for one specific AppUtils.entrance value; any other
        // value, including null, hides it.
        if("kuang_xiaodu".equals(AppUtils.entrance)){
            closeButton.setVisibility(View.VISIBLE);
        }else {
            closeButton.setVisibility(View.GONE);
        }
        titleView = (TextView) rootContainer.findViewById(ViewIds.dh_title);
        titleView.setText(AppUtils.getString(getTitleResId()));
        rightButton = (TextView) rootContainer.findViewById(ViewIds.btn_right_tv);
    }

    /**
     * Each call first restores normalLayout and hides the full-page error layout, so only ERROR
     * ends with that layout visible. The matching method then adjusts the tip area, and any
     * exception it throws is caught and dropped. A value that matches no State constant applies
     * only this reset.
     */
    public void showState(int state) {
        if (normalLayout != null) {
            normalLayout.setVisibility(View.VISIBLE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        switch (state) {
            case State.LOADING:
                try {
                    showLoading();
                } catch (Exception e0) {
                }
                break;
            case State.CONTENT:
                try {
                    showContent();
                } catch (Exception e0) {
                }
                break;
            case State.ERROR:
                try {
                    showErrorLayout();
                } catch (Exception e0) {
                }
                break;
            case State.LOAD_ERROR:
                try {
                    showLoadError();
                } catch (Exception e) {
                }
                break;
            case State.EMPTY:
                try {
                    showEmpty();
                } catch (Exception e) {
                }
                break;
            case State.NET_ERROR:
                try {
                    showNetError();
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching rootContainer lets the kept tree be attached to a new container later;
        // removeAllViews removes every child of that parent, not just rootContainer.
        if(rootContainer != null){
            ViewParent parent = rootContainer.getParent();
            if(parent != null){
                ((ViewGroup)parent).removeAllViews();
            }
        }
        super.onDestroyView();
    }

    /**
     * Shows the tip area with its text and a loading animation, and hides the retry button and the
     * sub text. If the background is not an AnimationDrawable, the cast fails and is caught.
     */
    protected void showLoading() {
        tipLayout.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
        tipSubText.setVisibility(View.GONE);
        try {
            tipImage.setBackgroundResource(ResourceIds.DrawableIds.component_tip_loading);
            ((AnimationDrawable) tipImage.getBackground()).start();
        } catch (Exception e) {
        }
    }

    /**
     * The catch covers a tip image background that is null or not an AnimationDrawable.
     */
    protected void showContent() {
        tipLayout.setVisibility(View.GONE);
        headerView.setVisibility(View.VISIBLE);
        try {
            ((AnimationDrawable) tipImage.getBackground()).stop();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the other states, this one swaps normalLayout for the full-page error layout and
     * leaves tipLayout and headerView as they were.
     */
    protected void showErrorLayout() {
        normalLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        try {
            ((AnimationDrawable) tipImage.getBackground()).stop();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the error image, the retry button and the data-error message, and hides the loading
     * text.
     */
    protected void showLoadError() {
        tipLayout.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        btnRetry.setVisibility(View.VISIBLE);
        tipSubText.setVisibility(View.VISIBLE);
        tipSubText.setText(AppUtils.getString(StringIds.error_get_data));
        tipImage.setBackgroundResource(ResourceIds.ImageIds.tip_net_error);
        try {
            ((AnimationDrawable) tipImage.getBackground()).stop();
        } catch (Exception e) {
        }
    }

    /**
     * Same layout as the load error, but the retry button is INVISIBLE rather than GONE, so it
     * still takes up its space, and the message is a fixed not-found text.
     */
    protected void showEmpty() {
        tipLayout.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        btnRetry.setVisibility(View.INVISIBLE);
        tipSubText.setVisibility(View.VISIBLE);
        tipSubText.setText("没找到这个订单哦~");
        tipImage.setBackgroundResource(ResourceIds.ImageIds.tip_net_error);
        try {
            ((AnimationDrawable) tipImage.getBackground()).stop();
        } catch (Exception e) {
        }
    }

    /**
     * Like showLoadError, but tipSubText keeps its current text, from the layout or from an
     * earlier state.
     */
    protected void showNetError() {
        tipLayout.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        btnRetry.setVisibility(View.VISIBLE);
        tipSubText.setVisibility(View.VISIBLE);
        tipImage.setBackgroundResource(ResourceIds.ImageIds.tip_net_error);
        try {
            ((AnimationDrawable) tipImage.getBackground()).stop();
        } catch (Exception e) {
        }
    }

    /**
     * Storing mState before showing the state lets onViewCreated restore it after the view is
     * rebuilt.
     */
    public void onStatusChanged(int state) {
        mState = state;
        showState(state);
    }

    /**
     * Distinct int codes that showState handles; any other value only resets the layouts.
     */
    public static interface State {
        static final int LOADING = 0x0c;
        static final int CONTENT = 0x02;
        static final int ERROR = 0x0e;
        static final int EMPTY = 0x10; //无数据
        static final int LOAD_ERROR = 0x0d;
        static final int NET_ERROR = 0x0f;
    }
}
