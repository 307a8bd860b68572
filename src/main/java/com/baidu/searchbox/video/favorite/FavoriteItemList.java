/*
 * Holds a list of favorites and renders it as a bracketed, semicolon-ended string of each non-null
 * item's text, with no separators between items.
 */
package com.baidu.searchbox.video.favorite;

import java.util.List;

public class FavoriteItemList {
    private List<VideoFavoriteItem> items = null;

    public void setItems(List<VideoFavoriteItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // A null list, which is the initial state, prints as [];.
        if (items != null) {
            for (VideoFavoriteItem item : items) {
                if (item != null) {
                    sb.append(item.toString());
                }
            }
        }
        sb.append("];");
        return sb.toString();
    }
}
