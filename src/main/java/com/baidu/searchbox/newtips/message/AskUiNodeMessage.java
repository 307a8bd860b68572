/*
 * Bus event about a node's red-dot removal, carrying either one node ID or none. The static post
 * methods build the message, log it when DEBUG is set, and release it on RxBus.
 */
package com.baidu.searchbox.newtips.message;

import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;

/**
 * 用于询问几个特定的节点的红点消除
 */
public class AskUiNodeMessage {

    public final static boolean DEBUG = AppRuntime.DEBUG;

    /**
     * Stays null when built with the no-argument constructor or through postNull; isNodeIdNull
     * reports this case to receivers.
     */
    public NewTipsNodeID nodeId = null;

    public AskUiNodeMessage() {
    }

    public AskUiNodeMessage(NewTipsNodeID nodeID) {
        nodeId = nodeID;
    }

    public boolean isNodeIdNull() {
        return nodeId == null;
    }

    public String toString() {
        StringBuilder strBuilder = new StringBuilder("NewTipsAskUiNodeMessage");
        strBuilder.append("#mNodeID=").append(nodeId);
        return strBuilder.toString();
    }

    /**
     * Same as post(null): sends a message whose nodeId is null.
     */
    public static void postNull() {
        post(null);
    }

    public static void post(NewTipsNodeID nodeID) {
        AskUiNodeMessage msg = new AskUiNodeMessage(nodeID);

        if (DEBUG) {
            Log.i("NewTipsAskUiNodeMessage",
                    "postAskUiNodeMessage: newTipsAskUiNodeMessage=" + msg);
        }
        RxBus.release(msg);
    }
}
