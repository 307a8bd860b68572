/*
 * Carries the full visible and hidden lists the editor saves, with the removed items already back
 * at their indexes. The editor fills only these two lists and leaves uid, version and mSource
 * unset.
 */
package com.baidu.searchbox.navigation.newnavigation;

import java.util.ArrayList;

/**
 * describe the item position we need for save
 */
public class NavigationSyncRequest {
    public String uid;
    /**
     * Both lists start empty rather than null.
     */
    public ArrayList<NavigationItem> visibleItems = new ArrayList<>();
    public ArrayList<NavigationItem> hiddenItems = new ArrayList<>();
    public String version;
    public String mSource;

    public String getUid() {
        return uid;
    }

    public ArrayList<NavigationItem> getVisibleItems() {
        return visibleItems;
    }

    public ArrayList<NavigationItem> getHiddenItems() {
        return hiddenItems;
    }

    public String getVersion() {
        return version;
    }

    public String getSource() {
        return mSource;
    }
}
