/*
 * Carries one node ID as an RxBus event that answers a node show/hide query. The static post
 * builds the message, logs it when DEBUG is set, and then releases it to the bus.
 */
package com.baidu.searchbox.newtips.message;

import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;

/**
 * 用于应答几个特定的节点显示/隐藏操作
 */
public class AnswerUiNodeMessage {

    public final static boolean DEBUG = AppRuntime.DEBUG;

    public NewTipsNodeID nodeId;

    public AnswerUiNodeMessage(NewTipsNodeID nodeID) {
        nodeId = nodeID;
    }

    public String toString() {
        StringBuilder strBuilder = new StringBuilder("NewTipsAnswerUiNodeMessage");
        strBuilder.append(":").append(" mNodeID=").append(nodeId);
        return strBuilder.toString();
    }

    /**
     * Builds and sends the message right away; a null nodeID is passed through into the message
     * unchanged.
     */
    public static void post(NewTipsNodeID nodeID) {
        AnswerUiNodeMessage msg = new AnswerUiNodeMessage(nodeID);

        if (DEBUG) {
            Log.i("NewTipsAnswerUiNodeMessage",
                    "postAskTipsMessage: newTipsAskTipsMessage=" + msg);
        }
        RxBus.release(msg);
    }
}
