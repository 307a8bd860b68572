package com.baidu.searchbox.qrcode.ui;

/**
 * A control that shows the image-search categories (barcode, general, question, ...) and lets the
 * user pick one: the category tool bar and the multi-category finder.
 */
public interface ICategoryChangeListener {

    /** listener is told each category the user picks here. */
    void setCategoryListener(ICategoryChangeListener$ItemChangeListener listener);

    /** Shows category as the picked one. */
    void setCurrentItem(ICategoryChangeListener$Category category);
}
