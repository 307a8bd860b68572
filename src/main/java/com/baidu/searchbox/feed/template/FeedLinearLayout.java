/*
 * A LinearLayout that implements FeedItemView by forwarding its FeedItemView calls to a
 * FeedTemplateImpl delegate, which holds the item state. When CostStats is enabled, it also times
 * its own measure, layout and draw passes. onBindEnd adds one step after forwarding: it pushes the
 * runtime font size to the delegate.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.report.CostStats;

public class FeedLinearLayout extends LinearLayout implements FeedItemView {

    /**
     * Holds all item state and behaviour; subclasses reach it directly.
     */
    protected FeedTemplateImpl feedDelegate;

    public FeedLinearLayout(Context context) {
        this(context, null);
    }

    public FeedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The delegate is built with the context and then given it again through initDelegate.
        // Because initDelegate is public and can be overridden, an override runs during
        // construction, before any subclass field initializers.
        feedDelegate = new FeedTemplateImpl(context);
        initDelegate(context);
    }

    /**
     * Passes the value to the delegate as its font size.
     */
    public void setTopOffset(int offset) {
        feedDelegate.setFontSize(offset);
    }

    @Override
    public boolean isAttachedForPlay() {
        return feedDelegate.isAttachedForPlay();
    }

    @Override
    public void onClick(View view) {
        feedDelegate.onClick(view);
    }

    @Override
    public void setOnChildViewClickListener(FeedTemplateImpl.OnChildViewClickListener listener) {
        feedDelegate.setOnChildViewClickListener(listener);
    }

    @Override
    public void bindFeedModel(FeedItem feed, boolean lightMode, boolean needUnlike, boolean labelPerformed) {
        feedDelegate.bindFeedModel(feed, lightMode, needUnlike, labelPerformed);
    }

    @Override
    public FeedItem getFeedModel() {
        return feedDelegate.getFeedModel();
    }

    public FeedAdditionalBarView getAdditionalBar() {
        return feedDelegate.getAdditionalBar();
    }

    @Override
    public void setNightMode(boolean nightModel) {
        feedDelegate.setNightMode(nightModel);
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

    public void initDelegate(Context context) {
        feedDelegate.setContext(context);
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
        // Same timing pattern as draw, wrapped around the standard LinearLayout layout.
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
        // Same timing pattern, wrapped around the standard LinearLayout measure.
        long startTime = CostStats.statsEnabled ? CostStats.getTime() : 0L;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (CostStats.statsEnabled) {
            long endTime = CostStats.getTime();
            CostStats.getInstance().record(getClass().getName(), "onMeasure",
                    CostStats.elapsedSince(startTime, endTime), feedDelegate.getFeedId());
        }
    }
}
