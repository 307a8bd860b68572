/*
 * Holds a list of Tab descriptions and turns them into BarcodeActionBarItem children, then paints
 * a divider drawable between neighbouring children after normal drawing. addTab only records a
 * tab; nothing appears until layoutTabs removes every child and builds one item per recorded tab.
 * The divider is chosen at construction from one of two drawable resources, depending on
 * PortraitUtils.supportCameraPortrait(), and its intrinsic size seeds the divider thickness.
 * addTabView reserves a margin after every tab but the last, and draw paints the divider into that
 * gap: vertical lines when the bar is horizontal, horizontal lines when it is vertical.
 */
package com.baidu.searchbox.qrcode.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.searchbox.qrcode.config.ToolType;
import com.baidu.searchbox.qrcode.utils.PortraitUtils;
import com.baidu.searchbox.qrcode.utils.ResUtils;

import java.util.ArrayList;

public class BarcodeActionBar extends LinearLayout {
    /**
     * Passed to each item view built in layoutTabs, so it must be set before layoutTabs; items
     * built earlier keep the listener they were given.
     */
    private View.OnClickListener tabClickListener;

    /**
     * Raw list that layoutTabs casts back to Tab; addTab drops null, so every entry is a real Tab.
     */
    private ArrayList tabs = new ArrayList();

    private Drawable divider;
    /**
     * Divider thickness used when drawing. setDivider takes it from the drawable's intrinsic size,
     * and setDividerWidth or setDividerHeight can override it for drawables that are not bitmaps.
     */
    private int dividerWidth;
    private int dividerHeight;
    /**
     * Created lazily on the first draw that has a divider to paint, then reused for every divider
     * after that.
     */
    private Rect dividerBounds;

    public BarcodeActionBar(Context context) {
        super(context);
        initDivider(context);
    }

