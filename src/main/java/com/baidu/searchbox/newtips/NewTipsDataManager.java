/*
 * Keeps per-source, per-node new flags in a private SharedPreferences file and picks the provider
 * object that computes each source's count and text. Reading a flag falls back to the tip
 * manager's hasTips answer only when nothing has been stored for that pair, so any earlier write
 * overrides the default. setAllSourcesNew writes the same flag under every source a node lists.
 * getSourceProvider builds a new provider object on each call rather than caching one.
 */
package com.baidu.searchbox.newtips;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.newtips.node.NewTipsNode;
import com.baidu.searchbox.newtips.node.NodeSourceRelation;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;

import java.util.List;

public final class NewTipsDataManager {

    public static final boolean DEBUG = AppRuntime.DEBUG;

    /**
     * Every read and write goes through this one file, opened from the app context.
     */
    private static SharedPreferences getSharedPreferences() {
        return AppRuntime.getAppContext().getSharedPreferences("dyna_new_tips_prefs",
                Context.MODE_PRIVATE);
    }

    /**
     * Example: source and node IDs whose strings are S and N give new_tips_new_S_N; a null ID
     * becomes the text null inside the key.
     */
    private static String buildPrefKey(NewTipsSourceID srcID, NewTipsNodeID nodeId) {
        return "new_tips_new_" + srcID + "_" + nodeId;
    }

    public static void setNodeNew(NewTipsSourceID srcID, NewTipsNodeID nodeId, boolean isNew) {
        String prefName = buildPrefKey(srcID, nodeId);
        final Editor editor = getSharedPreferences().edit();
        editor.putBoolean(prefName, isNew);
        // commit writes the file synchronously on the calling thread before returning.
        editor.commit();
    }

    public static boolean isNodeNew(NewTipsSourceID srcID, NewTipsNodeID nodeId) {
        String prefName = buildPrefKey(srcID, nodeId);
        // The fallback is computed on every call, even when a stored value will be returned
        // instead.
        boolean defaltstatus = NewTipsManager.getInstance().hasTips(srcID, nodeId);
        if (DEBUG) {
            Log.i("NewTipsDataManager", "isNodeNew src:" + srcID + ",node:" + nodeId + ",defaltstatus:" + defaltstatus);

        }
        return getSharedPreferences().getBoolean(prefName, defaltstatus);
    }

    public static void setAllSourcesNew(NewTipsNode newTipsNode, boolean isNew) {
        // A null node or one with no sources writes nothing.
        if (newTipsNode == null || newTipsNode.isSourceListEmpty()) {
            if (DEBUG) {
                Log.w("NewTipsDataManager", "setNewTipsSrcNode: newTipsNode src is empty");
            }
            return;
        }

        NewTipsNodeID nodeId = newTipsNode.getNodeId();
        List<NodeSourceRelation> sources = newTipsNode.getSources();
        // Each listed relation gets its own key under this node, all set to the same value.
        for (NodeSourceRelation source : sources) {
            setNodeNew(source.sourceId, nodeId, isNew);
        }
    }

    public static NewTipsSourceProvider getSourceProvider(NewTipsSourceID srcId) {
        NewTipsSourceProvider provider = null;
        // Switching on a null ID throws NullPointerException before any case runs.
        switch (srcId) {
            case Downloading:
                provider = new DownloadingSourceProvider();
                break;
            case DownloadUnread:
                provider = new DownloadUnreadSourceProvider();
                break;
            case UpdateInSettingItem:
                provider = new UpdateInSettingSourceProvider();
                break;
            case UpdateInAccountHandleItem:
                provider = new UpdateInAccountHandleSourceProvider();      
                break;
            case UpdateInVoiceLoginItem: 
                provider = new UpdateInVoiceLoginSourceProvider(); 
                break;
            case MyOrder:
                provider = new MyOrderSourceProvider();
                break;
            case MyRobot:
                provider = new MyRobotSourceProvider();
                break;
            case MyCard:
                provider = new MyCardSourceProvider();
                break;
            case MyCoupon:
                provider = new MyCouponSourceProvider();
                break;
            // Any other source ID gets no provider, so the caller receives null.
            default:
                if (DEBUG) {
                    Log.w("NewTipsDataManager", "getNewTipsSrcProvider: invalid srcID. srcID=" + srcId);
                }
                break;
        }
        return provider;
    }
}
