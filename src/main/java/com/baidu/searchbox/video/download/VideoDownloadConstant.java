/*
 * Holds shared constants for video downloading: the kind of episode load to perform and a
 * name-to-value table for download formats.
 */
package com.baidu.searchbox.video.download;

import java.util.HashMap;

public final class VideoDownloadConstant {

    public enum LoadDataTYPE
    {
        /**
         * INITDATA and LOADDATA are passed to the activity's loadEpisode, as
         * FooterLoadClickListener does.
         */
        INITDATA,LOADDATA
    }

    /**
     * FormatMenuItemListener looks up the display name of a menu item here to get the selected
     * format value. The map is mutable and shared.
     */
    public static HashMap<String, String> formatMap = new HashMap<String, String>();
}
