/*
 * Tells a node to redraw, carrying the display type and optional text. The shorter constructors
 * chain into the three-argument one, defaulting the type to NO and the text to null. refreshFlag
 * is a separate mutable flag set after construction, and toString leaves it out.
 */
package com.baidu.searchbox.newtips.message;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;
import com.baidu.searchbox.newtips.type.NewTipsType;

/**
 * 节点红点刷新携带刷新状态的消息：告知某节点刷新显示状态。
 */
public class RefreshNodeMessage {

    public final static boolean DEBUG = AppRuntime.DEBUG;

    public NewTipsNodeID nodeId;
    public NewTipsType tipType;
    public String newText;
    /**
     * Starts false, is never set by a constructor, and changes only through setRefreshFlag.
     */
    private boolean refreshFlag;

    /**
     * For example, new RefreshNodeMessage(id) gives tipType NO and newText null.
     */
    public RefreshNodeMessage(NewTipsNodeID nodeID) {
        this(nodeID, NewTipsType.NO, null);
    }

    public RefreshNodeMessage(NewTipsNodeID nodeId, NewTipsType tipType) {
        this(nodeId, tipType, null);
    }

    public RefreshNodeMessage(NewTipsNodeID nodeID, NewTipsType type, String txt) {
        nodeId = nodeID;
        tipType = type;
        newText = txt;
    }

    public void setRefreshFlag(boolean flag) {
        refreshFlag = flag;
    }

    public boolean getRefreshFlag() {
        return refreshFlag;
    }

    public NewTipsType getTipType() {
        return tipType;
    }

    public String toString() {
        StringBuilder strBuilder = new StringBuilder("NewTipsRefreshNodeMessage");
        strBuilder.append("#mNodeID=").append(nodeId).
                append(", mTipType=").append(tipType).
                append(", mNewText=").append(newText);
        return strBuilder.toString();
    }
}
