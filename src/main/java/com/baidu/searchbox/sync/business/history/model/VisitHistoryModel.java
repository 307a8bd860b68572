/*
 * Extends the favorites model with two history-only fields: the user id and whether the entry is
 * favored.
 */
package com.baidu.searchbox.sync.business.history.model;

import com.baidu.searchbox.sync.business.favor.model.FavorModel;

public class VisitHistoryModel extends FavorModel {

    public String uid;
    public boolean isFavored;

    public VisitHistoryModel() {
        super();
    }

    /**
     * 复制 favor 相关的字段，history 相关的字段置为默认值
     */
    public VisitHistoryModel(FavorModel model) {
        key = model.key;
        category = model.category;

        tplId = model.tplId;
        operation = model.operation;

        title = model.title;
        desc = model.desc;

        image = model.image;
        url = model.url;
        command = model.command;

        openType = model.openType;

        feature = model.feature;

        dataType = model.dataType;
        parent = model.parent;
        visible = model.visible;
        enable = model.enable;

        createTime = model.createTime;
        modifyTime = model.modifyTime;
        syncTime = model.syncTime;
        state = model.state;

        // History fields start cleared, so a model converted from a favorite is not favored and
        // has no user id until one is assigned.
        isFavored = false;
        uid = null;
    }
}
