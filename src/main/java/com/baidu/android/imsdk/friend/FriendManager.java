package com.baidu.android.imsdk.friend;

import android.content.Context;

import com.baidu.android.imsdk.internal.BaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友管理类
 *
 * 本类支持好友增删查功能
 *
 */

public class FriendManager extends BaseManager {

    /**
     * 初始化
     * 
     * @param context 上下文对象
     */

    public static void init(Context context) {

        if (isNullContext(context))
            return;

        // Only the first context passed to getInstance is kept. Contexts given in later calls are
        // ignored.
        FriendManagerImpl.getInstance(context);
    }

    /**
     * 注册监听
     * @param context 上下对象
     * @param friendChangeListener 监听返回的内容
     */
    public static void registerFriendListener(Context context, IFriendChangeListener friendChangeListener) {

        // Every method in this class returns at once when isNullContext rejects the context. Async
        // calls then never invoke their listener, and getters return null or false.
        if (isNullContext(context))
            return;

        FriendManagerImpl.getInstance(context).registerFriendListener(context, friendChangeListener);
    }

    /**
     * 解注册监听
     * @param context 上下对象
     * @param friendChangeListener 监听返回的内容
     */
    public static void unregisterFriendListener(Context context, IFriendChangeListener friendChangeListener) {

        if (isNullContext(context))
            return;

        FriendManagerImpl.getInstance(context).unregisterFriendListener(context, friendChangeListener);
    }

    /**
     * 添加好友
     * @param context 上下文对象
     * @param friendId 待添加的好友id
     * @param reason   请求理由
     * @param listener 该接口调用是异步的，通过listener第一时间通知客户端调用结果
     * 
     * @see com.baidu.android.imsdk.friend.IAddFriendListener#onAddFriendResult(int, long)
     */
    public static void addFriend(Context context, long friendId, String reason, IAddFriendListener listener) {

        if (isNullContext(context))
            return;

        // Any failure is reported through the listener, not thrown. This includes a negative id
        // (1005) and a logged-out account (1000).
        FriendManagerImpl.getInstance(context).addFriend(friendId, reason, listener);

    }

    /**
     *  确认请求添加对方为好友，双方变成好友
     * @param context 上下文对象
     * @param friendId 请求方的id
     * @param  listener 该接口调用是异步的，通过listener第一时间通知客户端调用结果
     * 
     * @see com.baidu.android.imsdk.friend.IConfirmFriendRequestListener#onConfirmFriendRequestResult(int, long)
     */
    public static void confirmFriendRequest(Context context, long friendId, IConfirmFriendRequestListener listener) {

        if (isNullContext(context))
            return;

        FriendManagerImpl.getInstance(context).confirmFriendRequest(friendId, listener);
    }

    /**
     * 获取好友列表
     * @param context 上下文对象
     * @param listener 该接口调用是异步的，通过listener第一时间通知客户端调用结果
     * 
     *  @see com.baidu.android.imsdk.friend.IGetFriendListListener#onGetFriendListResult(int,  String, List)
     */
    public static void getFriendList(Context context, IGetFriendListListener listener) {

        if (isNullContext(context))
            return;

        FriendManagerImpl.getInstance(context).getFriendList(listener);
    }

    /**
     * 获取添加好友验证消息列表
     * @param context 上下文对象
     * @return 返回添加好友验证列表
     */
    public static ArrayList<Long> getFriendRequestList(Context context) {

        // A null result means the context was rejected here. It is not an empty list.
        if (isNullContext(context))
            return null;

        return FriendManagerImpl.getInstance(context).getFriendRequestList();
    }

    /**
     * 删除好友
     * @param context 上下文对象
     * @param friendId 好友id
     * @param listener 该接口调用是异步的，通过listener第一时间通知客户端调用结果
     * 
     * @see IDelFriendListener#onDelFriendResult(int, String, long)
     */
    public static void delFriend(Context context, long friendId, IDelFriendListener listener) {

        if (isNullContext(context))
            return;

        FriendManagerImpl.getInstance(context).delFriend(friendId, listener);
    }

