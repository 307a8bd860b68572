/*
 * A FrameLayout feed item that passes every FeedItemView call to a FeedTemplateImpl created in the
 * constructor. When CostStats.statsEnabled is set, it also times its draw, layout and measure
 * passes and records them under its runtime class name and the delegate's feed ID. At the end of
 * each bind it applies the current FeedRuntime font size.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.report.CostStats;

public class FeedFrameLayout extends FrameLayout implements FeedItemView {

    /**
     * Created in the constructor before initDelegate runs. Subclasses can use it because it is
     * protected.
     */
    protected FeedTemplateImpl layoutDelegate;

    public FeedFrameLayout(Context context) {
        this(context, null);
    }

    public FeedFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutDelegate = new FeedTemplateImpl(context);
        // initDelegate is public and can be overridden. A subclass override called here runs
        // before that subclass's own field initializers.
        initDelegate(context);
    }

    @Override
    public void onClick(View v) {
        layoutDelegate.onClick(v);
    }

    @Override
    public void setOnChildViewClickListener(FeedTemplateImpl.OnChildViewClickListener l) {
        layoutDelegate.setOnChildViewClickListener(l);
    }

    @Override
    public void bindFeedModel(final FeedItem feedModel, boolean isNightModel, boolean isFirst, boolean isBeginLog) {
        layoutDelegate.bindFeedModel(feedModel, isNightModel, isFirst, isBeginLog);
    }

    @Override
    public FeedItem getFeedModel() {
        return layoutDelegate.getFeedModel();
    }

    public FeedAdditionalBarView getAdditionalBar() {
        return layoutDelegate.getAdditionalBar();
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        layoutDelegate.setNightMode(isNightMode);
    }

    @Override
    public void onBindStart() {
        layoutDelegate.onBindStart();
    }

    @Override
    public void onBindEnd() {
        layoutDelegate.onBindEnd();
        // Every bind ends by pushing FeedRuntime's current font size to the delegate.
        setItemWidth(FeedRuntime.getFontSize());
    }

    @Override
    public void setNeedShowUnlikeIcon(boolean needShow) {
        layoutDelegate.setNeedShowUnlikeIcon(needShow);
    }

    public void initDelegate(Context context) {
        layoutDelegate.setContext(context);
    }

    public void setItemWidth(int fontSize) {
        // Only forwards fontSize to the delegate's setFontSize.
        layoutDelegate.setFontSize(fontSize);
    }

    @Override
    public boolean isAttachedForPlay() {
        return layoutDelegate.isAttachedForPlay();
    }

    @Override
    public void draw(Canvas canvas){
        // The start time is read only when stats are on. The record uses getClass(), so each
        // subclass is reported under its own name.
        long startStamp = CostStats.statsEnabled ? CostStats.getTime() : 0L;
        super.draw(canvas);
        if(CostStats.statsEnabled){
            long endStamp = CostStats.getTime();
            CostStats.getInstance().record(getClass().getName(),"draw",CostStats.elapsedSince(startStamp,endStamp),layoutDelegate.getFeedId());
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same timing pattern as draw, recorded under "onLayout".
        long startStamp = CostStats.statsEnabled ? CostStats.getTime() : 0L;
        super.onLayout(changed, l, t, r, b);
        if(CostStats.statsEnabled){
            long endStamp = CostStats.getTime();
            CostStats.getInstance().record(getClass().getName(),"onLayout",CostStats.elapsedSince(startStamp,endStamp),layoutDelegate.getFeedId());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same timing pattern as draw, recorded under "onMeasure".
        long startStamp = CostStats.statsEnabled ? CostStats.getTime() : 0L;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(CostStats.statsEnabled){
            long endStamp = CostStats.getTime();
            CostStats.getInstance().record(getClass().getName(),"onMeasure",CostStats.elapsedSince(startStamp,endStamp),layoutDelegate.getFeedId());
        }
    }
}
