/*
 * Creates history-flagged web suggestions from a RecommendList, taking the first item as the title
 * and the second, if present, as the description.
 */
package com.baidu.searchbox.database;

import com.baidu.searchbox.frame.proto.NeighborProto.RecommendList;

import java.util.List;

public class WebShortcutItem extends Suggestion{

    public WebShortcutItem() {
        setSourceName("web");
        setHistory(true);
    }

    public static WebShortcutItem fromSuggestionResult(RecommendList resultSet) {
        // Returns null for a missing list or one with no items; items beyond the second are
        // ignored.
        if (resultSet == null || resultSet.getItems() == null || resultSet.getItems().size() == 0 ) {
            return null;
        }
        RecommendList recommendList = resultSet;
        List<String> itemList = recommendList.getItems();
        WebShortcutItem webShortcutItem = new WebShortcutItem();
        webShortcutItem.setText1(itemList.get(0));
        if (itemList.size() > 1) {
            webShortcutItem.setText2(itemList.get(1));
        }
        return webShortcutItem;
    }
}
