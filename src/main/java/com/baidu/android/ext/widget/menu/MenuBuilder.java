package com.baidu.android.ext.widget.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu shown in a popup window over an anchor view. Subclasses make the menu's view, fill it
 * with the items and place the window; this class keeps the items, the listeners and the window.
 */
public abstract class MenuBuilder {

    /** Gets the items each time the menu is filled, so that they can be changed first. */
    public interface MenuUpdateListener {
        void onMenuItemsUpdate(List<ContextMenuItem> items);
    }

    /** Implemented by a menu view that redraws itself when the items change. */
    public interface OnMenuSetChangedListener {
        void onMenuSetChanged();
    }

    protected final View mViewToAttach;

    protected final Context mContext;

    protected final Resources mResources;

    private final List<ContextMenuItem> mItems = new ArrayList<ContextMenuItem>();

    private ContextMenuItem.MenuItemClickListener mMenuItemClickListener;

    private MenuUpdateListener mMenuUpdateListener;

    private PopupWindow mPopupWindow;

    private View mMenuView;

    private int mLayoutMode = ViewGroup.LayoutParams.MATCH_PARENT;

    private int mPopupWindowWidth = 0;

    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public MenuBuilder(View viewToAttach) {
        mViewToAttach = viewToAttach;
        mContext = viewToAttach.getContext();
        mResources = mContext.getResources();
    }

    /** Makes the view that shows the items. */
    protected abstract View getMenuView(Context context);

    /** Puts the items into the menu view before it is shown. */
    protected abstract void ensureMenuLoaded(View menuView, List<ContextMenuItem> items);

    /** Shows the window; by default just below the anchor. */
    protected void showMenu(PopupWindow popupWindow) {
        popupWindow.showAsDropDown(mViewToAttach);
    }

    /** The window's width mode: a LayoutParams constant such as WRAP_CONTENT (-2). */
    public void setLayoutMode(int layoutMode) {
        mLayoutMode = layoutMode;
    }

    /** Fixes the window's width in pixels; 0 falls back to the layout mode. */
    public void setPopupWindowWidth(int width) {
        mPopupWindowWidth = width;
    }

    /** Adds an item with a title and icon resource; returns it. */
    public ContextMenuItem addItem(int id, int titleResId, int iconResId) {
        return addItem(new ContextMenuItem(mContext, id, mResources.getText(titleResId), iconResId));
    }

    public ContextMenuItem addItem(int id, CharSequence title, int iconResId) {
        return addItem(new ContextMenuItem(mContext, id, title, iconResId));
    }

    public ContextMenuItem addItem(ContextMenuItem item) {
        item.setMenu(this);
        mItems.add(item);
        return item;
    }

    /** Removes the item with the id, if there is one. */
    public void removeItem(int id) {
        ContextMenuItem item = findMenuItem(id);
        if (item != null) {
            mItems.remove(item);
        }
    }

    public ContextMenuItem findMenuItem(int id) {
        for (ContextMenuItem item : mItems) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    /** Removes all items. */
    public void clear() {
        mItems.clear();
    }

    public void setOnItemClickListener(ContextMenuItem.MenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    public ContextMenuItem.MenuItemClickListener getMenuItemClickListener() {
        return mMenuItemClickListener;
    }

    public void setMenuListener(MenuUpdateListener listener) {
        mMenuUpdateListener = listener;
    }

    /** Hands a picked item to its listener, then closes the menu. */
    public void onItemClicked(ContextMenuItem item) {
        dismiss();
        if (item.isEnabled()) {
            item.invoke();
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /** Fills the menu view with the current items and shows it; does nothing while showing. */
    public void show() {
        if (isShowing()) {
            return;
        }
        if (mMenuUpdateListener != null) {
            mMenuUpdateListener.onMenuItemsUpdate(mItems);
        }
        if (mMenuView == null) {
            mMenuView = getMenuView(mContext);
        }
        ensureMenuLoaded(mMenuView, mItems);
        if (mPopupWindow == null) {
            int width = mPopupWindowWidth > 0 ? mPopupWindowWidth : mLayoutMode;
            mPopupWindow = new PopupWindow(mMenuView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setOutsideTouchable(true);
        }
        showMenu(mPopupWindow);
    }

    public void dismiss() {
        mViewToAttach.removeCallbacks(mDismissRunnable);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /** Shows the menu when it is hidden and hides it when it is shown. */
    public void toggle() {
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }

    /** Closes the menu after the given delay in milliseconds. */
    public void autoDismiss(long delayMillis) {
        mViewToAttach.removeCallbacks(mDismissRunnable);
        mViewToAttach.postDelayed(mDismissRunnable, delayMillis);
    }

    /** Refills the shown menu after items were added, removed or changed. */
    public void notifyMenuSetChanged() {
        if (mMenuView == null) {
            return;
        }
        if (mMenuUpdateListener != null) {
            mMenuUpdateListener.onMenuItemsUpdate(mItems);
        }
        ensureMenuLoaded(mMenuView, mItems);
        if (mMenuView instanceof OnMenuSetChangedListener) {
            ((OnMenuSetChangedListener) mMenuView).onMenuSetChanged();
        }
    }
}
