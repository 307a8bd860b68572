/*
 * Parses one node's JSON into its ID, an optional list of related node IDs and a list of source
 * relations, and exposes them through getters. Every field starts null until parse runs. A JSON
 * list that is missing or empty is stored as null rather than as an empty list. An unknown ID
 * string aborts parsing with a JSONException, which can leave fields from earlier steps already
 * set.
 */
package com.baidu.searchbox.newtips.node;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新红点节点类，对应于一个UI元素，一个NewTipsNode可拥有一个或多个NodeSourceRelation,
 * 还可拥有其他若干个关联的节点。
 */
public class NewTipsNode {

    public static final boolean DEBUG = AppRuntime.DEBUG;

    // /////////节点数据
    // --节点ID
    private NewTipsNodeID mID;
    // --关联节点列表
    private List<NewTipsNodeID> mRelaNodeList;
    // --源列表
    private List<NodeSourceRelation> mSrcList;

    /**
     * 解析节点数据
     */
    public void parse(JSONObject jsonObj) throws JSONException {

        // 参数有效性检查
        if (jsonObj == null) {
            // Null input becomes a JSONException, the same failure type used for malformed data.
            throw new JSONException("NewTipsNode#parse: jsonObj is null!");
        }

        // 节点ID
        String nodeIDStr = jsonObj.getString("id");
        // "id" is required, because getString throws when it is absent. Matching ignores case, so
        // "browsermenu" gives BrowserMenu, and an unknown name yields null.
        mID = NewTipsNodeID.buildNodeType(nodeIDStr);
        if (mID == null) {
            throw new JSONException(
                    "NewTipsNode#parse: invalid nodeID! nodeIDStr=" + nodeIDStr);
        }

        // 关联节点列表
        JSONArray jaRelaNodes = jsonObj.optJSONArray("rela_nodes");
        // rela_nodes is optional: absent or empty leaves mRelaNodeList null, so callers of
        // getRelaNodeIds must check for null.
        if (jaRelaNodes != null && jaRelaNodes.length() != 0) {
            int relaNodeSize = jaRelaNodes.length();
            mRelaNodeList = new ArrayList<NewTipsNodeID>(relaNodeSize);
            for (int i = 0; i < relaNodeSize; i++) {
                // ID
                String relaNodeIDStr = jaRelaNodes.getString(i);
                NewTipsNodeID relaNodeID = NewTipsNodeID
                        .buildNodeType(relaNodeIDStr);
                // One unknown related ID fails the whole node, after mID has already been
                // assigned.
                if (relaNodeID == null) {
                    throw new JSONException(
                            "NewTipsNode#parse: invalid nodeID! typeStr="
                                    + relaNodeIDStr);
                }
                mRelaNodeList.add(relaNodeID);
            }
        } else {
            mRelaNodeList = null;
        }

        // 源列表
        JSONArray jaSrcs = jsonObj.getJSONArray("srcs");
        // Unlike rela_nodes, "srcs" is read with getJSONArray, which throws when the key is
        // missing; only an empty array reaches the null branch.
        if (jaSrcs != null && jaSrcs.length() != 0) {
            int srcSize = jaSrcs.length();
            mSrcList = new ArrayList<NodeSourceRelation>(srcSize);
            for (int i = 0; i < srcSize; i++) {
                // 解析单个源
                NodeSourceRelation srcRelaInfo = new NodeSourceRelation();
                // Each relation parses itself and throws on an unknown src name, ending the loop
                // with mSrcList partly filled.
                srcRelaInfo.parse(jaSrcs.getJSONObject(i));
                // 加入源列表
                mSrcList.add(srcRelaInfo);
            }
        } else {
            mSrcList = null;
        }
    }

    // /////////计算所需数据
    public boolean isSourceListEmpty() {
        // True both before parse has run and when srcs was empty.
        return mSrcList == null || mSrcList.isEmpty();
    }

    // /////////对象参数访问

    public NewTipsNodeID getNodeId() {
        return mID;
    }

    public List<NodeSourceRelation> getSources() {
        return mSrcList;
    }

    public List<NewTipsNodeID> getRelaNodeIds() {
        return mRelaNodeList;
    }

    public String toString() {
        StringBuilder strBuilder = new StringBuilder("NewTipsNode");
        strBuilder.append(":").append(" mID=").append(mID)
                .append(", mRelaNodeList=").append(mRelaNodeList)
                .append(", mSrcList=").append(mSrcList);
        return strBuilder.toString();
    }

}
