/*
 * Keeps its own copy of the item list and derives page and row counts from its size. createView
 * reuses a MenuItemView when the grid hands one back and then binds it. bindView sets a bound
 * view's style, data and enabled state, or hides the cells past the last item. Style and night
 * settings reach only views bound or created after they are set. The click's popup is found at
 * click time by walking up the cell's parents.
 */
package com.baidu.browser.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.searchbox.ui.SlideableGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the menu items out on pages of two rows of four cells. A click on a cell goes to the
 * {@link MenuPopup} of the {@link CommonMenuView} that holds the grid.
 */
class MenuGridAdapter extends SlideableGridView.GridItemAdapter {

    static final int COLUMNS = 4;

    static final int ROWS_PER_PAGE = 2;

    private final Context context;

    private List<BdMenuItem> items = new ArrayList<BdMenuItem>();

    private int menuStyle;

    private boolean nightEnable;

    MenuGridAdapter(Context context) {
        this.context = context;
    }

    void setMenuStyle(int menuStyle) {
        this.menuStyle = menuStyle;
    }

    void setNightEnable(boolean nightEnable) {
        this.nightEnable = nightEnable;
    }

    void setData(List<BdMenuItem> list) {
        // A null list becomes empty; the copy means later changes to the caller's list show only
        // after another setData call.
        items = list == null ? new ArrayList<BdMenuItem>() : new ArrayList<BdMenuItem>(list);
    }

    void notifyDataChanged() {
        refresh();
    }

    private int itemsPerPage() {
        return COLUMNS * ROWS_PER_PAGE;
    }

    @Override
    public int getPageCount() {
        // Rounds up: 9 items at 8 per page give (9 + 7) / 8 = 2 pages, and no items give 0 pages.
        return (items.size() + itemsPerPage() - 1) / itemsPerPage();
    }

    @Override
    public int getItemRows(int pageIndex) {
        int left = items.size() - pageIndex * itemsPerPage();
        if (left <= 0) {
            return 0;
        }
        // With 9 items, page 0 has 9 left and gets min(2, 3) = 2 rows; page 1 has 1 left and gets
        // (1 + 3) / 4 = 1 row.
        return Math.min(ROWS_PER_PAGE, (left + COLUMNS - 1) / COLUMNS);
    }

    private BdMenuItem getItem(int pageIndex, int itemIndex) {
        int position = pageIndex * itemsPerPage() + itemIndex;
        // The spare cells after the last item on the last page get null here.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public View createView(int pageIndex, int itemIndex, View contentView, ViewGroup container) {
        // The night flag is passed only when a new view is made; a reused view keeps the flag it
        // was created with.
        MenuItemView view = contentView instanceof MenuItemView
                ? (MenuItemView) contentView : new MenuItemView(context, nightEnable);
        bindView(pageIndex, itemIndex, view);
        return view;
    }

    @Override
    public void bindView(int pageIndex, int itemIndex, View contentView) {
        final BdMenuItem item = getItem(pageIndex, itemIndex);
        if (!(contentView instanceof MenuItemView)) {
            return;
        }
        MenuItemView view = (MenuItemView) contentView;
        // Spare cells stay in the layout but are hidden, and their listener is cleared so a reused
        // view cannot fire an earlier item's click.
        if (item == null) {
            view.setVisibility(View.INVISIBLE);
            view.setOnClickListener(null);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setMenuStyle(menuStyle);
        view.setData(item);
        view.setEnabled(item.isEnable());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cell outside any CommonMenuView, or one whose view has no popup, does nothing
                // on click.
                MenuPopup popup = findPopup(v);
                if (popup != null) {
                    popup.onMenuItemClick(v, item);
                }
            }
        });
    }

    private static MenuPopup findPopup(View v) {
        ViewParent parent = v.getParent();
        while (parent != null) {
            if (parent instanceof CommonMenuView) {
                return ((CommonMenuView) parent).popup;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
