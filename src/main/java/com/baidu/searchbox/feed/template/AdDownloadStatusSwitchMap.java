/*
 * Builds a lookup table from each ad download STATUS constant's ordinal to a case number (NONE 1,
 * DOWNLOADING 2, PAUSED 3, SUCCESS 4), so code can branch on a status through a plain int array.
 */
package com.baidu.searchbox.feed.template;

import com.baidu.searchbox.feed.model.FeedItemData;

class AdDownloadStatusSwitchMap {
    /**
     * Sized to the enum's constant count; any ordinal not assigned below keeps the value 0.
     */
    static final int[] SWITCH_MAP = new int[FeedItemData.AdDownload.STATUS.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time only skips its own
        // entry and class loading still succeeds.
        try {
            SWITCH_MAP[FeedItemData.AdDownload.STATUS.STATUS_NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SWITCH_MAP[FeedItemData.AdDownload.STATUS.STATUS_DOWNLOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            SWITCH_MAP[FeedItemData.AdDownload.STATUS.STATUS_PAUSED.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            SWITCH_MAP[FeedItemData.AdDownload.STATUS.STATUS_SUCCESS.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
    }
}
