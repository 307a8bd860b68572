/*
 * Groups child enhancement entries in insertion order in a linked list; getChildren returns that
 * same list, so changes callers make to it change the group.
 */
package com.baidu.searchbox.search.enhancement.data;

import java.util.LinkedList;
import java.util.List;

public class RecommendGroupData extends IEnhancementData{
    private List<IEnhancementData> children;

    public RecommendGroupData() {
        children = new LinkedList<IEnhancementData>();
    }

    public void addChild(IEnhancementData child) {
        children.add(child);
    }

    public List<IEnhancementData> getChildren() {
        return children;
    }
}
