/*
 * Hosts one feed channel in a tab page, wrapping a FeedFlowView that subclasses supply through
 * createFeedFlowView. onCreateView returns one FrameLayout container that is kept across view
 * recreation, and swaps its single child. While no page view exists, that child is a shimmer
 * placeholder; afterwards it is the root view built by the page view. Lifecycle callbacks,
 * visibility changes, bus messages and setters such as setTopOffset, setBottomOffset and
 * setPageData are forwarded to the page view when it exists. The setters also store their values,
 * so initPageView can replay them onto a page view created later. Channel id, title and feed state
 * survive recreation through the saved-instance bundle.
 */
package com.baidu.searchbox.feed.tab.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.config.message.ContentMessage;
import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.holder.IdHolder;
import com.baidu.searchbox.feed.tab.callback.FeedItemHandler;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.widget.feedflow.FeedFlowView;
import com.baidu.searchbox.ui.ShimmerFrameLayout;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public abstract class ChannelFragment extends Fragment {
    /**
     * Equals FeedRuntime.GLOBAL_DEBUG. When set, the lifecycle logging runs, and createPageView
     * throws instead of returning null.
     */
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG & true;
    /**
     * When DEBUG is set, setChannelId appends an underscore and the channel id to this tag, once.
     */
    private String tag = "MT-FeedBaseFragment";
    /**
     * Empty until the first non-empty value arrives; setChannelId and setChannelTitle ignore any
     * later values.
     */
    protected String channelId = "";
    protected String channelTitle = "";
    /**
     * Bottom-offset state from setBottomOffset, saved and restored with the instance state; it is
     * -1 until set.
     */
    protected int feedFlowState = -1;

    protected FrameLayout container;
    protected Activity activity;
    protected FeedFlowView pageView;
    /**
     * Secondary view that setHintText and setSpacing also update, but only while useFallback is
     * false; subclasses fill it in.
     */
    protected FeedFlowView fallbackView;
    protected boolean useFallback = false;
    /**
     * Root view built from pageView, created once and reattached on later onCreateView calls.
     */
    private View pageRootView;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Pushed to the page view; reportPageIn skips its report when this value is 1.
     */
    private int topOffset;
    protected FeedItemHandler itemHandler;
    /**
     * Kept so that a page view created after setPageData still receives the data in initPageView.
     */
    private Object pageData;
    private int spacing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DEBUG) {
            Log.i(tag, "fragment : onCreate. this=" + Integer.toHexString(hashCode()));
        }
        // Both subscriptions are keyed on this fragment and are removed together by
        // RxBus.unregisterAll in onDestroy.
        RxBus.subscribeDeferred(this, ContentMessage.class, new MessageSubscriber(this));
        RxBus.subscribeSticky(this, IdHolder.class, new IdHolderSubscriber(this));
    }

    /**
     * Called only from initPageView, and only while pageView is null. args is never null here,
     * because initPageView substitutes a bundle holding the channel id and title.
     */
    protected abstract FeedFlowView createFeedFlowView(Bundle args);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent to attach to, no view is created.
        if (container == null) {
            return null;
        }
        activity = getActivity();
        if (DEBUG) {
            Log.i(tag, "call back : onCreateView. this=" + Integer.toHexString(hashCode()));
            if (pageView != null) {
                Log.i(tag, "-add PageView");
            } else {
                Log.i(tag, "-add BlankView");
            }
        }
        // The container outlives view destruction, so a recreated view reuses the same
        // FrameLayout; addToRootView replaces its contents.
        if (this.container == null) {
            this.container = new FrameLayout(activity);
            FrameLayout.LayoutParams cl_lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            this.container.setLayoutParams(cl_lp);
        }
        View view;
        // A page view built earlier, for example by setUserVisibleHint before the view existed, is
        // shown directly. Otherwise a shimmer placeholder holds the place until rebuildPageView
        // swaps it out.
        if (pageView != null) {
            if (pageRootView == null) {
                pageRootView = createPageView(false);
            }
            view = pageRootView;
        } else {
            view = createBlankView();
        }
        addToRootView(view);
        return this.container;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        if (pageView != null) {
            pageView.setTopOffset(this.topOffset);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (DEBUG) {
            Log.i(tag, "setUserVisibleHint:" + isVisibleToUser + ". this=" + Integer.toHexString(hashCode()));
        }
        // The first time the fragment becomes visible, the placeholder is replaced by a real page
        // view. On later visits the existing page view gets onExitFeed. Either way, a page-in
        // report follows.
        if (isVisibleToUser) {
            if (shimmerLayout != null) {
                shimmerLayout.startShimmerAnimation();
            }
            if (!hasPageView()) {
                rebuildPageView(false);
            } else {
                onExitFeed();
            }
            reportPageIn();
        }
        // Runs for both values, so the page view enters transparent mode when shown and leaves it
        // when hidden.
        if (hasPageView()) {
            pageView.setTransparentMode(isVisibleToUser);
        }
    }

    public void onExitFeed() {
        if (pageView != null) {
            pageView.onExitFeed();
        }
    }

    private void reportPageIn() {
        if (topOffset != 1) {
            String action = TabController.INSTANCE.getPageSelectedAction();
            int pos = TabController.INSTANCE.getCurrentPosition();
            TabController.INSTANCE.ubcPageIn(action, isRnPage(), pos, getChannelId());
        }
    }

    private void addToRootView(View view) {
        if (DEBUG) {
            Log.i(tag, "addToRootView->" + view);
        }
        // A view may have only one parent; addView would throw if the view were still attached
        // elsewhere.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A null view, such as createBlankView returns without an activity, leaves the container
        // as it was.
        if (container != null && view != null) {
            container.removeAllViews();
            container.addView(view);
        }
    }

    private boolean hasPageView() {
        // True only after both the page view object and its root view exist; setUserVisibleHint
        // can create the object before onCreateView has run.
        return pageView != null && pageRootView != null;
    }

    private void rebuildPageView(boolean loadFromRN) {
        if (DEBUG) {
            Log.i(tag, "inflatePageView ");
        }
        initPageView();
        // Before onCreateView there is no activity, so only the page view object is made here;
        // onCreateView builds its root view later.
        if (activity != null) {
            pageRootView = createPageView(loadFromRN);
            addToRootView(pageRootView);
            // onStart and onResume have already run, so their page view calls are replayed here
            // for the new view: onShowEnd, then onHideStart.
            if (isResumed()) {
                pageView.onShowEnd();
                pageView.onHideStart();
            }
        }
    }

    private View createBlankView() {
        View view = null;
        if (activity != null) {
            // Inflated without a parent, so the layout parameters are set by hand below.
            view = LayoutInflater.from(activity).inflate(FeedResources.LayoutRes.feed_tab_blank_page, null);
            shimmerLayout = (ShimmerFrameLayout) view.findViewById(FeedResources.IdRes.shimmer);
            shimmerLayout.setMaskShape(ShimmerFrameLayout.MaskShape.LINEAR);
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
        return view;
    }

    private void initPageView() {
        // The page view object is created once per fragment. Every call then re-applies the stored
        // title, data and offsets and calls onShowStart.
        if (pageView == null) {
            Bundle args = getArguments();
            // Falls back to a bundle carrying only the channel id and title when no arguments were
            // set.
            if (args == null) {
                args = new Bundle();
                args.putString("channelId", channelId);
                args.putString("CHANNEL_TITLE", channelTitle);
            }
            pageView = createFeedFlowView(args);
            if (DEBUG) {
                Log.i(tag, "newPagerViewImpl:" + pageView);
                Bundle b = getArguments();
                Log.i(tag, "# dump bundle:" + (b == null ? "" : b.toString()));
            }
        }
        if (pageView != null) {
            pageView.setSubtitle(channelId);
            pageView.setTitle(channelTitle);
            pageView.onPageData(pageData);
            pageView.setTopOffset(topOffset);
            pageView.setBottomOffset(feedFlowState);
            pageView.onShowStart();
            if (DEBUG) {
                Log.i(tag, "call back : onViewCreate");
            }
        }
    }

    private View createPageView(boolean loadFromRN) {
        View ret = null;
        // When DEBUG is off, a missing page view or a null root view yields null, which
        // addToRootView ignores.
        if (pageView == null) {
            if (DEBUG) {
                Log.e(tag, "mIPageViewImpl is NULL");
                throw new IllegalArgumentException("mIPageViewImpl is Null when onCreateView");
            }
        } else {
            Bundle parms = new Bundle();
            // Callers here always pass false, so the bundle is sent empty.
            if (loadFromRN) {
                parms.putInt("load", 1);
            }
            ret = pageView.createView(activity, parms);
            if (ret == null && DEBUG) {
                Log.e(tag, "onCreateView return NULL");
                throw new IllegalArgumentException("onCreateView method of IPageViewImpl returns Null");
            }
        }
        return ret;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (DEBUG) {
            Log.i(tag, "onViewStart:PageImpl=" + pageView);
        }
        if (pageView != null) {
            pageView.onShowEnd();
        }
    }

    /**
     * Guards against repeated onResume or onPause calls, so each page view call runs only on a
     * real change of state.
     */
    private boolean resumed = false;

    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            return;
        }
        resumed = true;
        if (DEBUG) {
            Log.i(tag, "onViewResume:PageImpl=" + pageView);
        }
        if (pageView != null) {
            String curChannelId = TabController.INSTANCE.getCurrentChannelId();
            // Only the channel that TabController reports as current gets onHideStart.
            if (TextUtils.equals(channelId, curChannelId)) {
                pageView.onHideStart();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!resumed) {
            return;
        }
        resumed = false;
        if (DEBUG) {
            Log.i(tag, "onViewPause:PageImpl=" + pageView);
        }
        if (pageView != null) {
            pageView.onHideEnd();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (DEBUG) {
            Log.i(tag, "onViewStop:PageImpl=" + pageView);
        }
        if (pageView != null) {
            pageView.onStateChanged2();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DEBUG) {
            Log.i(tag, "onViewDestroy:PageImpl=" + pageView);
        }
        // Drops both bus subscriptions made in onCreate before resetting the page view.
        RxBus.unregisterAll(this);
        if (pageView != null) {
            pageView.onReset();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the keys written by onSaveInstanceState. The id and title take effect only while
        // they are still empty, but the feed state is always overwritten.
        if (savedInstanceState != null) {
            setChannelId(savedInstanceState.getString("chan_id"));
            setChannelTitle(savedInstanceState.getString("chan_title"));
            feedFlowState = savedInstanceState.getInt("state");
        }
        if (DEBUG) {
            Log.d(tag, "call back : onActivityCreated. this=" + Integer.toHexString(hashCode()));
            Bundle args = getArguments();
            Log.i(tag, "# dump bundle:" + (args == null ? "" : args.toString()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (DEBUG) {
            Log.d(tag, "call back : onSaveInstanceState. this=" + Integer.toHexString(hashCode()));
            Bundle args = getArguments();
            Log.i(tag, "# dump bundle:" + (args == null ? "" : args.toString()));
        }
        if (outState != null) {
            outState.putString("chan_id", channelId);
            outState.putString("chan_title", channelTitle);
            outState.putInt("state", feedFlowState);
        }
    }

    public void setChannelId(String channelId) {
        // The first non-empty id wins: setChannelId("a") followed by setChannelId("b") keeps "a".
        if (!TextUtils.isEmpty(channelId)) {
            if (TextUtils.isEmpty(this.channelId)) {
                if (DEBUG) Log.d(tag, "old channelId is empty");
                this.channelId = channelId;
            }
            if (DEBUG) {
                // The base tag has no underscore, so the suffix is added on the first call only.
                if (tag.indexOf("_") < 0) {
                    tag += "_" + this.channelId;
                }
            }
        }
    }

    public void setChannelTitle(String channelTitle) {
        if (!TextUtils.isEmpty(channelTitle) && TextUtils.isEmpty(this.channelTitle)) {
            this.channelTitle = channelTitle;
        }
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Hook run before setHintText and setSpacing touch fallbackView, so a subclass can create it
     * here.
     */
    protected void ensureFallbackView() {
        // subclasses may create the fallback view here
    }

    public void setItemHandler(FeedItemHandler itemHandler) {
        this.itemHandler = itemHandler;
    }

    public void setBottomOffset(int feedState) {
        this.feedFlowState = feedState;
        if (pageView != null) {
            pageView.setBottomOffset(this.feedFlowState);
        }
    }

    public int getFeedFlowState() {
        return this.feedFlowState;
    }

    public void onEvent(ContentMessage contentMessage) {
        // Only message id 1 has an effect: after a 100 ms timer, DelayedPageSelector runs on the
        // main thread and calls onPageSelected.
        if (contentMessage.messageId == 1) {
            Observable
                    .timer(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DelayedPageSelector(this));
        }
    }

    public void onIdHolder(IdHolder idHolder) {
        // Acts only while this fragment has the user-visible hint and the holder id is 2; it then
        // asks the page view to refresh this channel.
        if (getUserVisibleHint()) {
            if (idHolder != null && idHolder.id == 2) {
                if (pageView != null) {
                    pageView.onDataUpdated(channelId, "1");
                }
            }
        }
    }

    public void onPageSelected(int position) {
        if (pageView != null) {
            pageView.onPageSelected(position);
        }
    }

    public boolean onBackPressed() {
        if (DEBUG) {
            Log.d(tag, "onBackPressed");
            if (pageView == null) {
                Log.w(tag, " mIPageViewImpl == null");
            }
        }
        // Only RN pages consult the page view; otherwise this returns false without calling it.
        return pageView != null && isRnPage() && pageView.onBackPressed();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection; any failure is only printed.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract boolean isRnPage();

    public abstract void onEnterFeed();

    public abstract void onResumeFeed();

    public abstract void onLoadRequested(int position, String what);

    public abstract void onDataUpdated(String channelId, String feed);

    public void setPageData(Object pageData) {
        // Stored first, so initPageView can pass the data on if the page view does not exist yet.
        this.pageData = pageData;
        if (pageView != null) {
            pageView.onPageData(this.pageData);
        }
    }

    public void setHintText(String hintText) {
        if (pageView != null) {
            pageView.setHintText(hintText);
        }
        // Gives the subclass a chance to create fallbackView before it is updated.
        ensureFallbackView();
        if (fallbackView != null && !useFallback) {
            fallbackView.setHintText(hintText);
        }
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        if (pageView != null) {
            pageView.setSpacing(this.spacing);
        }
        // Same order as setHintText: the value is stored, then pushed only to the views that exist
        // now.
        ensureFallbackView();
        if (fallbackView != null && !useFallback) {
            fallbackView.setSpacing(this.spacing);
        }
    }
}
