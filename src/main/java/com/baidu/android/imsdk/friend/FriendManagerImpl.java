/*
 * Runs the friend and friend-group operations through one process-wide instance. Each request
 * first registers its listener with ListenerManager to get an id, then checks its arguments and
 * the login state. It then either starts a service with a method intent that carries that id, or
 * answers at once through the matching on...Result method. Each result method removes the listener
 * under that id before calling it, and the add-friend and confirm results also update the friend
 * database first. The constructor registers the request message classes with MessageFactory. It
 * also registers a Dispatcher listener that updates friend status from incoming notifications and
 * tells every registered IFriendChangeListener.
 */
package com.baidu.android.imsdk.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.imsdk.IMConstants;
import com.baidu.android.imsdk.IMListener;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.chatmessage.db.ChatMessageDBManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.friend.db.FriendDBManager;
import com.baidu.android.imsdk.friend.request.IMAddFriendMsg;
import com.baidu.android.imsdk.friend.request.IMAssignGroupFriendMsg;
import com.baidu.android.imsdk.friend.request.IMConfirmFriendMsg;
import com.baidu.android.imsdk.friend.request.IMCreateFriendGroup;
import com.baidu.android.imsdk.friend.request.IMDelFriendMsg;
import com.baidu.android.imsdk.friend.request.IMDropFriendGroupMsg;
import com.baidu.android.imsdk.friend.request.IMGetFriendListMsg;
import com.baidu.android.imsdk.friend.request.IMModifyFriendGroupMsg;
import com.baidu.android.imsdk.friend.request.IMQueryFriendGroupMemberMsg;
import com.baidu.android.imsdk.friend.request.IMQueryFriendGroupMsg;
import com.baidu.android.imsdk.internal.Dispatcher;
import com.baidu.android.imsdk.internal.ListenerManager;
import com.baidu.android.imsdk.internal.MessageFactory;
import com.baidu.android.imsdk.utils.FriendListUtils;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class FriendManagerImpl {
    
    static final String TAG = FriendManagerImpl.class.getSimpleName();
    
    /**
     * This is static and set only when the instance is first created, so the context passed to any
     * later getInstance call is ignored. Every database, login and service call below uses this
     * one context.
     */
    static Context mContext;

    /**
     * init
     */
    private FriendManagerImpl() {
        // The list is created before the Dispatcher listener is registered, because that listener
        // iterates over it.
        mFriendChangeListeners = new ArrayList<IFriendChangeListener>();
        // 注册消息创建类
        Class<?>[] messageClass = { IMAddFriendMsg.class, IMAssignGroupFriendMsg.class, IMConfirmFriendMsg.class,
                IMCreateFriendGroup.class, IMDelFriendMsg.class, IMDropFriendGroupMsg.class, IMGetFriendListMsg.class,
                IMModifyFriendGroupMsg.class, IMQueryFriendGroupMemberMsg.class, IMQueryFriendGroupMsg.class };

        // The numbers are paired by index with messageClass, so both arrays must keep the same
        // length and order. The request methods pass the same numbers to
        // Utility.creatMethodIntent; for example, 58 pairs with IMDelFriendMsg and is used by
        // delFriend.
        int[] messageType = { 53, 125, 68, 120, 58, 121, 54, 122, 124, 123 };

        for (int i = 0; i < messageClass.length; i++) {
            MessageFactory.getInstance().addType(messageType[i], messageClass[i]);
        }
        Dispatcher.MsgListener msgListener = new Dispatcher.MsgListener() {

            @Override
            public void dealMessage(int event_type, ChatMsg msg) {
                LogUtils.d(TAG, "dealMessage "
                        + (msg == null ? null : " msgs size is" + msg.toString()));

                if (null != msg) {
                    // Notify command 0 only sets the sender's reverse status to 1, while command 1
                    // sets both the friend status and the reverse status to 0. Any other command
                    // leaves the database unchanged.
                    if (msg.getNotifyCmd() == 0) {
                        FriendDBManager.getInstance(mContext).updateUserStatusReverse(msg.getFromUser(), 1);
                    } else if (msg.getNotifyCmd() == 1) {
                        FriendDBManager.getInstance(mContext).updateFriendStatus(msg.getFromUser(), 0);
                        FriendDBManager.getInstance(mContext).updateUserStatusReverse(msg.getFromUser(), 0);
                    }

                    // The change listeners are told for every non-null message, whatever its
                    // notify command, so they may fire even when nothing in the database changed.
                    if (mFriendChangeListeners.size() > 0) {
                        for (IFriendChangeListener friendChangeListener : mFriendChangeListeners) {
                            if (friendChangeListener != null) {
                                friendChangeListener.onFriendChangeResult();
                            }
                        }
                    }
                }
            }

            @Override
            public void dealMessage(int type, ArrayList<ChatMsg> msgs) {

            }
        };
        // 注册系统事件监听器，用于更新好友状态
        int[] events = { 0, 1 };
        // One listener object is registered for category 2 with types 0 and 1, so both event types
        // arrive at the same dealMessage.
        for (int i = 0; i < events.length; i++) {
            Dispatcher.Event event = new Dispatcher.Event();
            event.setCategory(2);
            event.setType(events[i]);
            Dispatcher.registerListener(event, msgListener);
        }
    }

    private volatile static FriendManagerImpl mInstance = null;
    ArrayList<IFriendChangeListener> mFriendChangeListeners;

    /**
     * getInstance
     * @param context
     * @return FriendManagerImpl
     */
    public static synchronized FriendManagerImpl getInstance(Context context) {

        // The method is synchronized, so only one instance is created. mContext is assigned before
        // construction, which means it is set before the Dispatcher listener can ever read it.
        if (mInstance == null) {
            mContext = context;
            mInstance = new FriendManagerImpl();
        }
        return mInstance;
    }

    /**
     * 删除好友
     * @param friendUid
     * @param listener
     */
    public void delFriend(long friendUid, IDelFriendListener listener) {

        // The listener is registered before any check so that every branch, including the
        // immediate failure branch, hands the same id to the result method, which removes it
        // again.
        String listenerId = ListenerManager.getInstance().addListener(listener);

        if (AccountManager.isLogin(mContext)) {
            // 获取删除好友的intent
            Intent methodIntent = Utility.creatMethodIntent(mContext, 58);
            methodIntent.putExtra("listener_id", listenerId);
            methodIntent.putExtra("uid", friendUid);
            // The result arrives later through onDelFriendResult, and the listener_id extra is
            // what lets that call find this listener.
            mContext.startService(methodIntent);
        } else {
            String errMsg = "Account not login! pls login first!";
            LogUtils.d(TAG, errMsg);
            // When logged out, no service is started and the listener is answered synchronously on
            // the caller's thread with code 1000.
            onDelFriendResult(listenerId, 1000, errMsg, friendUid);
        }

    }

    /**
     * 删除好友后调用
     * @param listenerId
     * @param errorCode
     * @param errMsg
     * @param friendUid
     */
    public void onDelFriendResult(String listenerId, int errorCode, String errMsg, long friendUid) {

        LogUtils.d(TAG, "onDelFriendResult----errorCode: " + errorCode + " msg: " + errMsg);
        IMListener listener = ListenerManager.getInstance().removeListener(listenerId);
        // A null listener, or one of another type, is still removed from ListenerManager, but it
        // receives nothing.
        if (listener != null && listener instanceof IDelFriendListener) {
            ((IDelFriendListener) listener).onDelFriendResult(errorCode, errMsg, friendUid);
        }
    }

    /**
     * 获取本地好友列表
     * @return FriendRelation实体
     */
    public List<FriendRelation> getLocalFriendList() {

        // This reads only the local database; it neither checks login nor contacts the server.
        return FriendDBManager.getInstance(mContext).getLocalFriendList();
    }

    public void registerFriendListener(Context context, IFriendChangeListener friendChangeListener) {

        // Null listeners are dropped so that the notify loops never meet a null added through this
        // method.
        if ( null == friendChangeListener)
            return ;
        // Nothing stops the same listener from being added twice, and in that case it is notified
        // twice for each change.
        mFriendChangeListeners.add(friendChangeListener);
    }

    public void unregisterFriendListener(Context context, IFriendChangeListener friendChangeListener) {

        if ( null == friendChangeListener)
            return ;
        if (mFriendChangeListeners.contains(friendChangeListener)) {
            // ArrayList.remove takes out only the first occurrence, so a listener added twice
            // stays registered once.
            mFriendChangeListeners.remove(friendChangeListener);
        }
    }

    public void createFriendGroup(String friendGroupName, ArrayList<Long> friendIdList,
            ICreateFriendGroupListener listener) {

        String listenerId = ListenerManager.getInstance().addListener(listener);
        // Only nulls are rejected here. An empty name or an empty id list still goes to the
        // service.
        if (null == friendGroupName || null == friendIdList) {
            String errMsg = "Parameter error!";
            onCeateFriendGroupResult(1005, errMsg, null, null, listenerId);
        } else if (AccountManager.isLogin(mContext)) {
            // 获取创建好友分组intent
            Intent methodIntent = Utility.creatMethodIntent(mContext, 120);
            methodIntent.putExtra("listener_id", listenerId);
            methodIntent.putExtra("friend_group_name", friendGroupName);
            Bundle bundle = new Bundle();
            // The id list travels as a Serializable inside a Bundle under the group_members key,
            // which is also the key assignFriendGroup uses.
            bundle.putSerializable("group_members", friendIdList);
            methodIntent.putExtras(bundle);
            mContext.startService(methodIntent);
        } else {// 帐号未登录时，直接返回
            String errMsg = "Account not login! pls login first!";
            // In both failure branches the listener gets null for both the group info and the id
            // list.
            onCeateFriendGroupResult(1000, errMsg, null, null, listenerId);
        }
    }

    /**
     * 创建好友分组后调用
     * @param errorCode
     * @param errMsg
     * @param friendGroupInfo
     * @param friendIds
     * @param listenerId
     */
    public void onCeateFriendGroupResult(int errorCode, String errMsg, FriendGroupInfo friendGroupInfo,
            ArrayList<Long> friendIds, String listenerId) {

        LogUtils.d(TAG, "onDropGroupResult----errorCode: " + errorCode + " msg: " + errMsg);
        IMListener listener = ListenerManager.getInstance().removeListener(listenerId);
        if (listener != null && listener instanceof ICreateFriendGroupListener) {
            ((ICreateFriendGroupListener) listener).onCreateFriendGroupResult(errorCode, errMsg, friendGroupInfo,
                    friendIds);
        }
    }

    public void dropFriendGroup(long friendGroupId, IDropFriendGroupListener listener) {

        String listenerId = ListenerManager.getInstance().addListener(listener);

        // A negative id is rejected with 1005 before login is checked. For example,
        // dropFriendGroup(-1, l) reports a parameter error even when the user is logged out.
        if (0 > friendGroupId) {
            String errMsg = "Parameter error!";
            onDropFriendGroupResult(listenerId, 1005, errMsg, friendGroupId);
        } else if (AccountManager.isLogin(mContext)) {
            // 获取删除分组intent
            Intent methodIntent = Utility.creatMethodIntent(mContext, 121);
            methodIntent.putExtra("listener_id", listenerId);
            methodIntent.putExtra("friend_group", friendGroupId);
            mContext.startService(methodIntent);
        } else {
            String errMsg = "Account not login! pls login first!";
            LogUtils.d(TAG, errMsg);
            onDropFriendGroupResult(listenerId, 1000, errMsg, friendGroupId);
        }

    }

    /**
     * 删除好友分组后调用
     * @param listenerId
     * @param errorCode
     * @param errMsg
     * @param friendGroupId
     */
    public void onDropFriendGroupResult(String listenerId, int errorCode, String errMsg, long friendGroupId) {

        LogUtils.d(TAG, "onDropGroupResult----errorCode: " + errorCode + " msg: " + errMsg);
        IMListener listener = ListenerManager.getInstance().removeListener(listenerId);
        if (listener != null && listener instanceof IDropFriendGroupListener) {
            ((IDropFriendGroupListener) listener).onDropFriendGroupResult(errorCode, errMsg, friendGroupId);
        }

    }

    public void modifyFriendGroup(long friendGroupId, String friendGroupName, IMModifyFriendGroupListener listener) {

        String listenerId = ListenerManager.getInstance().addListener(listener);

        // Either a negative id or a null name gives 1005, and no group info is returned. An empty
        // name passes this check.
        if (0 > friendGroupId || null == friendGroupName ) {
            String errMsg = "Parameter error!";
            onModifyFriendGroupResult(listenerId, 1005, errMsg, null);
        } else if (AccountManager.isLogin(mContext)) {
            // 获取修改分组intent
            Intent methodIntent = Utility.creatMethodIntent(mContext, 122);
            methodIntent.putExtra("listener_id", listenerId);
            methodIntent.putExtra("friend_group", friendGroupId);
            methodIntent.putExtra("friend_group_name", friendGroupName);
            mContext.startService(methodIntent);
        } else {
            String errMsg = "Account not login! pls login first!";
            LogUtils.d(TAG, errMsg);
            onModifyFriendGroupResult(listenerId, 1000, errMsg, null);
        }
    }

    /**
     * 修改分组后调用
     * @param listenerId
     * @param errorCode
     * @param errMsg
     * @param friendGroupInfo
     */
    public void onModifyFriendGroupResult(String listenerId, int errorCode, String errMsg,
            FriendGroupInfo friendGroupInfo) {

        LogUtils.d(TAG, "onDropGroupResult----errorCode: " + errorCode + " msg: " + errMsg);
        IMListener listener = ListenerManager.getInstance().removeListener(listenerId);
        if (listener != null && listener instanceof IMModifyFriendGroupListener) {
            ((IMModifyFriendGroupListener) listener).onModifyFriendGroupResult(errorCode, errMsg, friendGroupInfo);
        }
    }

    public void queryFriendGroup(IQueryFriendGroupListener listener) {

        // The id is taken even on the path that needs no service call, because
        // onQueryFriendGroupResult finds the listener through it.
        String listenerId = ListenerManager.getInstance().addListener(listener);
        // 仅在需要获取信息时才发起查询
        if (AccountManager.isLogin(mContext)) {

            // When isNeedGetInfo returns false, no intent is sent and the listener is answered
            // at once with code 0 and the groups stored in the database.
            if (FriendListUtils.isNeedGetInfo(mContext)) {
                // 获取查询分组intent
                Intent methodIntent = Utility.creatMethodIntent(mContext, 123);
                methodIntent.putExtra("listener_id", listenerId);
                mContext.startService(methodIntent);
            } else {
                // This path answers on the caller's thread and does not touch the network, so the
                // listener may run before queryFriendGroup returns.
                onQueryFriendGroupResult(listenerId, 0, "Friend group info is up to date.",
                        FriendDBManager.getInstance(mContext).getFriendGroups());
            }

        } else {
            String errMsg = "Account not login! pls login first!";
            LogUtils.d(TAG, errMsg);
            onQueryFriendGroupResult(listenerId, 1000, errMsg, null);
        }
    }

    /**
     * 查询分组后调用
     * @param listenerId
     * @param errorCode
     * @param errMsg
     * @param FriendGroupInfoList
     */
    public void onQueryFriendGroupResult(String listenerId, int errorCode, String errMsg,
            ArrayList<FriendGroupInfo> FriendGroupInfoList) {

        LogUtils.d(TAG, "onQueryFriendGroupResult----errorCode: " + errorCode + " msg: " + errMsg);

        IMListener listener = ListenerManager.getInstance().removeListener(listenerId);
        if (listener != null && listener instanceof IQueryFriendGroupListener) {
            ((IQueryFriendGroupListener) listener).onQueryFriendGroupResult(errorCode, errMsg, FriendGroupInfoList);
        }

    }

    public void queryFriendGroupMember(long friendGroupId, IQueryFriendGroupMemberListener listener) {

        String listenerId = ListenerManager.getInstance().addListener(listener);

        // Group id 0 passes this check; only negative ids fail.
        if (0 > friendGroupId ) {
            String errMsg = "Parameter error!";
            onQueryFriendGroupMemberResult(listenerId, 1005, errMsg, friendGroupId, null);
        } else if (AccountManager.isLogin(mContext)) {
            // 获取查询分组成员intent
            Intent methodIntent = Utility.creatMethodIntent(mContext, 124);
            methodIntent.putExtra("listener_id", listenerId);
            methodIntent.putExtra("friend_group", friendGroupId);
            mContext.startService(methodIntent);
        } else {
            String errMsg = "Account not login! pls login first!";
            LogUtils.d(TAG, errMsg);
            onQueryFriendGroupMemberResult(listenerId, 1000, errMsg, friendGroupId, null);
        }

    }

    /**
     * 查询分组成员后调用
     * @param listenerId
     * @param errorCode
     * @param errMsg
     * @param friendGroupId
     * @param friendIds
     */
    public void onQueryFriendGroupMemberResult(String listenerId, int errorCode, String errMsg,
            long friendGroupId, ArrayList<Long> friendIds) {

        LogUtils.d(TAG, "onQueryFriendGroupMemberResult----errorCode: " + errorCode + " msg: " + errMsg);

        IMListener listener = ListenerManager.getInstance().removeListener(listenerId);
        if (listener != null && listener instanceof IQueryFriendGroupMemberListener) {
            ((IQueryFriendGroupMemberListener) listener).onQueryFriendGroupMemberResult(errorCode, errMsg,
                    friendGroupId, friendIds);
        }
    }

    public void assignFriendGroup(long friendGroupId, ArrayList<Long> friendIds, IAssignFriendGroupListener listener) {

        String listenerId = ListenerManager.getInstance().addListener(listener);
        // The parameter-error branch returns null for the ids, while the logged-out branch returns
        // the caller's list unchanged.
        if (0 > friendGroupId|| null == friendIds ) {
            String errMsg = "Parameter error!";
            onAssignFriendGroupResult(listenerId, 1005, errMsg, friendGroupId, null);
        } else if (AccountManager.isLogin(mContext)) {
            // 获取分配分组intent
            Intent methodIntent = Utility.creatMethodIntent(mContext, 125);
            methodIntent.putExtra("listener_id", listenerId);
            methodIntent.putExtra("friend_group", friendGroupId);
            Bundle bundle = new Bundle();
            // This uses the same Bundle layout and group_members key as createFriendGroup,
            // alongside the friend_group id.
            bundle.putSerializable("group_members", friendIds);
            methodIntent.putExtras(bundle);
            mContext.startService(methodIntent);
        } else {
            String errMsg = "Account not login! pls login first!";
            LogUtils.d(TAG, errMsg);
            onAssignFriendGroupResult(listenerId, 1000, errMsg, friendGroupId, friendIds);
        }

    }

    /**
     * 添加好友的验证消息列表
     * @return 好友列表
     */
    public ArrayList<Long> getFriendRequestList() {

        // This comes straight from the local database, with no login check and no listener.
        return FriendDBManager.getInstance(mContext).getFriendRequestList();

    }

    /**
     * 分配好友分组后回调
     * @param listenerId
     * @param errorCode
     * @param errMsg
     * @param friendGroupId
     * @param friendIds
     */
    public void onAssignFriendGroupResult(String listenerId, int errorCode, String errMsg, Long friendGroupId,
            ArrayList<Long> friendIds) {

        LogUtils.d(TAG, "onAssignFriendGroupResult----errorCode: " + errorCode + " msg: " + errMsg);
        IMListener listener = ListenerManager.getInstance().removeListener(listenerId);
        if (listener != null && listener instanceof IAssignFriendGroupListener) {
            ((IAssignFriendGroupListener) listener).onAssignFriendGroupResult(errorCode, errMsg, friendGroupId,
                    friendIds);
        }

    }

    public void addFriend(long friendUid, String reason, IAddFriendListener listener) {

        String listenerId = ListenerManager.getInstance().addListener(listener);
        // A negative id is reported with fid -1 rather than the id given, and the method returns
        // before the login check. For example, addFriend(-3, ...) calls onAddFriendResult(1005,
        // -1, id).
        if (friendUid < 0) {
            onAddFriendResult(1005, -1, listenerId);
            return;
        }
        if (AccountManager.isLogin(mContext)) {
            Intent methodIntent = Utility.creatMethodIntent(mContext, 53);
            methodIntent.putExtra("target_user", friendUid);
            methodIntent.putExtra("description", reason);
            methodIntent.putExtra("listener_id", listenerId);
            mContext.startService(methodIntent);
        } else {
            // The logged-out result carries the real friendUid. A non-zero code means the database
            // update in onAddFriendResult is skipped.
            onAddFriendResult(1000, friendUid, listenerId);
        }

    }

    /**
     * 添加好友回调
     * @param errorCode 错误码
     * @param fid id
     * @param listenerId 添加好友时的监听标识符
     */
    public void onAddFriendResult(int errorCode, long fid, String listenerId) {

        LogUtils.d(TAG, String.format("---- onAddFriendResult--errorCode=%d,toUser=%d", errorCode, fid));
        IMListener listener = ListenerManager.getInstance().removeListener(listenerId);
        // The local status and default-group update happen on every successful result,
        // whether or not a listener is found for listenerId.
        if (errorCode == 0) {
            // 请求添加好友成功后，更新好友表状态并放入默认分组
            FriendDBManager.getInstance(mContext).updateUserStatusAndFgroupId(fid,
                    0, IMConstants.DEFAULT_FRIEND_GROUP_ID);
        }
        // The callback comes after the database update, so a listener that reads the friend table
        // sees the new status and default group.
        if (listener != null && listener instanceof IAddFriendListener) {
            IAddFriendListener friendListener = (IAddFriendListener) listener;
            friendListener.onAddFriendResult(errorCode, fid);
        }
    }

    public void confirmFriendRequest(long friendUid, IConfirmFriendRequestListener listener) {

        String listenerId = ListenerManager.getInstance().addListener(listener);

        if (0 > friendUid) {
            // Unlike addFriend, the negative id itself is passed back to the listener.
            onConfirmFriendRequestResult(1005, friendUid, listenerId);
            return;
        }

        if (AccountManager.isLogin(mContext)) {
            Intent methodIntent = Utility.creatMethodIntent(mContext, 68);
            methodIntent.putExtra("target_user", friendUid);
            methodIntent.putExtra("listener_id", listenerId);
            mContext.startService(methodIntent);
        } else {
            onConfirmFriendRequestResult(1000, friendUid, listenerId);
        }

    }

    /**
     * 处理确认好友回调
     * @param errorCode 错误码
     * @param fid id
     * @param listenerId 确认好友时的监听标识符
     */
    public void onConfirmFriendRequestResult(int errorCode, long fid, String listenerId) {

        LogUtils.d(TAG, "---- onConfirmFriendRequestResult ----");
        IMListener listener = ListenerManager.getInstance().removeListener(listenerId);
        // 确认好友后，删除对应的系统消息
        if (errorCode == 0) {
            // The system message is deleted before the two status updates. All three run whether
            // or not a listener is found for listenerId.
            ChatMessageDBManager.getInstance(mContext).delSysMsg(2, fid, 0);
            // 更新双方的好友状态
            FriendDBManager.getInstance(mContext).updateFriendStatus(fid, 0);
            FriendDBManager.getInstance(mContext).updateUserStatusReverse(fid, 0);
        }

        if (listener != null && listener instanceof IConfirmFriendRequestListener) {
            IConfirmFriendRequestListener friendListener = (IConfirmFriendRequestListener) listener;
            // Unlike the Dispatcher path, the change listeners are told only when the caller's
            // listener was found and is an IConfirmFriendRequestListener. They are told before
            // that caller's own callback.
            if (errorCode == 0) {
                if (mFriendChangeListeners.size() > 0) {
                    for (IFriendChangeListener friendChangeListener : mFriendChangeListeners) {
                        if (friendChangeListener != null) {
                            friendChangeListener.onFriendChangeResult();
                        }
                    }
                }
            }
            friendListener.onConfirmFriendRequestResult(errorCode, fid);
        }

    }

    public void getFriendList(IGetFriendListListener listener) {

        String listenerId = ListenerManager.getInstance().addListener(listener);

        if (AccountManager.isLogin(mContext)) {
            Intent methodIntent = Utility.creatMethodIntent(mContext, 54);
            methodIntent.putExtra("listener_id", listenerId);
            // The list comes back later through onGetFriendListResult. Nothing here reads the
            // local database.
            mContext.startService(methodIntent);
        } else {
            String errMsg = "Account not login! pls login first!";
            LogUtils.d(TAG, errMsg);
            // The logged-out path returns a null list, not an empty one.
            onGetFriendListResult(listenerId, 1000, errMsg, null);
        }

    }

    /**
     * 获取好友列表回调
     * @param listenerId
     * @param errorCode
     * @param errMsg
     * @param datas
     */
    public void onGetFriendListResult(String listenerId, int errorCode, String errMsg, List<FriendRelation> datas) {
        
        LogUtils.d(TAG, "onGetFriendListResult----errorCode: " + errorCode + " msg: " + errMsg);
        
        IMListener listener = ListenerManager.getInstance().removeListener(listenerId);
        if (listener != null && listener instanceof IGetFriendListListener) {
            ((IGetFriendListListener) listener).onGetFriendListResult(errorCode, errMsg, datas);
        }
    }

    /**
     * 判断点对点的consersationId对应的用户是否为好友
     * @param toUserId
     * @return 是否为好友
     */
    public boolean isFriend(long toUserId) {

        // This is answered entirely from the local friend table, so it reflects the last synced or
        // locally updated status.
        return FriendDBManager.getInstance(mContext).isFriend(toUserId);
    }
}
