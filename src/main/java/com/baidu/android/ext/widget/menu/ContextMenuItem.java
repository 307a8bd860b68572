package com.baidu.android.ext.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One item of a {@link MenuBuilder} menu: an id that the click listener switches on, a title, an
 * icon and an enabled flag.
 */
public class ContextMenuItem {

    /** Gets the item that the user picked. */
    public interface MenuItemClickListener {
        void onMenuItemClick(ContextMenuItem item);
    }

    /** The same listener under the name that some menus use. */
    public interface OnItemClickListener extends MenuItemClickListener {
    }

    private final Context mContext;

    private final int mId;

    private CharSequence mTitle;

    private Drawable mIcon;

    private int mIconResId;

    private boolean mEnabled = true;

    private MenuBuilder mMenu;

    public ContextMenuItem(Context context, int id, CharSequence title, int iconResId) {
        mContext = context;
        mId = id;
        mTitle = title;
        mIconResId = iconResId;
    }

    public ContextMenuItem(Context context, int id, CharSequence title, Drawable icon) {
        mContext = context;
        mId = id;
        mTitle = title;
        mIcon = icon;
    }

    public int getItemId() {
        return mId;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public ContextMenuItem setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public ContextMenuItem setTitle(int titleResId) {
        return setTitle(mContext.getText(titleResId));
    }

    /** The icon, loaded from its resource on first use; null when there is none. */
    public Drawable getIcon() {
        if (mIcon == null && mIconResId != 0) {
            mIcon = mContext.getResources().getDrawable(mIconResId);
        }
        return mIcon;
    }

    public ContextMenuItem setIcon(int iconResId) {
        mIconResId = iconResId;
        mIcon = null;
        return this;
    }

    public ContextMenuItem setIcon(Drawable icon) {
        mIcon = icon;
        mIconResId = 0;
        return this;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public ContextMenuItem setEnabled(boolean enabled) {
        mEnabled = enabled;
        return this;
    }

    /** The menu that holds this item, so that one listener can serve several menus. */
    public MenuBuilder getMenu() {
        return mMenu;
    }

    void setMenu(MenuBuilder menu) {
        mMenu = menu;
    }

    /** Closes the menu that shows this item. */
    public void closeMenu() {
        if (mMenu != null) {
            mMenu.dismiss();
        }
    }

    /** Hands this item to its menu's click listener; true when there was one. */
    boolean invoke() {
        MenuItemClickListener listener = mMenu != null ? mMenu.getMenuItemClickListener() : null;
        if (listener != null) {
            listener.onMenuItemClick(this);
            return true;
        }
        return false;
    }
}
