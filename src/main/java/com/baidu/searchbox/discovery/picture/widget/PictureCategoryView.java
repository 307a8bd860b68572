package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.searchbox.ui.viewpager.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The category menu of the picture album wall: a grid of all sub tabs of the current pager tab,
 * opened and closed by the sub tab bar's expand button. Choosing a category selects it in groups
 * of four, as the sub tab bar shows them.
 */
public class PictureCategoryView extends FrameLayout {

    /** Told when the menu opens (true) or closes (false). */
    public interface OnStateChangeListener {
        void onStateChange(boolean state);
    }

    /** Told which category was chosen, with the visible range of its group of four. */
    public interface OnCategorySelectedListener {
        void onCategorySelected(TabItem item, int index, int count, int targetIndex);
    }

    /** Told the selected index when the menu has closed. */
    public interface OnDismissListener {
        void onDismiss(int selectedIndex);
    }

    /** One category cell: its title, with an optional divider on its right edge. */
    public static class CategoryItemView extends TextView {
        private final Paint dividerPaint = new Paint();
        private boolean drawRightDivider;

        public CategoryItemView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
            dividerPaint.setColor(0x33000000);
        }

        public void setDrawRightDivider(boolean draw) {
            if (drawRightDivider != draw) {
                drawRightDivider = draw;
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (drawRightDivider) {
                int inset = getHeight() / 4;
                canvas.drawRect(getWidth() - 1, inset, getWidth(), getHeight() - inset, dividerPaint);
            }
        }
    }

    OnCategorySelectedListener selectionListener;
    OnDismissListener dismissListener;
    int selectedIndex = -1;

    private OnStateChangeListener stateListener;
    private final GridView grid;
    private final CategoryAdapter adapter = new CategoryAdapter();
    private ColorStateList itemTextColor;
    private int itemTextSize;
    private int itemBackground;
    private TabItem curTab;

    public PictureCategoryView(Context context) {
        this(context, null);
    }

    public PictureCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new CategoryItemClickListener(this));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    public void setItemTextColor(ColorStateList color) {
        itemTextColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        adapter.notifyDataSetChanged();
    }

    public void setItemBackground(int resId) {
        itemBackground = resId;
        adapter.notifyDataSetChanged();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    public void setOnItemClickListener(OnCategorySelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    public TabItem getCurBdPagerTab() {
        return curTab;
    }

    public void setCurBdPagerTab(TabItem tab) {
        curTab = tab;
    }

    public void setData(List<TabItem> items) {
        adapter.items = items != null ? new ArrayList<TabItem>(items) : new ArrayList<TabItem>();
        adapter.notifyDataSetChanged();
    }

    /** Opens the menu when it is closed, and closes it when it is open. */
    public void toggle() {
        if (isShown()) {
            dismiss();
        } else {
            setVisibility(View.VISIBLE);
            if (stateListener != null) {
                stateListener.onStateChange(true);
            }
        }
    }

    /** Closes the menu; the dismiss listener hears of it after this frame. */
    public void dismiss() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (stateListener != null) {
                stateListener.onStateChange(false);
            }
            post(new CategoryDismissRunnable(this));
        }
    }

    /** Marks the category chosen and hands it on once the menu has closed. */
    void selectItem(AdapterView<?> parent, int position) {
        selectedIndex = position;
        adapter.notifyDataSetChanged();
        post(new CategoryItemSelectRunnable(this, parent, position));
    }

    private class CategoryAdapter extends BaseAdapter {
        List<TabItem> items = new ArrayList<TabItem>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryItemView view = convertView instanceof CategoryItemView
                    ? (CategoryItemView) convertView : new CategoryItemView(parent.getContext());
            view.setText(items.get(position).getTitle());
            if (itemTextColor != null) {
                view.setTextColor(itemTextColor);
            }
            if (itemTextSize > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            }
            if (itemBackground != 0) {
                view.setBackgroundResource(itemBackground);
            }
            view.setSelected(position == selectedIndex);
            view.setDrawRightDivider((position + 1) % 4 != 0 && position + 1 != items.size());
            return view;
        }
    }
}
