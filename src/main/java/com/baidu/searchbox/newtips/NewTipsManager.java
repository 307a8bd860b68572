/*
 * Singleton that keeps "new tips" state for UI nodes and tells them what tip to show. The
 * constructor subscribes three message types on RxBus with a scheduler built on one private
 * background HandlerThread, and the subscribers drop every message until init has built the node
 * store. A source change updates the per-source, per-node new flags and posts an ask for each
 * related node; an ask is answered by handleAskTips with a RefreshNodeMessage; a read message
 * clears a node's flags. release unsubscribes the instance and quits its thread, and the next
 * getInstance builds a fresh manager.
 */
package com.baidu.searchbox.newtips;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.newtips.message.AnswerUiNodeMessage;
import com.baidu.searchbox.newtips.message.AskUiNodeMessage;
import com.baidu.searchbox.newtips.message.ChangeSourceMessage;
import com.baidu.searchbox.newtips.message.RefreshNodeMessage;
import com.baidu.searchbox.newtips.message.ReadNodeMessage;
import com.baidu.searchbox.newtips.node.NewTipsNode;
import com.baidu.searchbox.newtips.node.NewTipsSource;
import com.baidu.searchbox.newtips.node.NodeSourceRelation;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;
import com.baidu.searchbox.newtips.type.NewTipsType;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public final class NewTipsManager {
    public static final boolean DEBUG = SearchBoxApp.DEBUG;
    private static NewTipsManager instance;
    /**
     * Package-visible so QuitHandlerTask can quit it from the work thread.
     */
    HandlerThread mHandlerThread;
    private boolean mIsInited;
    /**
     * Guards only mIsInited, which the subscribers read on the work thread.
     */
    private final Object mLock = new Object();
    /**
     * Null until init, which is why getNode and hasTips check it first.
     */
    private NewTipsDataHandler nodeStore;
    private Handler workHandler;

    private NewTipsManager() {
        // The first getWorkHandler call starts the thread, and all three subscriptions use
        // schedulers on that same looper.
        RxBus.subscribeOn(this, AnswerUiNodeMessage.class, AndroidSchedulers.from(getWorkHandler().getLooper()), new AskTipsSubscriber(this));
        RxBus.subscribeOn(this, ReadNodeMessage.class, AndroidSchedulers.from(getWorkHandler().getLooper()), new ReadNodeSubscriber(this));
        RxBus.subscribeOn(this, ChangeSourceMessage.class, AndroidSchedulers.from(getWorkHandler().getLooper()), new ChangeSourceSubscriber(this));
    }

    /**
     * Builds the manager on first use; after release, the next call builds a new one with new
     * subscriptions and a new thread.
     */
    public static synchronized NewTipsManager getInstance() {
        NewTipsManager newTipsManager;
        synchronized (NewTipsManager.class) {
            if (instance == null) {
                instance = new NewTipsManager();
            }
            newTipsManager = instance;
        }
        return newTipsManager;
    }

    /**
     * Only the first call, or the first after setInited(false), builds the store; the flag is set
     * before the post so that handlers run in response to it pass the isInited checks.
     */
    public void init(Context context) {
        if (!isInited()) {
            this.nodeStore = new NewTipsDataHandler(context);
            setInited(true);
            AskUiNodeMessage.postNull();
        }
    }

    public boolean isInited() {
        boolean inited;
        synchronized (this.mLock) {
            inited = this.mIsInited;
        }
        return inited;
    }

    public void setInited(boolean inited) {
        synchronized (this.mLock) {
            this.mIsInited = inited;
        }
    }

    /**
     * Works out the single tip to show for a node and sends it with RxBus.release. When no source
     * qualifies, a plain RefreshNodeMessage(nodeID) is sent instead.
     */
    void handleAskTips(AnswerUiNodeMessage message) {
        if (message == null) {
            if (DEBUG) {
                Log.w("DynaNewTipsManager", "onEventBackgroundThread(NewTipsAskTipsMessage): newTipsAskTipsMessage is null!");
            }
            return;
        }
        if (DEBUG) {
            Log.i("DynaNewTipsManager", "onEventBackgroundThread(NewTipsAskTipsMessage): newTipsAskTipsMessage=" + message);
        }
        NewTipsNodeID nodeID = message.nodeId;
        // The subscribers call this only after init, so nodeStore is set here.
        NewTipsNode newTipsNode = this.nodeStore.getNode(nodeID);
        // For an unknown node nothing is released at all, not even the plain refresh.
        if (newTipsNode == null) {
            if (DEBUG) {
                Log.w("DynaNewTipsManager", "onEventBackgroundThread(NewTipsAskTipsMessage): newTipsNode is null. nodeID=" + nodeID);
            }
        } else {
            // Opening a node marks all sources of each related node as not new, except that
            // BrowserMenuItem leaves BrowserMenu alone.
            List<NewTipsNodeID> relateNodeList = newTipsNode.getRelaNodeIds();
            if (relateNodeList != null && !relateNodeList.isEmpty()) {
                for (NewTipsNodeID rNodeID : relateNodeList) {
                    NewTipsNode rNode = this.nodeStore.getNode(rNodeID);
                    if (nodeID == NewTipsNodeID.BrowserMenuItem && rNodeID == NewTipsNodeID.BrowserMenu) {
                        if (DEBUG) {
                            Log.w("DynaNewTipsManager", "onEventBackgroundThread(NewTipsAskTipsMessage): BrowserMenuItem rela node  BrowserMenu, do not reset newtip, handle by browser toolbar itself.");
                        }
                    } else {
                        NewTipsDataManager.setAllSourcesNew(rNode, false);
                    }
                }
                if (DEBUG) {
                    Log.i("DynaNewTipsManager", "onEventBackgroundThread(NewTipsAskTipsMessage): close relate nodes. relateNodeList=" + relateNodeList);
                }
            }
            RefreshNodeMessage newTipsNodeMessage = null;
            // Sources are tried in list order and the first one that yields a message wins, so
            // with a DOT source of count 0 followed by a NUM source of count 150, the DOT is
            // skipped and the NUM gives "99+".
            if (!newTipsNode.isSourceListEmpty()) {
                for (NodeSourceRelation relation : newTipsNode.getSources()) {
                    NewTipsSourceProvider provider = NewTipsDataManager.getSourceProvider(relation.sourceId);
                    // The text is read for every type but is used only by TXT and TXT_RED_BG.
                    String txt = provider.getText();
                    boolean isNew = NewTipsDataManager.isNodeNew(relation.sourceId, nodeID);
                    switch (relation.tipsType) {
                        case TXT:
                            if (!TextUtils.isEmpty(txt) && isNew) {
                                newTipsNodeMessage = new RefreshNodeMessage(nodeID, NewTipsType.TXT, txt);
                                break;
                            }
                            break;
                        // TIME and NUM depend only on a positive count and ignore the new flag,
                        // while TXT, TXT_RED_BG and DOT also require the source to be new for this
                        // node.
                        case TIME:
                            if (provider.getCount() > 0) {
                                newTipsNodeMessage = new RefreshNodeMessage(nodeID, NewTipsType.TIME);
                                break;
                            }
                            break;
                        case NUM: {
                            int count = provider.getCount();
                            if (count > 0) {
                                // Counts above 99 are capped for display: 7 shows "7", 150 shows
                                // "99+".
                                newTipsNodeMessage = new RefreshNodeMessage(nodeID, NewTipsType.NUM, count > 99 ? "99+" : String.valueOf(count));
                                break;
                            }
                            break;
                        }
                        case DOT: {
                            int count = provider.getCount();
                            if (isNew && count > 0) {
                                newTipsNodeMessage = new RefreshNodeMessage(nodeID, NewTipsType.DOT);
                                break;
                            }
                            break;
                        }
                        case TXT_RED_BG:
                            if (!TextUtils.isEmpty(txt) && isNew) {
                                newTipsNodeMessage = new RefreshNodeMessage(nodeID, NewTipsType.TXT_RED_BG, txt);
                                break;
                            }
                            break;
                        default:
                            if (DEBUG) {
                                Log.w("DynaNewTipsManager", "onEventBackgroundThread(NewTipsAskTipsMessage): invalid tips type. tipsType=" + relation.tipsType);
                            }
                            break;
                    }
                    if (newTipsNodeMessage != null) {
                        // The chosen source's dismissFlag goes with the message.
                        newTipsNodeMessage.setRefreshFlag(relation.dismissFlag);
                        break;
                    }
                }
            }
            if (newTipsNodeMessage == null) {
                newTipsNodeMessage = new RefreshNodeMessage(nodeID);
            }
            if (DEBUG) {
                Log.i("DynaNewTipsManager", "onEventBackgroundThread(NewTipsAskTipsMessage): newTipsNodeMessage=" + newTipsNodeMessage);
            }
            RxBus.release(newTipsNodeMessage);
        }
    }

    /**
     * Only a message whose mIsNew is false does anything: it marks every source of the node as not
     * new.
     */
    public void handleReadNode(ReadNodeMessage message) {
        if (message == null) {
            if (DEBUG) {
                Log.w("DynaNewTipsManager", "onEventBackgroundThread(NewTipsReadNodeMessage): newTipsReadNodeMessage is null!");
            }
            return;
        }
        if (DEBUG) {
            Log.i("DynaNewTipsManager", "onEventBackgroundThread(NewTipsReadNodeMessage): newTipsReadNodeMessage=" + message);
        }
        NewTipsNodeID nodeID = message.nodeId;
        boolean isNew = message.mIsNew;
        if (!isNew) {
            NewTipsNode newTipsNode = this.nodeStore.getNode(nodeID);
            NewTipsDataManager.setAllSourcesNew(newTipsNode, false);
        }
    }

    /**
     * Ignores unknown sources and sources with no nodes; otherwise it sets one new flag for every
     * node of the source and posts an ask for each.
     */
    public void handleChangeSource(ChangeSourceMessage message) {
        if (message == null) {
            if (DEBUG) {
                Log.w("DynaNewTipsManager", "onEventBackgroundThread(NewTipsChangeSourceMessage): newTipsChangeSourceMessage is null!");
            }
            return;
        }
        if (DEBUG) {
            Log.i("DynaNewTipsManager", "onEventBackgroundThread(NewTipsChangeSourceMessage): newTipsChangeSourceMessage=" + message);
        }
        NewTipsSource newTipsSrc = this.nodeStore.getSource(message.sourceId);
        if (newTipsSrc == null || newTipsSrc.isNodeListEmpty()) {
            if (DEBUG) {
                Log.w("DynaNewTipsManager", "onEventBackgroundThread(NewTipsChangeSourceMessage): no nodelist. newTipsSrc=" + newTipsSrc);
            }
            return;
        }
        boolean isNew = true;
        // A reset takes the source's current isNew without calling updateState; otherwise
        // updateState 0 means nothing changed and stops here, 1 means new, and any other value,
        // such as 2, means not new.
        if (message.resetData) {
            isNew = newTipsSrc.isNew();
        } else {
            int updateFlag = newTipsSrc.updateState();
            if (DEBUG) {
                Log.i("DynaNewTipsManager", "onEventBackgroundThread(NewTipsChangeSourceMessage): updateFlag=" + updateFlag);
            }
            if (updateFlag == 0) {
                return;
            }
            if (updateFlag == 1) {
                isNew = true;
            } else {
                isNew = false;
            }
        }
        NewTipsSourceID sourceID = newTipsSrc.getSourceId();
        List<NewTipsNodeID> relaNodeIdList = newTipsSrc.getNodes();
        for (NewTipsNodeID nodeId : relaNodeIdList) {
            // The flag is stored before the post, so a tip computed in response to it sees the new
            // value.
            NewTipsDataManager.setNodeNew(sourceID, nodeId, isNew);
            AskUiNodeMessage.post(nodeId);
        }
    }

    /**
     * Returns false before init; afterwards the store decides from its defaults.
     */
    public boolean hasTips(NewTipsSourceID sourceID, NewTipsNodeID nodeID) {
        if (this.nodeStore != null) {
            return this.nodeStore.isNewByDefault(sourceID, nodeID);
        }
        return false;
    }

    /**
     * Synchronized so concurrent first calls start only one thread; the second HandlerThread
     * argument is the thread's priority.
     */
    private synchronized Handler getWorkHandler() {
        if (this.workHandler == null) {
            this.mHandlerThread = new HandlerThread("DynaNewTipsManager#work handler thread", 10);
            this.mHandlerThread.start();
            this.workHandler = new Handler(this.mHandlerThread.getLooper());
        }
        return this.workHandler;
    }

    /**
     * The instance is cleared under the class lock so later getInstance calls build a new manager,
     * while unsubscribing and quitting happen outside it.
     */
    public static void release() {
        NewTipsManager local;
        synchronized (NewTipsManager.class) {
            local = instance;
            instance = null;
        }
        if (local != null) {
            RxBus.unregisterAll(local);
            local.quitWorkThread();
        }
    }

    /**
     * The quit is posted rather than called directly, so work already queued on the thread runs
     * before it stops.
     */
    private synchronized void quitWorkThread() {
        if (this.mHandlerThread != null) {
            Handler handler = this.workHandler;
            if (handler == null) {
                handler = new Handler(this.mHandlerThread.getLooper());
            }
            handler.post(new QuitHandlerTask(this));
        }
    }

    public NewTipsNode getNode(NewTipsNodeID nodeID) {
        if (this.nodeStore == null) {
            return null;
        }
        return this.nodeStore.getNode(nodeID);
    }
}
