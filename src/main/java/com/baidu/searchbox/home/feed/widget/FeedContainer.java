/*
 * Stacks the home feed's header views above a final child that is stretched to fill the height
 * below a top margin. Headers are inserted in call order at the front of the child list and
 * counted, so setHeaderAlpha can fade exactly that range. A combo container is created on first
 * use at child position 1 and holds a top view and a bottom view. Adding to it, or removing its
 * top view, posts a ContainerChangedEvent asynchronously on RxBus. onMeasure re-measures the last
 * child with marginTopHeight, which starts from the home tab height dimension.
 */
package com.baidu.searchbox.home.feed.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.R;
import com.baidu.searchbox.home.HomeHeaderComboContainer;
import com.baidu.searchbox.theme.ThemeDataConsumer;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.searchbox.util.Utility;

public class FeedContainer extends LinearLayout implements ThemeDataConsumer {

    /**
     * Number of leading children added through addHeader; the combo container and views added
     * directly are not counted.
     */
    private int headerCount;
    private int marginTopHeight;
    private HomeHeaderComboContainer headerComboContainer;

    public FeedContainer(Context context) {
        super(context);
        init();
    }

    public FeedContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Gives the theme system this view as its consumer; apply has an empty body, so theme changes
     * leave the container unchanged.
     */
    public ThemeDataConsumer getThemeApplyListener() {
        return this;
    }

    @Override
    public void apply(ThemeDataManager themeDataManager) {

    }

    private void init() {
        marginTopHeight = getResources().getDimensionPixelOffset(R.dimen.home_tab_height);
    }

    /**
     * Inserting at headerCount keeps headers in call order ahead of children already present: two
     * calls put the first header at 0 and the second at 1.
     */
    public void addHeader(View header) {
        addView(header, headerCount);
        headerCount++;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    /**
     * Walks child indices 0 to headerCount - 1, so it relies on headers still occupying the front
     * of the child list.
     */
    public void setHeaderAlpha(float alpha) {
        for (int i = 0; i < headerCount; i++) {
            View header = getChildAt(i);
            header.setAlpha(alpha);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // With one child or fewer, or a height size of 0, the default measurement stands.
        if (count > 1) {
            View lastChild = getChildAt(count - 1);
            if (lastChild != null) {
                int lastViewHeight = lastChild.getMeasuredHeight();
                int height = MeasureSpec.getSize(heightMeasureSpec);
                if (height != 0) {
                    int childHeighMeasureSpec = MeasureSpec.makeMeasureSpec(height - marginTopHeight, MeasureSpec.EXACTLY);
                    measureChild(lastChild, widthMeasureSpec, childHeighMeasureSpec);
                    // lastViewHeight is the last child's height from the first pass, before the
                    // re-measure. For example, height 1000, margin 100, first-pass container 500 and
                    // first-pass height 300 give a last child of 900 and a container of 500 - 300 + 900 = 1100.
                    int measuredHeight = (getMeasuredHeight() - lastViewHeight + height - marginTopHeight);
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
                }
            }

        }
    }

    public void setMarginTopHeight(int marginTopHeight) {
        this.marginTopHeight = marginTopHeight;
    }

    /**
     * 称为header容器时，初始化布局
     */

    private void ensureHeaderComboContainer(){
        if (headerComboContainer == null){
            headerComboContainer = new HomeHeaderComboContainer(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = Utility.dip2px(getContext(), 15);
            headerComboContainer.setPadding(padding,0,padding,0);
            headerComboContainer.setBackgroundColor(Color.WHITE);
            addView(headerComboContainer, 1, layoutParams);
        }

        headerComboContainer.setVisibility(VISIBLE);
    }

    /**
     * Both padding switches do nothing until the combo exists.
     */
    public void pauseHeaderCombo(){
        if (headerComboContainer != null){
            headerComboContainer.applyCompactPadding();
        }
    }

    public void resumeHeaderCombo(){
        if (headerComboContainer != null){
            headerComboContainer.applyDefaultPadding();
        }
    }

    /**
     * A null view is ignored without creating the combo; otherwise the view fills the combo's top
     * slot.
     */
    public void addToHeaderCombo(View view){
        if (view == null) return;

        if (headerComboContainer == null){
            ensureHeaderComboContainer();
        }

        headerComboContainer.setTopView(view);
        RxBus.postAsync(new ContainerChangedEvent());
    }

    /**
     * Takes the text link (the combo's top view) off the header; the container hides when it
     * holds nothing else.
     */
    public void closeTextLink() {
        if (headerComboContainer != null) {
            headerComboContainer.removeTopView();
            RxBus.postAsync(new ContainerChangedEvent());
        }
    }

    /**
     * Same flow as addToHeaderCombo, but the view fills the combo's bottom slot.
     */
    public void addToHeaderComboAtEnd(View view){
        if (view == null) return;

        if (headerComboContainer == null){
            ensureHeaderComboContainer();
        }

        headerComboContainer.setBottomView(view);
        RxBus.postAsync(new ContainerChangedEvent());
    }


    /**
     * Compares only the combo's direct children by reference; nested views, or no combo at all,
     * give false.
     */
    public boolean containsInHeaderCombo(View view){
        if (headerComboContainer != null) {
            int count = headerComboContainer.getChildCount();
            for (int i = 0; i < count; i++){
                View child = headerComboContainer.getChildAt(i);
                if (child == view){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marker with no fields; subscribers learn only that the combo's contents changed.
     */
    public static class ContainerChangedEvent{

    }
}