    /**
     * 判断点对点的consersationId对应的用户是否为好友
     * @param context 上下文对象
     * @param userId 待查询的单聊ID
     * @return 返回true表示是好友
     */
    public static boolean isFriend(Context context, long userId) {

        if (isNullContext(context))
            return false;
        // The answer comes from the local friend table only. No request is sent.
        return FriendManagerImpl.getInstance(context).isFriend(userId);
    }

    /**
     * 获取本地好友列表
     * @param context 上下文对象
     * @return 好友列表
     */
    public static List<FriendRelation> getLocalFriendList(Context context) {

        if (isNullContext(context))
            return null;

        return FriendManagerImpl.getInstance(context).getLocalFriendList();
    }

    /**
     * 创建好友分组
     * @param context 上下文对象
     * @param friendGroupName 分组名字
     * @param friendIdList 好友Id列表
     * @param listener 该接口调用是异步的，通过listener第一时间通知客户端调用结果
     */
    public static void createFriendGroup(Context context, String friendGroupName, ArrayList<Long> friendIdList,
            ICreateFriendGroupListener listener) {

        if (isNullContext(context))
            return;

        // Only null arguments are rejected. An empty name or empty id list is still sent.
        FriendManagerImpl.getInstance(context).createFriendGroup(friendGroupName, friendIdList, listener);
    }

    /**
     * 删除好友分组
     * @param context 上下文对象
     * @param friendGroupId 好友分组ID
     * @param listener 该接口调用是异步的，通过listener第一时间通知客户端调用结果
     * 
     * @see com.baidu.android.imsdk.friend.IDropFriendGroupListener#onDropFriendGroupResult(int, String, long)
     */
    public static void dropFriendGroup(Context context, long friendGroupId, IDropFriendGroupListener listener) {

        if (isNullContext(context))
            return;

        FriendManagerImpl.getInstance(context).dropFriendGroup(friendGroupId, listener);
    }

    /**
     * 修改好友分组信息，比如修改分组名字
     * @param context    context
     * @param friendGroupId    分组id
     * @param friendGroupName    分组名字
     * @param listener 该接口调用是异步的，通过listener第一时间通知客户端调用结果
     * 
     * @see com.baidu.android.imsdk.friend.IMModifyFriendGroupListener#onModifyFriendGroupResult(int, String, FriendGroupInfo)
     */
    public static void modifyFriendGroup(Context context, long friendGroupId, String friendGroupName,
            IMModifyFriendGroupListener listener) {

        if (isNullContext(context))
            return;

        FriendManagerImpl.getInstance(context).modifyFriendGroup(friendGroupId, friendGroupName, listener);
    }

    /**
     * 获取用户的好友分组信息
     * @param context 上下文对象
     * @param listener 该接口调用是异步的，通过listener第一时间通知客户端调用结果
     * 
     * @see com.baidu.android.imsdk.friend.IQueryFriendGroupListener#onQueryFriendGroupResult(int, String, ArrayList)
     */
    public static void queryFriendGroup(Context context, IQueryFriendGroupListener listener) {

        if (isNullContext(context))
            return;

        FriendManagerImpl.getInstance(context).queryFriendGroup(listener);
    }

    /**
     * 获取指定好友分组的好友
     * @param context 上下文对象
     * @param friendGroupId 好友分组Id
     * @param listener 该接口调用是异步的，通过listener第一时间通知客户端调用结果
     * 
     * @see com.baidu.android.imsdk.friend.IQueryFriendGroupMemberListener#onQueryFriendGroupMemberResult(int, String, long, ArrayList)
     */
    public static void queryFriendGroupMember(Context context, long friendGroupId,
            IQueryFriendGroupMemberListener listener) {

        if (isNullContext(context))
            return;

        FriendManagerImpl.getInstance(context).queryFriendGroupMember(friendGroupId, listener);
    }

    /**
     * 将若干好友分配到指定的分组
     * @param context 上下文对象
     * @param groupId 好友分组Id
     * @param friendList 好友Id列表
     * @param listener 该接口调用是异步的，通过listener第一时间通知客户端调用结果
     */
    public static void assignFriendGroup(Context context, long groupId, ArrayList<Long> friendList,
            IAssignFriendGroupListener listener) {

        if (isNullContext(context))
            return;

        // A negative group id or a null list returns 1005. Group id 0 is accepted.
        FriendManagerImpl.getInstance(context).assignFriendGroup(groupId, friendList, listener);
    }
}
