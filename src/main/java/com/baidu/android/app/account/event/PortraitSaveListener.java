package com.baidu.android.app.account.event;

/**
 * Told whether the portrait screen can save: a preset portrait is selected or not. It is the
 * selection listener of the portrait selector under the name the screen uses.
 */
public interface PortraitSaveListener extends SelectionChangeListener {

    void onSaveEnabledChanged(boolean enabled);

    @Override
    default void onSelectionChanged(boolean selected) {
        onSaveEnabledChanged(selected);
    }
}
