/*
 * Base class for one screen's tip display: a subclass adds the node IDs it shows, answers
 * isNodeAvailable and overrides the drawing hooks. register subscribes to ask messages through
 * subscribeIo and to refresh messages through subscribeMain, then posts an answer message for each
 * available node. A refresh message picks a show or hide hook by its tip type and is stored per
 * node, so readNode can later clear the same style. unregister drops every subscription owned by
 * this handler.
 */
package com.baidu.searchbox.newtips;

import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.newtips.message.AnswerUiNodeMessage;
import com.baidu.searchbox.newtips.message.AskUiNodeMessage;
import com.baidu.searchbox.newtips.message.ReadNodeMessage;
import com.baidu.searchbox.newtips.message.RefreshNodeMessage;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;
import com.baidu.searchbox.newtips.type.NewTipsType;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * UI界面处理的相关事务
 *
 *
 */
public class NewTipsUiHandler {
    public static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;

    /**
     * Keys are the nodes this handler manages; each value is the last refresh message applied to
     * that node, or null until one arrives.
     */
    private Map<NewTipsNodeID, RefreshNodeMessage> nodeMessageMap;
    
    /**
     * 添加要处理的节点
     *
     * @param nodeId
     */
    public NewTipsUiHandler addNode(NewTipsNodeID nodeId) {
        // Returns this so calls chain; adding an ID again resets its stored message to null.
        if (nodeMessageMap == null) {
            nodeMessageMap = new HashMap<NewTipsNodeID, RefreshNodeMessage>();
        }

        nodeMessageMap.put(nodeId, null);
        return this;
    }

    /**
     *  订阅ask fresh消息
     */
    public void register() {
        RxBus.subscribeIo(this, AskUiNodeMessage.class, new NewTipsAskUiNodeSubscriber(this));
        // Subscribing before refreshing means answers posted now can be handled; addNode must run
        // before register for a node to be answered here.
        RxBus.subscribeMain(this, RefreshNodeMessage.class, new NewTipsRefreshNodeSubscriber(this));
        refreshAllNodes();
    }

    /**
     * 退订所有消息
     */
    public void unregister() {
        RxBus.unregisterAll(this);
    }

    /**
     * refresh节点消息 需要运行在主线程
     *
     * @param newTipsRefreshNodeMessage
     */
    public void onRefreshNodeMessage(RefreshNodeMessage newTipsRefreshNodeMessage) {
        if (newTipsRefreshNodeMessage == null) {
            if (DEBUG) {
                Log.w("NewTipsUiHandler",
                        "onEventMainThread(NewTipsRefreshNodeMessage): this=" + this
                                + ", newTipsRefreshNodeMessage is null!");
            }
            return;
        }

        if (DEBUG) {
            Log.i("NewTipsUiHandler", "onEventMainThread(NewTipsRefreshNodeMessage): this="
                    + this + ", newTipsRefreshNodeMessage=" + newTipsRefreshNodeMessage);
        }

        NewTipsNodeID nodeId = newTipsRefreshNodeMessage.nodeId;
        // Messages for nodes this handler does not accept are ignored and not stored.
        if (isNodeAvailable(nodeId)) {

            //显示的属性
            if (NewTipsType.DOT == newTipsRefreshNodeMessage.tipType) {
                showDot(nodeId);
            } else if (NewTipsType.NUM == newTipsRefreshNodeMessage.tipType) {
                showNum(nodeId, newTipsRefreshNodeMessage.newText);
            } else if (NewTipsType.TXT == newTipsRefreshNodeMessage.tipType) {
                showTxt(nodeId, newTipsRefreshNodeMessage.newText);
            } else if (NewTipsType.TXT_RED_BG == newTipsRefreshNodeMessage.tipType) {
                showTxtRedBg(nodeId, newTipsRefreshNodeMessage.newText);
            } else if (NewTipsType.TIME == newTipsRefreshNodeMessage.tipType) {
                showTime(nodeId);
            } else {
                //隐藏的属性
                hideTips(nodeId);
            }

            // Stored after drawing so readNode knows which style to clear for this node.
            nodeMessageMap.put(nodeId,newTipsRefreshNodeMessage);
        }
    }

