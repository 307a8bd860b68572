package com.baidu.searchbox.caption;

import com.baidu.searchbox.net.NetData.ResponseItem;

/**
 * Caption net data item.
 */
public class CaptionItem implements ResponseItem {
    /**
     * The name is the key under which CaptionCache stores the caption, and the content is the
     * caption's raw JSON text.
     */
    private String mName;

    private String mVersion;

    private String mContent;

    /**
     * Construct captionItem with name and content.
     * @param name Name of captionItem
     * @param content Content of captionItem
     */
    public CaptionItem(String name, String content) {
        // The version stays null here. Time captions are built this way because they carry no
        // version.
        this.mName = name;
        this.mContent = content;
    }

    /**
     * Construct captionItem with name,version and content.
     * @param name Name of captionItem
     * @param version Version of captionItem
     * @param content Content of captionItem
     */
    public CaptionItem(String name, String version, String content) {
        this.mName = name;
        this.mVersion = version;
        this.mContent = content;
    }

    /**
     * Get the name of the item.
     * @return Name of the item
     */
    public String getName() {
        return mName;
    }

    /**
     * Get the version of the item.
     * @return Current version
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * Get the content of the item.
     * @return Content of the item
     */
    public String getContent() {
        return mContent;
    }

}
