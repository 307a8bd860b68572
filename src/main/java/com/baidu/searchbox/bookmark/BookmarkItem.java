package com.baidu.searchbox.bookmark;

import com.baidu.searchbox.sync.business.favor.model.FavorModel;

/**
 * A web page to bookmark, as a plug-in hands it over (title and address): a favor of the simple
 * page kind whose key is its address.
 */
public class BookmarkItem extends FavorModel {

    public BookmarkItem() {
        tplId = TPL_SIMPLE;
        dataType = CATEGORY_PAGE;
        operation = OP_ADD;
        visible = ACT_SUCCESS;
        enable = ACT_SUCCESS;
        String now = String.valueOf(System.currentTimeMillis());
        createTime = now;
        modifyTime = now;
        syncTime = now;
    }

    /** Sets the page's address, which is also its key. */
    public void setUrl(String url) {
        this.url = url;
        this.key = url;
    }
}
