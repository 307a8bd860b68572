/*
 * Holds one download's data as a serializable record. It also carries a selection flag for list
 * editing and a creation date that is formatted only when first asked for.
 */
package com.baidu.searchbox.downloads.ui;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadItemInfo implements Serializable {
    public long createTime;
    public String category;
    public long totalSize;
    public String url;
    public String packageName;
    public long currentSize;
    public long downloadId;
    public String filePath;
    public boolean paused = false;
    public float progress = -1f;
    public String subtitle = "";
    public long mId;
    public String mFileName;
    private boolean selected;
    private String dateText = null;
    public int type = 1;
    /**
     * Only the one-argument constructor sets this field; otherwise it stays false.
     */
    private boolean fromStore = false;
    public String mFree = "1";

    public DownloadItemInfo() {
        super();
    }

    public DownloadItemInfo(boolean fromStore) {
        super();
        this.fromStore = fromStore;
    }

    public boolean isFromStore() {
        return fromStore;
    }

    /**
     * Formats createTime, in milliseconds, as yyyyMMdd in the default time zone on the first call
     * and caches the result. createTime must therefore be set before the first call, because later
     * changes are not reflected.
     */
    public String getDateString() {
        if (dateText == null) {
            dateText = (new SimpleDateFormat("yyyyMMdd")).format(new Date(createTime));
        }
        return dateText;
    }

    public void setSelected(boolean s) {
        this.selected = s;
    }

    public boolean isSelected() {
        return this.selected;
    }

}