    /**
     * ask 节点消息，需要运行在任意线程
     *
     * @param newTipsAskUiNodeMessage
     */
    public void onAskUiNodeMessage(AskUiNodeMessage newTipsAskUiNodeMessage) {
        if (newTipsAskUiNodeMessage == null) {
            if (DEBUG) {
                Log.w("NewTipsUiHandler",
                        "onEventBackgroundThread(NewTipsAskUiNodeMessage): this=" + this
                                + ", newTipsAskUiNodeMessage is null!");
            }
            return;
        }
        if (DEBUG) {
            Log.i("NewTipsUiHandler", "onEventBackgroundThread(NewTipsAskUiNodeMessage): this="
                    + this + ", newTipsAskUiNodeMessage=" + newTipsAskUiNodeMessage);
        }

        // 回应为null，更新所有节点
        if (newTipsAskUiNodeMessage.isNodeIdNull()) {
            // An ask without a node ID makes this handler answer for every available node it
            // manages.
            this.refreshAllNodes();
        } else {
            // An ask for a specific node is answered only when this handler accepts that node.
            if (isNodeAvailable(newTipsAskUiNodeMessage.nodeId)) {
                //更新lifecycle管理的节点
                AnswerUiNodeMessage.post(newTipsAskUiNodeMessage.nodeId);
            }
        }
    }

    /**
     * 更新所有节点
     */
    private void refreshAllNodes() {
        if (nodeMessageMap == null || nodeMessageMap.isEmpty()) {
            return;
        }

        // Only IDs added through addNode are visited, and isNodeAvailable filters them further.
        for(NewTipsNodeID id : nodeMessageMap.keySet()) {
            if (isNodeAvailable(id)) {
                //更新lifecycle管理的节点
                AnswerUiNodeMessage.post(id);
            }
        }
    }


    /**
     * 读取newtip
     *
     * 读取成功后会post newtip read消息
     * @param nodeId
     */
    public void readNode(NewTipsNodeID nodeId) {
        if (nodeMessageMap != null) {
            RefreshNodeMessage message = nodeMessageMap.get(nodeId);
            // Only a stored message with its refresh flag set clears the display: DOT, NO and NUM
            // are hidden, text styles are redrawn with null text, and TIME is left as it is.
            if (message != null && message.getRefreshFlag()) {
                NewTipsType type = message.getTipType();
                if (type == NewTipsType.DOT || type == NewTipsType.NO
                        ||  type == NewTipsType.NUM) {
                    hideTips(nodeId);
                } else if (type == NewTipsType.TXT) {
                    showTxt(nodeId, null);
                } else if (type == NewTipsType.TXT_RED_BG) {
                    showTxtRedBg(nodeId, null);
                }
            }

        }

        // The read message is released even when the node is not managed here or had no stored
        // message.
        ReadNodeMessage newTipsReadNodeMessage = new ReadNodeMessage(nodeId, false);
        if (DEBUG) {
            Log.i("NewTipsUiHandler", "readNewTips: newTipsReadNodeMessage=" + newTipsReadNodeMessage);
        }
        RxBus.release(newTipsReadNodeMessage);
    }


    //=====子类实现
    protected boolean isNodeAvailable(NewTipsNodeID nodeId) { return false; }

    /**
     * Drawing hooks do nothing by default; a subclass overrides the styles it supports, and
     * isNodeAvailable above rejects every node unless overridden.
     */
    protected void showDot(NewTipsNodeID nodeId) {}

    protected void showNum(NewTipsNodeID nodeId,String newText) {}

    protected void showTxt(NewTipsNodeID nodeId,String newText) {}

    protected void showTxtRedBg(NewTipsNodeID nodeId,String newText) {}

    protected void showTime(NewTipsNodeID nodeId) {}

    protected void hideTips(NewTipsNodeID nodeId) {}

    @Override
    public String toString() {
        return "NewTipsUiHandler#mNodeMap=" + nodeMessageMap;
    }
}
