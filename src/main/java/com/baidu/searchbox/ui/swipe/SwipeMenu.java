package com.baidu.searchbox.ui.swipe;

import java.util.ArrayList;
import java.util.List;

/** The buttons that a swipe to the left reveals on one row, filled by a {@link SwipeMenuCreator}. */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    private final int mPosition;

    SwipeMenu(int position) {
        mPosition = position;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    /** The adapter position of the row that the menu belongs to. */
    public int getPosition() {
        return mPosition;
    }
}
