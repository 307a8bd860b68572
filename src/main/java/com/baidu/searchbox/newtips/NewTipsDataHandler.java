/*
 * Loads the tip configuration JSON from the app assets at construction and indexes it three ways:
 * node ID to node, source ID to a source object collecting the nodes that use it, and a
 * node-plus-source key to that pair's default new status. Later lookups only read these maps. When
 * the config is empty or throws while parsing, the node and source maps end up null, so getNode
 * returns null, while getSource retries the asset load once before giving up.
 */
package com.baidu.searchbox.newtips;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.newtips.node.NewTipsNode;
import com.baidu.searchbox.newtips.node.NewTipsSource;
import com.baidu.searchbox.newtips.node.NodeSourceRelation;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;
import com.baidu.searchbox.util.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTipsDataHandler {
    public static final boolean DEBUG = AppRuntime.DEBUG;
    /**
     * Created lazily on the first parsed node, so it stays null when the nodes array is empty or
     * parsing failed.
     */
    private Map<NewTipsNodeID, NewTipsNode> nodeMap;
    /**
     * One entry per distinct source ID; a source named by two nodes gets a single source object
     * holding both node IDs.
     */
    private Map<NewTipsSourceID, NewTipsSource> sourceMap;
    /**
     * Keyed by the node ID string joined directly to the source ID string with no separator,
     * valued by the relation's status.
     */
    private Map<String, Boolean> defaultStatusMap;

    public NewTipsDataHandler(Context context) {
        init(context);
    }

    private void init(Context context) {
        // The asset path is fixed; an empty read goes to the empty branch of parseConfig and
        // leaves every map null.
        parseConfig(FileUtils.readAssetFile(context, "preset/newtips/new_tips_conf.json"));
    }

    private boolean parseConfig(String configStr) {
        if (!TextUtils.isEmpty(configStr)) {
            if (DEBUG) {
                Log.i("NewTipsDataHandler", "parseConfig: configStr=" + configStr);
            }

            try {
                // A missing "nodes" key or a non-array value throws JSONException, which lands in
                // the catch below.
                JSONArray nodeArray = new JSONObject(configStr).getJSONArray("nodes");
                if (nodeArray.length() > 0) {
                    for (int i = 0; i < nodeArray.length(); i++) {
                        JSONObject nodeJSon = nodeArray.getJSONObject(i);
                        NewTipsNode node = new NewTipsNode();
                        node.parse(nodeJSon);
                        NewTipsNodeID nodeId = node.getNodeId();
                        // 1st:产生nodeid -> newtipsnode map
                        if (nodeMap == null) {
                            nodeMap = new HashMap<>();
                        }
                        // A later node with the same ID replaces the earlier one here, though its
                        // sources are still added to the source map.
                        nodeMap.put(nodeId, node);

                        // 2nd:产生srcid -> nodelist map
                        List<NodeSourceRelation> sources = node.getSources();
                        if (sources != null) {
                            for (NodeSourceRelation source : sources) {
                                // Relations without a source ID are skipped, so they reach neither
                                // the source map nor the default status map.
                                if (source != null && source.sourceId != null) {
                                    if (sourceMap == null) {
                                        sourceMap = new HashMap<>();
                                    }
                                    // Reusing the existing entry is what gathers every node naming
                                    // this source under one source object.
                                    NewTipsSource newTipsSrc = sourceMap.get(source.sourceId);
                                    if (newTipsSrc == null) {
                                        newTipsSrc = new NewTipsSource(source.sourceId);
                                        sourceMap.put(source.sourceId, newTipsSrc);
                                    }
                                    newTipsSrc.addNode(nodeId);
                                    if (defaultStatusMap == null) {
                                        defaultStatusMap = new HashMap<>();
                                    }
                                    if (nodeId != null && source != null) {
                                        // Example: a node ID whose string is A with a source whose
                                        // string is B gives key AB, which isNewByDefault rebuilds
                                        // in the same order.
                                        defaultStatusMap.put(
                                                nodeId.toString() + source.sourceId.toString(),
                                                source.status);
                                    }
                                }
                            }
                        }
                    }
                }

                if (DEBUG) {
                    Log.i("NewTipsDataHandler",
                            "parseConfigIni: mNewTipsNodeMap=" + nodeMap + ", mNewTipsSrcMap="
                                    + sourceMap);
                }
                // Returns true even when the nodes array is empty and nothing was stored.
                return true;
            } catch (JSONException e) {
                // config parse failed
                nodeMap = null;
                sourceMap = null;
                if (DEBUG) {
                    Log.w("NewTipsDataHandler", "parseConfigIni: configStr JSONException", e);
                }
            }
        } else {
            if (DEBUG) {
                Log.w("NewTipsDataHandler", "parseConfig: configStr is empty.");
            }
        }
        return false;
    }

    /**
     * Returns null when no configuration was loaded.
     */
    public NewTipsNode getNode(NewTipsNodeID nodeId) {
        return nodeMap == null ? null : nodeMap.get(nodeId);
    }

    public NewTipsSource getSource(NewTipsSourceID srcID) {
        // Unlike getNode, a missing source map triggers a fresh load through the app context; if
        // that still yields nothing, null is returned.
        if (sourceMap == null) {
            init(AppRuntime.getAppContext());
            if (sourceMap == null) {
                return null;
            }
        }
        return sourceMap.get(srcID);
    }

    /**
     * Any null argument, missing map or missing entry gives false.
     */
    public boolean isNewByDefault(NewTipsSourceID source, NewTipsNodeID key) {
        if (defaultStatusMap != null && source != null && key != null) {
            // Checking for null first keeps the return below from unboxing a null Boolean.
            if (defaultStatusMap.get(key.toString() + source.toString()) != null) {
                return defaultStatusMap.get(key.toString() + source.toString());
            }
        }
        return false;
    }
}
