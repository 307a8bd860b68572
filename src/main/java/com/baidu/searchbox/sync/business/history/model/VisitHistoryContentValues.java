/*
 * Flattens a visit-history model into ContentValues keyed by column name, one put per field. A few
 * fields land under other column names: category goes to serverid, syncTime to visittime and state
 * to visits. The feature object passes through FavorModel.Feature.toJsonObject with the template
 * id and is stored as JSON text, or null when no object comes back. The favored flag is stored as
 * 1 or 0.
 */
package com.baidu.searchbox.sync.business.history.model;

import android.content.ContentValues;

import com.baidu.searchbox.sync.business.favor.model.FavorModel;

import org.json.JSONObject;

public class VisitHistoryContentValues {

    public static ContentValues toContentValues(VisitHistoryModel model) {
        ContentValues values = new ContentValues();
        values.put("ukey", model.key);
        values.put("serverid", model.category);

        values.put("tplid", model.tplId);
        values.put("status", model.operation);

        values.put("title", model.title);
        values.put("desc", model.desc);

        values.put("img", model.image);
        values.put("url", model.url);
        values.put("cmd", model.command);

        values.put("opentype", model.openType);

        JSONObject json = FavorModel.Feature.toJsonObject(model.feature, model.tplId);
        values.put("feature", json != null ? json.toString() : null);

        values.put("datatype", model.dataType);
        values.put("parent", model.parent);
        values.put("visible", model.visible);
        values.put("enable", model.enable);

        values.put("createtime", model.createTime);
        values.put("modifytime", model.modifyTime);
        values.put("visittime", model.syncTime);
        values.put("visits", Integer.valueOf(model.state));

        values.put("isfavored", Integer.valueOf(model.isFavored ? 1 : 0));
        values.put("uid", model.uid);

        return values;
    }

}
