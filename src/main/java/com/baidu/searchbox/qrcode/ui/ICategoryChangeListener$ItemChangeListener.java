package com.baidu.searchbox.qrcode.ui;

/**
 * Told when the user picks a category in a category control.
 */
public interface ICategoryChangeListener$ItemChangeListener {

    /** source is the control the user picked category in. */
    void selectedChange(ICategoryChangeListener source, ICategoryChangeListener$Category category);
}
