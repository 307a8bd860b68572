/*
 * Abstract source of tab counts and snapshots for a TabSwitcher, which also receives its
 * selection, dismissal, removal, addition and visibility events.
 */
package com.baidu.searchbox.ui.multiwindow;

import android.graphics.Bitmap;

public abstract class TabSwitcherAdapter {

    public abstract int getTabCount();

    public abstract void onTabSelected(int index);

    public abstract void onTabDismissed(int index);

    /**
     * size is the number of tabs left in the switcher after this one is removed.
     */
    public abstract void onTabRemoved(WindowTab tab, int size);

    public abstract Bitmap getTabSnapshot(int index, WindowTab view, TabSwitcher parent);

    public abstract void onAddTab(int requestCode);

    public abstract void onTabVisibilityChanged(int index, boolean visibility);

}
