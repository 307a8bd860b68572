/*
 * Holds one node-to-source link parsed from JSON: the source ID, how the tip is shown, and two
 * flags. parse requires a known "src" name and throws JSONException otherwise, while the other
 * keys are optional and fall back to defaults.
 */
package com.baidu.searchbox.newtips.node;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;
import com.baidu.searchbox.newtips.type.NewTipsType;

import org.json.JSONException;
import org.json.JSONObject;

public class NodeSourceRelation {

    public static final boolean DEBUG = AppRuntime.DEBUG;
    /**
     * 精简：节点和源之间的关系
     */
    public NewTipsSourceID sourceId;
    /**
     * A missing or unknown "type" becomes NO through buildTipsType, so this is non-null after
     * parse.
     */
    public NewTipsType tipsType;
    public boolean status; // 是否有值
    public boolean dismissFlag; // 非0状态是否执行红点消除

    public void parse(JSONObject jsonObj) throws JSONException {

        // 参数有效性检查
        if (jsonObj == null) {
            throw new JSONException(
                    "NodeSrcRelaInfo#parse: jsonObj is null!");
        }

        // 源ID解析
        String sourceIdStr = jsonObj.getString("src");
        // Matching ignores case; an unknown name yields null and fails the parse.
        sourceId = NewTipsSourceID.buildSourceType(sourceIdStr);
        if (sourceId == null) {
            throw new JSONException(
                    "NodeSrcRelaInfo#parse: invalid srcID! srcIDStr="
                            + sourceIdStr);
        }

        // 新红点类型
        tipsType = NewTipsType.buildTipsType(jsonObj
                .optString("type"));
        // optBoolean gives false when a key is absent; neither flag appears in toString.
        status = jsonObj.optBoolean("status");
        dismissFlag = jsonObj.optBoolean("dismiss_flag");
    }

    public String toString() {
        StringBuilder strBuilder = new StringBuilder("NodeSrcRelaInfo");
        strBuilder.append("#mSrcID=").append(sourceId).append(", mTipsType=")
                .append(tipsType);
        return strBuilder.toString();
    }

}
