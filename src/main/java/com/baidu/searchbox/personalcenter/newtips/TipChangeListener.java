package com.baidu.searchbox.personalcenter.newtips;

/**
 * Hears whether a tip dot should show, so a view can show or hide it.
 */
public interface TipChangeListener {
    /**
     * @param customCode the source that changed, or null for the whole entry
     * @param show whether the dot should show
     */
    void onTipUpdated(String customCode, boolean show);
}
