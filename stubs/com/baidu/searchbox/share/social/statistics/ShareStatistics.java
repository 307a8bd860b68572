package com.baidu.searchbox.share.social.statistics;

import java.util.HashMap;

/**
 * Stand-in for the share SDK's statistics values: the value of the screenshot editor's share
 * event.
 */
public final class ShareStatistics {

    private ShareStatistics() {
    }

    /**
     * @param model       "picture" or "classic".
     * @param stickerType "edit" or "noedit".
     */
    public static HashMap<String, String> buildScreenshotEditValue(String model, String stickerType) {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("type", model);
        values.put("value", stickerType);
        return values;
    }
}
