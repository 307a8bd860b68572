package com.baidu.android.app.account.event;

/**
 * Told when a preset portrait of the portrait selector gets selected or unselected.
 */
public interface SelectionChangeListener {
    void onSelectionChanged(boolean selected);
}
