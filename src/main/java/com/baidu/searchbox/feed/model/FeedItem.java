/*
 * Holds one feed entry: identity and routing strings, the parsed item payload, its dislike
 * options, and local display state such as read, pinned, hidden and shown counts. The helper
 * methods answer simple questions from these fields without changing them.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedItem {

    public String id;

    public String tplName;
    public String channel;
    public String ext;
    public String logId;
    /** The tab whose list holds the item; set when the list is received or read back. */
    public String tabId;

    public ArrayList<FeedItemRef> tags;
    public DupInfo position;
    public String cmd;
    public String sourceTag;
    public String sourceUrl;

    public FeedItemData itemData;
    public DislikeGroup dislikeGroup;

    public boolean read = false;
    public boolean pinned;
    public boolean hidden;
    public boolean deleted;
    public int shownCount = 0;
    public int viewCount;

    public FeedItem parentItem;

    public String likeSwitch = "0";
    public String commentSwitch = "0";

    /**
     * True only when some action in the dislike group has an actionId of exactly "dislike". A
     * missing group or an empty or null action list gives false.
     */
    public boolean hasDislike() {
        if (this.dislikeGroup == null) {
            return false;
        }
        List<DislikeAction> dislikeActions = this.dislikeGroup.actions;
        if (dislikeActions == null || dislikeActions.isEmpty()) {
            return false;
        }
        for (DislikeAction action : dislikeActions) {
            if ("dislike".equals(action.actionId)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Only a likeSwitch of "1" counts; the default "0", null or empty all give false.
     */
    public boolean isLiked() {
        if (!TextUtils.isEmpty(likeSwitch)) {
            return "1".equals(likeSwitch);
        } else {
            return false;
        }
    }

    /**
     * False when itemData or its titleRich list is null, as well as when the list is empty.
     */
    public boolean hasTagList() {
        return itemData != null && itemData.titleRich != null && itemData.titleRich.size() > 0;
    }

    /**
     * Reads itemData.prefetch and returns "" only when itemData itself is null; a null prefetch is
     * returned as null.
     */
    public String getCoverUrl() {
        return itemData != null ? itemData.prefetch : "";
    }

    public String getSourceName() {
        return itemData != null ? itemData.prefetchImage : "";
    }

    /**
     * Pairs an item with an integer index so both can be stored together in lists such as tags.
     */
    public static class FeedItemRef {

        public int index;
        public FeedItem item;

        public FeedItemRef(int index, FeedItem item) {
            this.index = index;
            this.item = item;
        }
    }
}
