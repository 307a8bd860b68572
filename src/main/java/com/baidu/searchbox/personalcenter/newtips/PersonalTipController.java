package com.baidu.searchbox.personalcenter.newtips;

/**
 * Keeps the personal center entry's tip dot: listeners hear when it shows or hides.
 */
public interface PersonalTipController {
    void addListener(TipChangeListener listener);

    void removeListener(TipChangeListener listener);

    /** The user opened the personal center: the entry dot hides. */
    void markAllRead();
}
