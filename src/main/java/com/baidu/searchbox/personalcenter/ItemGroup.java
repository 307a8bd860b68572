/*
 * Holds one group's data: a title, a category number that the group adapter uses as the key for
 * the group's grid adapter and click listener, and the list of items shown in that grid.
 */
package com.baidu.searchbox.personalcenter;

import java.util.List;

public class ItemGroup {

    //分组的名称
    private String mTag;

    //分组的ID
    private int mCategory;

    private List<ItemInfo> itemList;

    public ItemGroup() {
    }

    public String getTitle() {
        return mTag;
    }


    public void setTitle(String mTag) {
        this.mTag = mTag;
    }

    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        this.mCategory = category;
    }

    /**
     * Returns the stored reference, which may be null until setItemList is called.
     */
    public List<ItemInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemInfo> itemList) {
        this.itemList = itemList;
    }
}
