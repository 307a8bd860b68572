/*
 * A RelativeLayout that implements FeedItemView on top of a FeedTemplateImpl delegate and, when
 * stats are enabled, times measure, layout and draw through CostStats. Beyond forwarding,
 * bindFeedModel obtains the bottom bar and description views only when first needed, inflating
 * their ViewStubs. It stores them in the delegate's mBottomBar and mDescView fields and binds the
 * feed to whichever of the two exist. Once set, those fields are shared state that every later
 * bind reuses.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.report.CostStats;

public class FeedRelativeLayout extends RelativeLayout implements FeedItemView {

    /**
     * Holds item state, including the cached bar and desc views set by the ensure methods.
     */
    protected FeedTemplateImpl feedDelegate;

    public FeedRelativeLayout(Context context) {
        this(context, null);
    }

    public FeedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        feedDelegate = new FeedTemplateImpl(context);
        initDelegate(context);
    }

    @Override
    public void onClick(View view) {
        feedDelegate.onClick(view);
    }

    @Override
    public void setOnChildViewClickListener(FeedTemplateImpl.OnChildViewClickListener listener) {
        feedDelegate.setOnChildViewClickListener(listener);
    }

    /**
     * The delegate binds first. The bar and desc views are looked up only for feeds that need
     * them, but once cached they receive every later feed, including feeds for which hasBarView or
     * hasDescView is false.
     */
    @Override
    public void bindFeedModel(FeedItem feed, boolean lightMode, boolean needUnlike, boolean labelPerformed) {
        feedDelegate.bindFeedModel(feed, lightMode, needUnlike, labelPerformed);
        if (hasBarView(feed)) {
            ensureBarView(feed, lightMode);
        }
        if (hasDescView(feed)) {
            ensureDescView(feed, lightMode);
        }
        if (feedDelegate.mDescView != null) {
            feedDelegate.mDescView.setFeedItem(feed);
        }
        if (feedDelegate.mBottomBar != null) {
            feedDelegate.mBottomBar.bind(feed);
        }
    }

    @Override
    public FeedItem getFeedModel() {
        return feedDelegate.getFeedModel();
    }

    public FeedAdditionalBarView getAdditionalBar() {
        return feedDelegate.getAdditionalBar();
    }

    /**
     * Forwards to the delegate's pauseLabel; hideTtsIcon forwards to resumeLabel in the same way.
     */
    public void showTtsIcon() {
        feedDelegate.pauseLabel();
    }

    public void hideTtsIcon() {
        feedDelegate.resumeLabel();
    }

    @Override
    public void setNightMode(boolean nightModel) {
        feedDelegate.setNightMode(nightModel);
    }

    /**
     * Answers with the delegate's hasTitle check.
     */
    public boolean hasSource(FeedItem feed) {
        return feedDelegate.hasTitle(feed);
    }

    public void setTopOffset(int offset) {
        feedDelegate.setFontSize(offset);
    }

    /**
     * Answers with the delegate's hasBottomBar check; bindFeedModel uses it to decide whether to
     * look up the bar.
     */
    public boolean hasBarView(FeedItem feed) {
        return feedDelegate.hasBottomBar(feed);
    }

    public boolean hasDescView(FeedItem feed) {
        return feedDelegate.hasDesc(feed);
    }

    @Override
    public boolean isAttachedForPlay() {
        return feedDelegate.isAttachedForPlay();
    }

    @Override
    public void onBindStart() {
        feedDelegate.onBindStart();
    }

    @Override
    public void onBindEnd() {
        feedDelegate.onBindEnd();
        // After the delegate finishes binding, the current runtime font size is applied through
        // setTopOffset.
        setTopOffset(FeedRuntime.getFontSize());
    }

    @Override
    public void setNeedShowUnlikeIcon(boolean needShow) {
        feedDelegate.setNeedShowUnlikeIcon(needShow);
    }

    /**
     * Called from the constructor, so an override runs before subclass field initializers.
     */
    public void initDelegate(Context context) {
        feedDelegate.setContext(context);
    }

    /**
     * Passes the context and page string to the delegate's openUrl.
     */
    public void initWithSource(Context context, String consumedPages) {
        feedDelegate.openUrl(context, consumedPages);
    }

    @Override
    public void draw(Canvas canvas) {
        // Timing records use the full class name and the delegate's feed id; the start time is
        // read only when stats are on.
        long startTime = CostStats.statsEnabled ? CostStats.getTime() : 0L;
        super.draw(canvas);
        if (CostStats.statsEnabled) {
            long endTime = CostStats.getTime();
            CostStats.getInstance().record(getClass().getName(), "draw",
                    CostStats.elapsedSince(startTime, endTime), feedDelegate.getFeedId());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        long startTime = CostStats.statsEnabled ? CostStats.getTime() : 0L;
        super.onLayout(changed, l, t, r, b);
        if (CostStats.statsEnabled) {
            long endTime = CostStats.getTime();
            CostStats.getInstance().record(getClass().getName(), "onLayout",
                    CostStats.elapsedSince(startTime, endTime), feedDelegate.getFeedId());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long startTime = CostStats.statsEnabled ? CostStats.getTime() : 0L;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (CostStats.statsEnabled) {
            long endTime = CostStats.getTime();
            CostStats.getInstance().record(getClass().getName(), "onMeasure",
                    CostStats.elapsedSince(startTime, endTime), feedDelegate.getFeedId());
        }
    }

    /**
     * Returns early when the bar is already cached. Otherwise it looks up feed_bar_view: a
     * FeedBarView found directly is used as is, and any other view or no view leaves the field
     * null.
     */
    private void ensureBarView(FeedItem feed, boolean lightMode) {
        if (feedDelegate.mBottomBar != null) {
            return;
        }
        View stub = this.findViewById(FeedResources.IdRes.feed_bar_view);
        if (stub != null) {
            if (stub instanceof ViewStub) {
                // inflate replaces the stub in the tree with the inflated layout, whose root must
                // be a FeedBarView for the cast; the stub is then gone, so later binds depend on
                // the cached field.
                feedDelegate.mBottomBar = (FeedBarView) ((ViewStub) stub).inflate();
            } else if (stub instanceof FeedBarView) {
                feedDelegate.mBottomBar = (FeedBarView) stub;
            }
        }
    }

    /**
     * Same lookup for feed_desc_view, filling mDescView; an inflated stub's root must be a
     * FeedDescView, and once it is cached the view is reused.
     */
    private void ensureDescView(FeedItem feed, boolean lightMode) {
        if (feedDelegate.mDescView != null) {
            return;
        }
        View stub = this.findViewById(FeedResources.IdRes.feed_desc_view);
        if (stub != null) {
            if (stub instanceof ViewStub) {
                feedDelegate.mDescView = (FeedDescView) ((ViewStub) stub).inflate();
            } else if (stub instanceof FeedDescView) {
                feedDelegate.mDescView = (FeedDescView) stub;
            }
        }
    }
}
