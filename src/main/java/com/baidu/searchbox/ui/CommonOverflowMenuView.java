package com.baidu.searchbox.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.android.ext.widget.menu.ContextMenuItem;

import java.util.List;

/**
 * The view of an overflow menu: one row per menu item in a list that scrolls when it is higher
 * than its maximum height. A tapped row goes back to the item's menu.
 */
public class CommonOverflowMenuView extends ScrollView {

    private final LinearLayout mLinearContent;

    private int mMaxHeight = -1;

    public CommonOverflowMenuView(Context context) {
        this(context, null);
    }

    public CommonOverflowMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinearContent = new LinearLayout(context);
        mLinearContent.setOrientation(LinearLayout.VERTICAL);
        mLinearContent.setBackgroundColor(Color.WHITE);
        addView(mLinearContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Lays the rows out vertically or horizontally. */
    public void setOrientation(int orientation) {
        mLinearContent.setOrientation(orientation);
    }

    public LinearLayout getLinearContent() {
        return mLinearContent;
    }

    /** Caps the menu's height at a dimension resource; longer menus scroll. */
    public void setMaxHeightRes(int resId) {
        mMaxHeight = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** Rebuilds the rows from the items. */
    public void layoutMenu(List<ContextMenuItem> items) {
        mLinearContent.removeAllViews();
        if (items == null) {
            return;
        }
        Context context = getContext();
        for (ContextMenuItem item : items) {
            View view = createMenuItemView(context, item);
            view.setEnabled(item.isEnabled());
            view.setOnClickListener(new OverflowMenuItemClickListener(this, item));
            mLinearContent.addView(view);
        }
    }

    /** Makes one row; subclasses may use their own layout. */
    public View createMenuItemView(Context context, ContextMenuItem item) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(item.getTitle());
        view.setTextColor(getTextColor());
        view.setBackgroundResource(getItemBgRes());
        if (item.getIcon() != null) {
            item.getIcon().setBounds(0, 0, item.getIcon().getIntrinsicWidth(), item.getIcon().getIntrinsicHeight());
            view.setCompoundDrawables(item.getIcon(), null, null, null);
            view.setCompoundDrawablePadding(pad);
        }
        return view;
    }

    /** The row background; 0 keeps it plain. */
    protected int getItemBgRes() {
        return 0;
    }

    protected int getTextColor() {
        return Color.BLACK;
    }

    /** Hands the tapped item to its menu, which closes and tells its listener. */
    void onItemClicked(ContextMenuItem item) {
        if (item.getMenu() != null) {
            item.getMenu().onItemClicked(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
