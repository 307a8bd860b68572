/*
 * Plain value pairing a node ID with an isNew flag, plus a toString for logging. Unlike the other
 * message classes, it has no static method that posts itself to RxBus.
 */
package com.baidu.searchbox.newtips.message;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;

public class ReadNodeMessage {

    public final static boolean DEBUG = AppRuntime.DEBUG;

    public NewTipsNodeID nodeId;
    public boolean mIsNew;

    public ReadNodeMessage(NewTipsNodeID nodeID, boolean isNew) {
        nodeId = nodeID;
        mIsNew = isNew;
    }

    public String toString() {
        StringBuilder strBuilder = new StringBuilder("NewTipsReadNodeMessage");
        strBuilder.append("#mNodeID=").append(nodeId).
                append(", mIsNew=").append(mIsNew);
        return strBuilder.toString();
    }
}