    public BarcodeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider(context);
    }

    /**
     * 初始化分割线
     * 
     * @param context
     */
    private void initDivider(Context context) {
        int resid;
        if (PortraitUtils.supportCameraPortrait()) {
            resid = ResUtils.getDrawableResId(context, "barcode_tab_divide_line");
            setDivider(getResources().getDrawable(resid));
        } else {
            resid = ResUtils.getDrawableResId(context, "barcode_tab_divide_line_v7");
            setDivider(getResources().getDrawable(resid));
        }
    }

    /**
     * 绘制纵向排列时各Tab之间的横向分割线
     * 
     * @param canvas
     */
    private void drawHorizontalDividers(Canvas canvas) {
        // Counts the gaps, not the tabs: with 3 children, dividers go below children 0 and 1; with
        // 0 or 1 child nothing is drawn.
        int tabCount = getChildCount() - 1;
        final Drawable d = divider;
        if (d == null || tabCount <= 0) {
            return;
        }
        if (dividerBounds == null) {
            dividerBounds = new Rect();
        }

        final int totalHeight = dividerHeight;
        final Rect r = dividerBounds;
        // The line spans the width inside the padding, inset by one pixel on each side.
        final int left = getPaddingLeft() + 1;
        final int right = getWidth() - getPaddingRight() - 1;

        // draw tab dividers
        for (int i = 0; i < tabCount; i++) {
            View child = getChildAt(i);
            // Starts at the child's bottom edge, which is where the bottomMargin reserved by
            // addTabView begins.
            final int top = r.top = child.getBottom();
            r.bottom = top + totalHeight;
            r.left = left;
            r.right = right;

            d.setBounds(r);
            d.draw(canvas);
        }
    }

    private void addTabView(View child, int position) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        if (getOrientation() == LinearLayout.HORIZONTAL) {
            // A BitmapDrawable always uses its own intrinsic width; any other drawable uses
            // dividerWidth, which setDividerWidth may have changed.
            int w = divider instanceof BitmapDrawable
                    ? divider.getIntrinsicWidth() : dividerWidth;
            // No margin for the last tab or a lone tab. With 3 tabs, positions 0 and 1 get w and
            // position 2 gets 0. tabs.size() matches the number of items layoutTabs builds.
            lp.rightMargin = position + 1 == tabs.size() || tabs.size() == 1 ? 0 : w;
        } else {
            int h = divider instanceof BitmapDrawable
                    ? divider.getIntrinsicHeight() : dividerHeight;
            lp.bottomMargin = position + 1 == tabs.size() || tabs.size() == 1 ? 0 : h;
        }
        // Each tab has weight 1, so the bar's leftover space is split equally among the tabs.
        lp.weight = 1;
        addView(child, lp);
    }

    private void drawVerticalDividers(Canvas canvas) {
        int tabCount = getChildCount() - 1;
        final Drawable d = divider;
        if (d == null || tabCount <= 0) {
            return;
        }
        if (dividerBounds == null) {
            dividerBounds = new Rect();
        }

        final int totalWidth = dividerWidth;
        final Rect r = dividerBounds;
        // The line spans the height inside the padding, inset by one pixel at the top and bottom.
        final int top = getPaddingTop() + 1;
        final int bottom = getHeight() - getPaddingBottom() - 1;

        // draw tab dividers
        for (int i = 0; i < tabCount; i++) {
            View child = getChildAt(i);
            // Starts at the child's right edge, inside the rightMargin gap reserved by addTabView.
            final int left = r.left = child.getRight();
            r.right = left + totalWidth;
            r.top = top;
            r.bottom = bottom;

            d.setBounds(r);
            d.draw(canvas);
        }
    }

    /**
     * Only records the tab and returns this for chaining; call layoutTabs afterwards to create the
     * views.
     */
    public BarcodeActionBar addTab(Tab tab) {
        if (tab != null) {
           this.tabs.add(tab);
        }
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // Dividers are painted after super.draw, so they sit on top of the children.
        super.draw(canvas);
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            drawVerticalDividers(canvas);
        } else {
            drawHorizontalDividers(canvas);
        }
    }

    public void layoutTabs() {
        // The children are rebuilt from scratch, so calling layoutTabs again does not duplicate
        // items.
        removeAllViews();
        final Context context = getContext();
        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            final Tab tab = (Tab) tabs.get(i);
            String title = null;
            // A non-zero titleResId wins. Tabs made with the String constructor leave it at 0, so
            // their title string is used instead.
            if (tab.titleResId != 0) {
                title = getResources().getString(tab.titleResId);
            } else {
                title = tab.title;
            }
            BarcodeActionBarItem tabView = new BarcodeActionBarItem(context).
                    setTitle(title).
                    setIcon(tab.iconResId);
            // The item's view id is the tab id, so one shared listener can tell the tabs apart by
            // v.getId().
            tabView.setId(tab.id);
            tabView.setOnClickListener(this.tabClickListener);
            // The item's inner layout follows the bar's orientation, so icon and title sit side by
            // side in a horizontal bar.
            tabView.setOrientation(getOrientation());
            addTabView(tabView, i);
        }
        requestLayout();
    }

    public void setDivider(Drawable drawable) {
        this.divider = drawable;
        // A null drawable turns dividers off, because both draw methods return early. The previous
        // width and height are kept.
        if (drawable != null) {
            dividerWidth = drawable.getIntrinsicWidth();
            dividerHeight = drawable.getIntrinsicHeight();
        }
    }

    public void setDividerHeight(int height) {
        // For a BitmapDrawable the argument is ignored and the intrinsic height is restored.
        if (divider instanceof BitmapDrawable) {
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            this.dividerHeight = height;
        }
    }

    public void setDividerWidth(int width) {
        // For a BitmapDrawable the argument is ignored and the intrinsic width is restored.
        if (divider instanceof BitmapDrawable) {
            dividerWidth = divider.getIntrinsicWidth();
        } else {
            this.dividerWidth = width;
        }
    }

    public void setOnTabClickListener(View.OnClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Plain data for one tool entry. id becomes the view id, the title comes from either
     * titleResId or title, iconResId names the icon, and BarcodeToolBar dispatches clicks on
     * toolType. The fields are package-private and are read directly by BarcodeActionBar and
     * BarcodeToolBar.
     */
    public static class Tab {
        String title;
        int titleResId;
        int iconResId;
        ToolType toolType;
        int id;

        public Tab(int id, int titleResId, int iconResId, ToolType toolType) {
            this.id = id;
            this.titleResId = titleResId;
            this.iconResId = iconResId;
            this.toolType = toolType;
        }

        /**
         * Leaves titleResId at 0, so layoutTabs falls back to this title string.
         */
        public Tab(int id, String title, int iconResId, ToolType toolType) {
            this.id = id;
            this.title = title;
            this.iconResId = iconResId;
            this.toolType = toolType;
        }

    }
}
