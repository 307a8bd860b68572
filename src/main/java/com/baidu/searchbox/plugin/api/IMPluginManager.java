/*
 * Exposes host-app instant-messaging, account and navigation features to plugins as static
 * methods, each marked with a PluginAccessable name and parameter class list. Almost every method
 * takes the application context from AppRuntime and hands the call to the IM SDK managers, the
 * account managers or the app's own helpers. Asynchronous calls wrap the plugin's listener in an
 * SDK callback and forward the result. Some of them reshape the result on the way: group names get
 * a fallback, member lists are merged into GroupMember objects, and fetched bitmaps are copied
 * before delivery. The only state kept between calls is a foreground flag and a lazily cached
 * RemarkManager. loadSearchBoxUi turns a SearchBoxUIType code and a JSON string into an activity
 * launch.
 */
package com.baidu.searchbox.plugin.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.baidu.android.app.account.AccountInfo;
import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.IGenBosObjectUrlListener;
import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.chatuser.IGetUsersProfileBatchListener;
import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.GroupInfo;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.HistoryPrivacySettingsActivity;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.account.im.ContactListCallback;
import com.baidu.searchbox.account.im.GroupInfoManager;
import com.baidu.searchbox.account.im.GroupWrapInfo;
import com.baidu.searchbox.account.im.ImBaseMember;
import com.baidu.searchbox.account.im.MemberInfoManager;
import com.baidu.searchbox.account.im.MemberListListener;
import com.baidu.searchbox.account.im.SelectFriendListActivity;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager.OtherUserInfoListener;
import com.baidu.searchbox.account.userinfo.profile.FriendProfile;
import com.baidu.searchbox.database.AccountUserInfoControl;
import com.baidu.searchbox.imsdk.ImMsgReadControl;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.plugins.annotation.PluginAccessable;
import com.baidu.searchbox.push.notification.NotificationUtils;
import com.baidu.searchbox.push.set.MsgSetActivity;
import com.baidu.searchbox.push.set.SettingConstants;
import com.baidu.searchbox.push.set.remark.RemarkManager;
import com.baidu.searchbox.push.set.remark.RemarkManagerHolder;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.sociality.data.ResponseCallback;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.JsonObjectParser;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the private constructor at the end of the class keeps it from being
 * instantiated. Plugins reach it only through the annotated entry points and the nested listener
 * interfaces.
 */
public final class IMPluginManager implements NoProGuard {

    /**
     * Value written under "is_notify" by getMsgNotifySwitch when message notifications are
     * enabled.
     */
    private static final String SWITCH_OPEN = "1";

    /**
     * Value written under "is_notify" by getMsgNotifySwitch when message notifications are
     * disabled.
     */
    private static final String SWITCH_CLOSE = "0";

    /**
     * ANDing with true leaves this equal to AppRuntime.GLOBAL_DEBUG. Besides gating logging, it
     * decides whether getIMSDKEnv reads the stored environment switch at all.
     */
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;

    private static final String TAG = "IMPluginManager";

    /**
     * Starts false and changes only through setForgroundState. isInForground reports the last
     * value a plugin set.
     */
    private static boolean sInForground = false;
    /**
     * Filled on first use by getRemarkByContactId and then reused. loadSearchBoxUi fetches its own
     * instance from RemarkManagerHolder instead of using this field.
     */
    private static RemarkManager remarkManager;

    public static boolean isInForground() {
        return sInForground;
    }

    /**
     * Marks all messages read through ImMsgReadControl before storing the flag, so this happens on
     * every call, including when the plugin reports it has left the foreground.
     */
    @PluginAccessable(methodName = "setForgroundState", paramClasses = {
            boolean.class
    })
    public static void setForgroundState(boolean isInForground) {
        ImMsgReadControl.getInstance(AppRuntime.getAppContext()).markAllRead();
        IMPluginManager.sInForground = isInForground;
    }

    /**
     * 同步拉取消息
     *
     * @param paid    服务号的id
     * @param msgid   消息的id
     * @param count   返回的消息数量
     * @return 消息列表
     */
    @PluginAccessable(methodName = "fetchMessageSync", paramClasses = {
            long.class, long.class, int.class
    })
    @Deprecated
    public static ArrayList<ChatMsg> fetchMessageSync(long paid, long msgid, int count) {
        if (DEBUG) {
            Log.d(TAG, "fetchMessageSync paId:" + paid + " msg");
        }
        // Blocking call that passes the service id, message id and count straight to the SDK and
        // returns its list unchanged.
        return BIMManager.fetchMessageSync(AppRuntime.getAppContext(), paid, msgid, count);
    }

    /**
     * 发送消息，可设置上层的回调方法
     *
     * @param msg      消息传递的内容实体类
     * @param listener 上层发送消息的回调
     */
    @PluginAccessable(methodName = "sendMessage", paramClasses = {
            ChatMsg.class, IPluginSendMessageListener.class
    })
    public static void sendMessage(ChatMsg msg, final IPluginSendMessageListener listener) {
        if (DEBUG) {
            Log.d(TAG, "sendMessage msg:" + msg + " listener != null:" + (listener != null));
        }
        // The SDK result is relayed through an anonymous ISendMessageListener. A null plugin
        // listener is allowed: the send still happens and the result is only logged.
        ChatMsgManager.sendMessage(AppRuntime.getAppContext(), msg, new ISendMessageListener() {

            @Override
            public void onSendMessageResult(int errNo, ChatMsg msg) {
                if (DEBUG) {
                    Log.d(TAG, "sendMessage onSendMessageResult errorCode:" + errNo);
                }
                if (listener != null) {
                    listener.onSendMessageResult(errNo, msg);
                }
            }

        });
    }

    /**
     * 消息通知总开关是否打开
     *
     * @return 总开关是"1",总开关否是"0"
     */
    @PluginAccessable(methodName = "getMsgNotifySwitch", paramClasses = {
    })
    public static String getMsgNotifySwitch() {
        if (DEBUG) {
            Log.i(TAG, "getMsgNotifySwitch");
        }
        // Stays null if building the JSON throws, so callers must handle a null return. On success
        // the result looks like {"is_notify":"1"} when notifications are enabled and
        // {"is_notify":"0"} otherwise.
        String msgNotifyStr = null;
        boolean isOpen = NotificationUtils.isMessageNotifyEnabled();
        try {
            JSONObject msgNotifyObject = new JSONObject();
            msgNotifyObject.put("is_notify", isOpen ? SWITCH_OPEN : SWITCH_CLOSE);
            msgNotifyStr = msgNotifyObject.toString();
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "exception:" + e);
            }
        }
        if (DEBUG) {
            Log.i(TAG, "getMsgNotifySwitch msgNotifyStr:" + msgNotifyStr);
        }
        return msgNotifyStr;

    }

    /**
     * 设置服务号发过来的消息是否提示
     *
     * @param paid     服务号id
     * @param disturb  免打扰设置
     * @param listener 相应的设置提示的状态的监听方法
     */
    @PluginAccessable(methodName = "setPaDisturb", paramClasses = {
            long.class, int.class, IPluginStatusListener.class
    })
    public static void setPaDisturb(long paid, int disturb, final IPluginStatusListener listener) {
        if (DEBUG) {
            Log.i(TAG, "setPaDisturb paid:" + paid + ",disturb:" + disturb);
        }
        // Forwards to ImSdkManager and relays paid, disturb, message and errNo to the plugin in
        // the same order the SDK callback delivers them. A null listener simply drops the result.
        ImSdkManager.getInstance(AppRuntime.getAppContext())
                .setDisturb(paid, disturb, new ImSdkManager.DisturbCallback() {
                    @Override
                    public void onResult(long paid, int disturb, String message, int errNo) {
                        if (listener != null) {
                            listener.onSetPaDisturbListener(paid, disturb, message, errNo);
                        }
                    }
                });
    }

    /**
     * 拉取指定服务号的paInfo
     *
     * @param paid     服务号ID
     * @param listener 获取服务号信息回调
     */
    @PluginAccessable(methodName = "getPaInfo", paramClasses = {
            long.class, IPluginGetPaInfoListener.class
    })
    public static void getPaInfo(long paid, final IPluginGetPaInfoListener listener) {
        if (DEBUG) {
            Log.i(TAG, "getPaInfo paid:" + paid
                    + ",listener isNull:" + (listener == null));
        }
        // Relays the SDK's error code and PaInfo to the plugin unchanged, or drops them when the
        // listener is null.
        ImSdkManager.getInstance(AppRuntime.getAppContext())
                .getPaInfo(paid, new ImSdkManager.PaInfoCallback() {
                    @Override
                    public void onGetPaInfoResult(int errNo, PaInfo paInfo) {
                        if (listener != null) {
                            listener.onGetPaInfoListener(errNo, paInfo);
                        }
                    }
                });
    }

    /**
     * 生成签名后bucket的URL地址
     *
     * @param bucket   bucket名字
     * @param objName  文件名字
     * @param hostName 第三个参数，原样传给ChatMsgManager.genBosObjectUrl
     * @param listener 生成签名后bucket的URL地址的回调
     */
    @PluginAccessable(methodName = "genBosObjectUrl", paramClasses = {
            String.class, String.class, String.class, IPluginGenBosObjectUrlListener.class
    })
    public static void genBosObjectUrl(String bucket, String objName, String hostName,
            final IPluginGenBosObjectUrlListener listener) {
        if (DEBUG) {
            Log.d(TAG, "genBcsObjectUrl format:" + hostName + " listener != null:"
                    + (listener != null));
        }
        // Adapts the SDK callback to the plugin interface. The bucket name is dropped, and the
        // SDK's objectKey arrives as the plugin's ObjectName, alongside the signed URL and the
        // headers map.
        IGenBosObjectUrlListener tmpListener = new IGenBosObjectUrlListener() {

            @Override
            public void onGenBosObjectUrlListener(int errNo, String bucketName,
                                                  String objectKey, String bcsUrl,
                                                  Map<String, String> headers) {
                if (listener != null) {
                    listener.onGenBosObjectUrlListener(errNo, objectKey, bcsUrl, headers);
                }
            }

        };
        ChatMsgManager.genBosObjectUrl(AppRuntime.getAppContext(), bucket, objName, hostName,
                tmpListener);
    }

    /**
     * 获取用户uk
     *
     * @return uk
     */
    @PluginAccessable(methodName = "getUK", paramClasses = {
    })
    public static long getUK() {
        if (DEBUG) {
            Log.d(TAG, "getUK");
        }
        // Reads the current account's uk from the IM SDK account manager on each call. Nothing is
        // cached here.
        return AccountManager
                .getUK(AppRuntime.getAppContext());
    }


    /**
     * 删除指定的消息。
     *
     * @param msg - ChatMsg
     * @return 影响条数
     */
    @PluginAccessable(methodName = "deleteMsg", paramClasses = {
            ChatMsg.class
    })
    public static int deleteMsg(ChatMsg msg) {
        // Returns whatever count the SDK reports for the removal of this single message.
        return ChatMsgManager.deleteMsg(AppRuntime.getAppContext(), msg);
    }


    /**
     * 更新一条消息点击。
     *
     * @param msg - ChatMsg
     */
    @PluginAccessable(methodName = "markMsgClicked", paramClasses = ChatMsg.class)
    public static int markMsgClicked(ChatMsg msg) {
        // Returns the SDK's result for marking the message as clicked.
        return ChatMsgManager.markMsgClicked(AppRuntime.getAppContext(), msg);
    }


    /**
     * 保存一条草稿。
     *
     * @param msg - ChatMsg
     */
    @PluginAccessable(methodName = "saveAsDraftMsg", paramClasses = ChatMsg.class)
    public static int saveAsDraftMsg(ChatMsg msg) {
        // Returns the SDK's result for storing the message as a draft.
        return ChatMsgManager.saveAsDraftMsg(AppRuntime.getAppContext(), msg);
    }

    /**
     * 保存消息
     *
     * @param msg 保存的消息
     */
    @PluginAccessable(methodName = "saveMessage", paramClasses = ChatMsg.class)
    public static void saveMessage(ChatMsg msg) {
        // Stores the message through ChatMsgManager. No result is returned to the plugin.
        ChatMsgManager.saveMessage(AppRuntime.getAppContext(), msg);
    }


    /**
     * 获取一条草稿
     *
     * @param boxType- 消息的渠道类型
     * @param paId - chatId
     * @return ChatMsg - 草稿消息
     */
    @PluginAccessable(methodName = "getDraftMsg", paramClasses = {
            int.class, long.class
    })
    public static ChatMsg getDraftMsg(int boxType, long paId) {
        // Returns the SDK's stored draft for this box type and chat id, or whatever the SDK yields
        // when there is none.
        return ChatMsgManager.getDraftMsg(AppRuntime.getAppContext(), boxType, paId);
    }

    /**
     * 置消息为已读状态
     *
     * @param paId - paId
     * @param msgId - msgId
     * @param updateToDbOnly - 是否只更新入库
     * @return 更新是否成功
     */
    @PluginAccessable(methodName = "setMsgRead", paramClasses = {
            long.class, long.class, boolean.class
    })
    public static boolean setMsgRead(long paId, long msgId, boolean updateToDbOnly) {
        // Direct pass-through to BIMManager; the boolean result comes from the SDK.
        return BIMManager.setMsgRead(AppRuntime.getAppContext(), paId, msgId, updateToDbOnly);
    }

    /**
     * 置消息为已读状态
     *
     * @param boxType 消息的渠道类型
     * @param paId 服务号的id
     * @param updateToDbOnly 是否只更新入库
     * @return 更新是否成功
     */
    @PluginAccessable(methodName = "setAllMsgRead", paramClasses = {
            int.class, long.class, boolean.class
    })
    public static boolean setAllMsgRead(int boxType, long paId, boolean updateToDbOnly) {
        // Clears the system notification for this service id first, then asks the SDK to mark its
        // messages read. The returned boolean reflects only the SDK step.
        NotificationManager mNotificationManager = (NotificationManager) AppRuntime.getAppContext().
                getSystemService(Context.NOTIFICATION_SERVICE);
        int id = 0;
        try {
            // The cast keeps the low 32 bits of paId. For example, 12345 stays 12345. A paId whose
            // low 32 bits have the sign bit set becomes negative, and the cancel below is then
            // skipped.
            id = (int) paId; // 通知的id为int型，这里将paId转型为int
            if (DEBUG) {
                Log.d(TAG, "paid=" + paId);
                Log.d(TAG, "cateId=" + id);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // 清除该服务号对应的通知栏消息
        if (id >= 0) {
            // Only a notification posted with tag "push" and this exact int id is removed. The
            // cancel runs whatever the SDK later returns.
            mNotificationManager.cancel("push", id);
        }
        // Returns the IM box manager's result for marking all messages of this box type and
        // service id as read.
        return IMBoxManager.setAllMsgRead(AppRuntime.getAppContext(), boxType, paId, updateToDbOnly);
    }

    /**
     * 删除草稿
     *
     * @param boxType- 消息的渠道类型
     * @param paId - chatId
     */
    @PluginAccessable(methodName = "deleteDraftMsg", paramClasses = {
            int.class, long.class
    })
    public static int deleteDraftMsg(int boxType, long paId) {
        // Returns the SDK's result for removing the stored draft of this box type and chat id.
        return ChatMsgManager.deleteDraftMsg(AppRuntime.getAppContext(), boxType, paId);
    }

    /**
     * 获得用户资料
     *
     * @param uks           用户的Uk的集合
     * @param getFromServer 是否重新获取用户资料
     * @param listener      回调
     */
    @PluginAccessable(methodName = "getUsersProfiles", paramClasses = {
            ArrayList.class, boolean.class, IPluginGetUsersProfileBatchListener.class
    })
    public static void getUsersProfiles(ArrayList<Long> uks,
                                        boolean getFromServer, final IPluginGetUsersProfileBatchListener listener) {
        // The uk list and the getFromServer flag go to IMBoxManager unchanged. The batch result
        // (error code, message, queried uks and users) is forwarded only when a listener was
        // given.
        IMBoxManager.getUsersProfiles(AppRuntime.getAppContext(), uks, getFromServer,
                new IGetUsersProfileBatchListener() {

                    @Override
                    public void onGetUsersProfileBatchResult(int errNo, String errMsg,
                                                             ArrayList<Long> uks, ArrayList<ChatUser> users) {
                        if (listener != null) {
                            listener.onGetUsersProfileBatchResult(errNo, errMsg, uks, users);
                        }
                    }

                });
    }

    /**
     * 删除消息返回的为删除记录条数
     *
     * @param boxType 消息的渠道类型
     * @param paid    服务号的id
     * @param isEmpty true清空，false删除PA所有消息
     * @return 消息数量
     */
    @PluginAccessable(methodName = "deleteMsgs", paramClasses = {
            int.class, long.class, boolean.class
    })
    public static long deleteMsgs(int boxType, long paid, boolean isEmpty) {
        // Returns the SDK's removed-record count for the given box type.
        return BIMManager.deleteMsgs(AppRuntime.getAppContext(), boxType, paid, isEmpty);
    }

    /**
     * 删除消息返回的为删除记录条数
     *
     * @param paid    服务号的id
     * @param isEmpty true清空，false删除PA所有消息
     * @return 消息数量
     */
    @PluginAccessable(methodName = "deleteMsgs", paramClasses = {
            long.class, boolean.class
    })
    public static long deleteMsgs(long paid, boolean isEmpty) {
        // Same as the three-argument overload with the box type fixed at 0. Both overloads share
        // the methodName "deleteMsgs" and differ only in their paramClasses.
        return BIMManager.deleteMsgs(AppRuntime.getAppContext(), 0, paid, isEmpty);
    }

    /**
     * 拉取消息并返回链接状态
     *
     * @param boxType 消息的渠道类型
     * @param paid    服务号的id
     * @param count   返回的消息数量
     * @param topMsg  获取消息的起点
     * @return Pair<Integer, ArrayList<ChatMsg>>
     */
    @PluginAccessable(methodName = "fetchMessageSyncWithState", paramClasses = {
            int.class, long.class, int.class, ChatMsg.class
    })
    public static Pair<Integer, ArrayList<ChatMsg>> fetchMessageSyncWithState(int boxType,
                                                      long paid, int count, ChatMsg topMsg) {
        // Returns the SDK's Pair unchanged. The first element is the connection state and the
        // second is the message list read relative to topMsg.
        return ChatMsgManager.fetchMessageSyncWithState(AppRuntime.getAppContext(), boxType, paid,
                count, topMsg);
    }

    /**
     * 拉取消息并返回链接状态
     *
     * @param paid    服务号的id
     * @param count   返回的消息数量
     * @param topMsg  获取消息的起点
     * @return Pair<Integer, ArrayList<ChatMsg>>
     */
    @PluginAccessable(methodName = "fetchMessageSyncWithState", paramClasses = {
            long.class, int.class, ChatMsg.class
    })
    public static Pair<Integer, ArrayList<ChatMsg>> fetchMessageSyncWithState(long paid,
                                                      int count, ChatMsg topMsg) {
        // Same as the four-argument topMsg overload with the box type fixed at 0.
        return ChatMsgManager.fetchMessageSyncWithState(AppRuntime.getAppContext(), 0, paid, count, topMsg);
    }

    /**
     *  拉取消息并返回链接状态
     *
     * @param boxType 消息的渠道类型
     * @param paid    服务号的id
     * @param msgid   消息的id
     * @param count   返回的消息数量
     * @return Pair<Integer, ArrayList<ChatMsg>>
     */
    @PluginAccessable(methodName = "fetchMessageSyncWithState", paramClasses = {
            int.class, long.class, long.class, int.class
    })
    @Deprecated
    public static Pair<Integer, ArrayList<ChatMsg>> fetchMessageSyncWithState(int boxType,
                                                                              long paid, long msgid, int count) {
        // Message-id based variant. It returns the SDK's Pair unchanged.
        return ChatMsgManager.fetchMessageSyncWithState(AppRuntime.getAppContext(), boxType, paid,
                msgid, count);
    }

    /**
     * 拉取消息并返回链接状态
     *
     * @param paid    服务号的id
     * @param msgid   消息的id
     * @param count   返回的消息数量
     * @return Pair<Integer, ArrayList<ChatMsg>>
     */
    @PluginAccessable(methodName = "fetchMessageSyncWithState", paramClasses = {
            long.class, long.class, int.class
    })
    @Deprecated
    public static Pair<Integer, ArrayList<ChatMsg>> fetchMessageSyncWithState(long paid, long msgid, int count) {
        // Message-id based variant with the box type fixed at 0.
        return ChatMsgManager.fetchMessageSyncWithState(AppRuntime.getAppContext(), 0, paid,
                msgid, count);
    }

    /**
     * 从服务器获得其他用户资料
     *
     * @param uid 用户的id
     * @param listener 回调
     */
    @PluginAccessable(methodName = "getOtherUserInfoFromServer", paramClasses = {
            String.class, IpluginGetOtherUserInfoListener.class, boolean.class
    })
    public static void getOtherUserInfoFromServer(String uid,
                                                  final IpluginGetOtherUserInfoListener listener, boolean isForceGet) {
        // Concatenating with "" turns a null uid into "null", so trim cannot fail on null. Only an
        // exact "0" after trimming takes the short-circuit branch.
        String paramsUid = ("" + uid).trim();
        if ("0".equals(paramsUid)) {
            if (DEBUG) {
                Log.i(TAG, "getOtherUserInfoFromServer ===== uid:" + uid + "======");
            }
            // For uid "0" the plugin gets errNo 3 and ret 0 right away, and no request is made.
            listener.onGetOtherUserInfo(3, 0);
        } else {
            AccountUserInfoManager.fetchOtherUserInfo(uid, new OtherUserInfoListener() {

                @Override
                public void onGetOtherUserInfo(int netErr, FriendProfile profile) {
                    // ret defaults to 1 and is replaced by the profile's nickname parsed as an
                    // integer. For example, nickname "5" gives ret 5, while "abc" fails to parse
                    // and leaves ret at 1. The network error code is passed through as errNo.
                    int ret = 1;
                    if (profile != null) {
                        try {
                            ret = Integer.valueOf(profile.getNickname());
                        } catch (Exception e) {
                            if (DEBUG) {
                                Log.d(TAG, "==get otherUserInfo err");
                            }
                        }
                        if (DEBUG) {
                            Log.d(TAG, "onGetOtherUserInfo---neterror:" + netErr + "ret:" + ret);
                        }
                        listener.onGetOtherUserInfo(netErr, ret);
                    } else {
                        // A null profile is always reported as errNo 2 and ret 1, whatever netErr
                        // the fetch produced.
                        listener.onGetOtherUserInfo(2, 1);
                        if (DEBUG) {
                            Log.d(TAG, "onGetOtherUserInfo---neterror:" + netErr + "ret:" + 1);
                        }
                    }

                }
            }, false);
        }
    }

    /**
     * 用户id得到备注名称，如果备注名为空则拿原名称
     *
     * @param contactId 联系人的id
     * @return 用户id得到备注名称
     */
    @PluginAccessable(methodName = "getRemarkByContactId", paramClasses = {
            long.class
    })
    public static String getRemarkByContactId(long contactId) {
        // Resolves a display name for a contact. The chat user is looked up synchronously, and the
        // remark stored under that user's buid is preferred. When the remark is empty, the chat
        // user's name is used instead. Returns null when no chat user exists for contactId.
        String remarkRet = null;
        if (remarkManager == null) {
            remarkManager = RemarkManagerHolder.getInstance();
        }
        ChatUser chatUser = IMBoxManager.getChatUserSync(AppRuntime.getAppContext(), contactId);
        if (chatUser != null) {
            remarkRet = remarkManager.getRemark(chatUser.getBuid());
            if (TextUtils.isEmpty(remarkRet)) {
                remarkRet = chatUser.getUserName();
            }
        }
        return remarkRet;

    }


    /**
     * 获取bitmap
     *
     * @param url 获得bitmap的url
     * @param listener 回调获得bitmap
     */
    @PluginAccessable(methodName = "getPhotoByUrl", paramClasses = {
            String.class, IpluginGetBitmapListener.class
    })
    public static void getPhotoByUrl(final String url, final IpluginGetBitmapListener listener) {
        // Loads an image through the Fresco pipeline and hands a private copy of the bitmap to the
        // listener.
        if (DEBUG) {
            Log.i(TAG, "getPhotoByUrl:" + url);
        }
        // With no listener there is nothing to deliver, so no request is issued.
        if (listener == null) {
            return;
        }
        Uri requestUri = ImageUtils.toUri(url);
        // A URL that ImageUtils cannot turn into a Uri is answered at once with a null bitmap.
        if (requestUri == null) {
            listener.onLoadImage(url, null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(requestUri).build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, AppRuntime.getAppContext());
        // The UiThreadImmediateExecutorService executor delivers the subscriber callbacks on the
        // main thread, so the listener runs there too.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The decoded bitmap belongs to Fresco's closeable reference and is released once
                // this callback returns, so the listener receives a mutable copy rather than the
                // original. A recycled or null bitmap yields null.
                Bitmap bi = null;
                if (bitmap != null && !bitmap.isRecycled()) {
                    try {
                        Bitmap.Config config = bitmap.getConfig();
                        // Bitmap.copy needs a config. When the source reports none, ARGB_8888 is
                        // used.
                        if (config == null) {
                            bi = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        } else {
                            bi = bitmap.copy(bitmap.getConfig(), true);
                        }
                        listener.onLoadImage(url, bi);
                    } catch (Exception e) {
                        if (DEBUG) {
                            Log.i(TAG, "getPhotoByUrl err===" + e.toString());
                        }
                        listener.onLoadImage(url, null);
                    }
                } else {
                    listener.onLoadImage(url, null);
                }
            }

            // Cancellation only runs the base handling, so the listener gets no callback in this
            // case.
            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                super.onCancellation(dataSource);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failed fetch is reported as a null bitmap for the same URL.
                listener.onLoadImage(url, null);
            }
        }, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
    }


    /**
     * 获取GroupInfo
     *
     * @param paIds    获得GroupInfo的gid
     * @param callBack 回调获得GroupInfo
     */
    @PluginAccessable(methodName = "getGroupInfo", paramClasses = {
            ArrayList.class, IPluginBIMValueCallBack.class
    })
    public static void getGroupInfo(ArrayList<String> paIds, final IPluginBIMValueCallBack<List<GroupInfo>> callBack) {
        // A new GroupInfoManager is created for each request. The wrapped results are converted to
        // plain GroupInfo objects with display names filled in.
        GroupInfoManager groupInfoManager = new GroupInfoManager();
        groupInfoManager.loadGroupInfos(paIds, new GroupInfoManager.GroupInfoCallback() {

            @Override
            public void onResult(int status, List<GroupWrapInfo> result) {
                if (callBack != null) {
                    // When the manager returns null, the callback still fires, with the original
                    // status, an empty message string and an empty list.
                    List<GroupInfo> resultList = new ArrayList<>();
                    if (result != null) {
                        for (GroupWrapInfo groupWrapInfo : result) {
                            GroupInfo groupInfo = groupWrapInfo.getGroupInfo();
                            if (groupWrapInfo.getGroupInfo() != null) {
                                // If the wrapper's group name is empty, the localized
                                // R.string.group_chat text becomes the name. Otherwise the
                                // wrapper's display name is written into the GroupInfo.
                                if (TextUtils.isEmpty(groupWrapInfo.getGroupName())) {
                                    groupInfo.setGroupName(AppRuntime.getAppContext().getString(R.string.group_chat));
                                } else {
                                    groupInfo.setGroupName(groupWrapInfo.getDisplayName());
                                }
                            }
                            // Entries whose GroupInfo is null skip the naming step and are still
                            // added as null, so the list length always matches the wrapper count.
                            resultList.add(groupInfo);
                        }
                    }
                    callBack.onResult(status, "", resultList);
                }
            }
        });
    }

    /**
     * 获取指定ids的GroupMember
     *
     * @param groupId  群的id
     * @param ids      获得GroupMember的id
     * @param callBack 回调获得GroupMember
     */
    @PluginAccessable(methodName = "getGroupMember", paramClasses = {
            String.class, ArrayList.class, IPluginBIMValueCallBack.class
    })
    public static void getGroupMember(String groupId, ArrayList<String> ids, final IPluginBIMValueCallBack<ArrayList<GroupMember>> callBack) {
        // Fetches the listed members of one group and converts them through mergeBoxMessage. The
        // retCode and an empty message string are passed on with the converted list.
        MemberInfoManager memberInfoManager = new MemberInfoManager();
        memberInfoManager.getMemberInfo(groupId, ids, new MemberListListener() {

            @Override
            public void onResult(int retCode, List<ImBaseMember> members) {
                ArrayList<GroupMember> resultList = mergeBoxMessage(members);
                callBack.onResult(retCode, "", resultList);
            }
        });

    }

    /**
     * 获取群的所有GroupMember
     *
     * @param groupId  群的id
     * @param callBack 回调获得GroupMember
     */
    @PluginAccessable(methodName = "getAllGroupMember", paramClasses = {
            String.class, IPluginBIMValueCallBack.class
    })
    public static void getAllGroupMember(String groupId, final IPluginBIMValueCallBack<ArrayList<GroupMember>> callBack) {
        // Same conversion as getGroupMember, but for every member of the group, using the
        // ContactListCallback overload of getMemberInfo.
        MemberInfoManager memberInfoManager = new MemberInfoManager();
        memberInfoManager.getMemberInfo(groupId, new ContactListCallback(){

            @Override
            public void onResult(int retCode, List<ImBaseMember> members) {
                ArrayList<GroupMember> resultList = mergeBoxMessage(members);
                callBack.onResult(retCode, "", resultList);
            }

        });
    }

    /**
     * Converts IM members into GroupMember objects in input order. A null or empty input gives an
     * empty list, never null.
     */
    static ArrayList<GroupMember> mergeBoxMessage(List<ImBaseMember> accountInfos) {
        ArrayList<GroupMember> boxGroupMembers = new ArrayList<>();
        if (accountInfos != null && accountInfos.size() > 0) {
            for (ImBaseMember accountInfo : accountInfos) {
                // The member's uk is turned into a string and decoded by UidUtils with the
                // "baiduuid_" prefix. The decoded value later becomes the bduid.
                String uid = UidUtils.decodeUid(accountInfo.getUk() + "", "baiduuid_");
                String displayName = accountInfo.getDisplayName();
                // Name precedence is remark, then nickname, then display name. For example,
                // display "A", nickname "B" and an empty remark give "B", while any non-empty
                // remark overrides both.
                if (!TextUtils.isEmpty(accountInfo.getNickName())) {
                    displayName = accountInfo.getNickName();
                }
                if (!TextUtils.isEmpty(accountInfo.getRemark())) {
                    displayName = accountInfo.getRemark();
                }
                GroupMember groupMember = new GroupMember(-1, displayName, -1);
                groupMember.setPortrait(accountInfo.getAvatar());
                // Long.valueOf throws NumberFormatException if the decoded uid is not a decimal
                // number, and that exception escapes from the conversion.
                groupMember.setBduid(Long.valueOf(uid));
                boxGroupMembers.add(groupMember);
            }
        }
        return boxGroupMembers;
    }

    /**
     * im sdk的版本
     *
     * @return 版本名称
     */
    @PluginAccessable(methodName = "getSdkVersion", paramClasses = {
    })
    public static String getSdkVersion() {
        // Returns BIMManager's version string unchanged. It is only logged in debug builds.
        String sdkVersion = BIMManager.getVersion();
        if (DEBUG) {
            Log.d(TAG, "getSdkVersion version:" + sdkVersion);
        }
        return sdkVersion;
    }


    /**
     * 跳转搜索宝UI
     *
     * @param msg 跳转UI需要的参数
     * @param type UI的类型，见SearchBoxUIType
     */
    @PluginAccessable(methodName = "loadSearchBoxUi", paramClasses = {
            String.class, int.class
    })
    public static void loadSearchBoxUi(String msg, int type) {
        // Opens a host screen chosen by type, taking parameters from the JSON in msg. Every branch
        // either sets up an intent or returns early without launching anything.
        JSONObject jsonObject = JsonObjectParser.parse(msg);
        Intent intent = new Intent();
        // Default slide-from-right transitions for the next activity. SELECTFRIEND replaces them
        // with the bottom-slide set.
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
        switch (type) {
            case IMPluginManager.SearchBoxUIType.USERSET: {
                // A missing or negative contact id (optLong defaults to -1) aborts the launch.
                // Otherwise MsgSetActivity opens with type 1 and this id.
                long chatId = jsonObject.optLong(SettingConstants.ExtraKeys.KEY_CONTACT_ID, -1);
                if (chatId < 0) {
                    if (IMPluginManager.DEBUG) {
                        Log.d("IMPluginManager", "launch boxUI USERSET error: type or buid error");
                    }
                    return;
                }
                intent.setClass(AppRuntime.getAppContext(), MsgSetActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(SettingConstants.ExtraKeys.KEY_TYPE, 1);
                bundle.putLong(SettingConstants.ExtraKeys.KEY_CONTACT_ID, chatId);
                intent.putExtras(bundle);
            }
            break;
            case IMPluginManager.SearchBoxUIType.USERINFO: {
                // Opens the logged-in user's own profile, using the uid stored in the
                // BoxAccount_uid session. Nothing from msg is used here.
                String buid = AccountManager2.getInstance(AppRuntime.getAppContext()).
                        getSession("BoxAccount_uid");
                intent = AccountUserInfoManager.buildUserInfoIntent(buid, null, null, null, null, null, null,
                        "im_plugin");
            }
            break;
            case IMPluginManager.SearchBoxUIType.OTHERUSERINFO: {
                // The contact id must resolve to a chat user. Its buid, icon URL, remark, name and
                // detail feed the profile intent. A negative id or an unknown user ends the call
                // without a launch.
                long chatId = jsonObject.optLong(SettingConstants.ExtraKeys.KEY_CONTACT_ID, -1);
                if (chatId < 0) {
                    return;
                }
                ChatUser chatUser = IMBoxManager.getChatUserSync(AppRuntime.getAppContext(), chatId);
                if (chatUser != null) {
                    RemarkManager remarkManager = RemarkManagerHolder.getInstance();
                    String remarkName = remarkManager.getRemark(chatUser.getBuid());
                    intent = AccountUserInfoManager.buildUserInfoIntent("" + chatUser.
                            getBuid(), "", chatUser.mIconUrl, "",
                            remarkName, chatUser.getUserName(), chatUser.getUserDetail(),
                            "im_plugin");
                } else {
                    return;
                }
            }
            break;
            case IMPluginManager.SearchBoxUIType.SELECTFRIEND: {
                // The raw msg string, not the parsed JSON, is passed to SelectFriendListActivity,
                // so an empty msg is rejected before any intent is built.
                if (TextUtils.isEmpty(msg)) {
                    if (IMPluginManager.DEBUG) {
                        Log.d(TAG, "select friend msg is null");
                    }
                    return;
                }
                BaseActivity.setNextPendingTransition(R.anim.slide_in_from_bottom,
                        R.anim.hold,
                        R.anim.hold,
                        R.anim.slide_out_to_bottom);
                intent = SelectFriendListActivity.generateIntent(0, msg);
            }
            break;
            case IMPluginManager.SearchBoxUIType.GROUPSET: {
                // Same checks as USERSET, but MsgSetActivity receives type 4.
                long chatId = jsonObject.optLong(SettingConstants.ExtraKeys.KEY_CONTACT_ID, -1);
                if (chatId < 0) {
                    if (IMPluginManager.DEBUG) {
                        Log.d("IMPluginManager", "launch boxUI USERSET error: type or buid error");
                    }
                    return;
                }
                intent.setClass(AppRuntime.getAppContext(), MsgSetActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(SettingConstants.ExtraKeys.KEY_TYPE, 4);
                bundle.putLong(SettingConstants.ExtraKeys.KEY_CONTACT_ID, chatId);
                intent.putExtras(bundle);
            }
            break;
            case IMPluginManager.SearchBoxUIType.OTHERINFO: {
                // Unlike OTHERUSERINFO, the contact id itself is used as the user id and as the
                // remark key. No chat-user lookup happens here.
                long chatId = jsonObject.optLong(SettingConstants.ExtraKeys.KEY_CONTACT_ID, -1);
                if (chatId >= 0) {
                    RemarkManager remarkManager = RemarkManagerHolder.getInstance();
                    String remarkName = remarkManager.getRemark(chatId);
                    intent = AccountUserInfoManager.buildUserInfoIntent(String.valueOf(chatId), null, null, null, remarkName, null, null,
                            "im_plugin");
                } else {
                    return;
                }
            }
            break;
            case IMPluginManager.SearchBoxUIType.STARGROUPSET: {
                // Same checks as USERSET, but MsgSetActivity receives type 5.
                long chatId = jsonObject.optLong(SettingConstants.ExtraKeys.KEY_CONTACT_ID, -1);
                if (chatId < 0) {
                    if (IMPluginManager.DEBUG) {
                        Log.d("IMPluginManager", "launch boxUI USERSET error: type or buid error");
                    }
                    return;
                }
                intent.setClass(AppRuntime.getAppContext(), MsgSetActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(SettingConstants.ExtraKeys.KEY_TYPE, 5);
                bundle.putLong(SettingConstants.ExtraKeys.KEY_CONTACT_ID, chatId);
                intent.putExtras(bundle);
            }
            break;
            case IMPluginManager.SearchBoxUIType.CLEARCACHE:
                // Needs no parameters from msg; it opens HistoryPrivacySettingsActivity.
                intent.setClass(AppRuntime.getAppContext(), HistoryPrivacySettingsActivity.class);
                break;
            default:
                break;
        }
        // Reached by every branch that did not return early, including an unknown type, which
        // leaves the intent without a component.
        Utility.startActivitySafely(AppRuntime.getAppContext(), intent);
    }

    /**
     * 各个UI的类型
     */
    public interface SearchBoxUIType extends NoProGuard {
        /**
         * Codes a plugin passes to loadSearchBoxUi. They serve as switch labels there, so each
         * value must stay unique.
         */
        int USERINFO = 3;
        int OTHERINFO = 7;
        int USERSET = 2;
        int OTHERUSERINFO = 4;
        int SELECTFRIEND = 5;
        int GROUPSET = 6;
        int STARGROUPSET = 8;
        int CLEARCACHE = 9;
    }

    /**
     * Generic result carrier used by getGroupInfo and getGroupMember/getAllGroupMember. Those
     * methods always pass an empty msg string.
     */
    public interface IPluginBIMValueCallBack<T> extends NoProGuard {
        /**
         * 获取value数据给上层
         *
         * @param errNo 错误信息
         */
        void onResult(int errNo, String msg, T result);
    }

    /**
     * Called once per getPhotoByUrl request that gets past its null checks. A null bitmap signals
     * any failure.
     */
    public interface IpluginGetBitmapListener extends NoProGuard {
        /**
         * 获取bitmap给上层
         *
         * @param bitmap 返回的bitmap
         */
        void onLoadImage(String url, Bitmap bitmap);
    }

    /**
     * Receives IMBoxManager's batch profile result unchanged from getUsersProfiles.
     */
    public interface IPluginGetUsersProfileBatchListener extends NoProGuard {
        /**
         * 获取用户数据给上层
         *
         * @param errNo 错误信息
         * @param errMsg 描述信息
         * @param uks 查询uks
         */
        void onGetUsersProfileBatchResult(int errNo, String errMsg,
                                          ArrayList<Long> uks, ArrayList<ChatUser> users);

    }

    /**
     * 获取bos的签名回调中转至上层
     */
    public interface IPluginGenBosObjectUrlListener extends NoProGuard {
        /**
         * 获取bos的签名回调中转至上层
         *
         * @param errNo      错误信息
         * @param ObjectName 文件名
         * @param url    签名后bucket的URL地址
         */
        void onGenBosObjectUrlListener(int errNo, String ObjectName, String url, Map<String, String> headers);
    }

    /**
     * 关注及取消关注服务号
     */
    public interface IPluginSubscribeZhidaListener extends NoProGuard {
        /**
         * 关注服务号的回调信息
         *
         * @param errNo 错误码
         * @param msg 描述信息
         * @param paid 服务号ID
         */
        void onSubscribeZhidaResult(int errNo, String msg, long paid);

        /**
         * 取消关注服务号的回调信息
         *
         * @param errNo 错误码
         * @param msg 错误描述
         * @param paid 服务号的ID
         */
        void onUnsubscribeZhidaResult(int errNo, String msg, long paid);
    }

    /**
     * 服务号推送接收设置
     */
    public interface IPluginAcceptZhidaPushListener extends NoProGuard {
        /**
         * 接收服务号推送设置的回调
         *
         * @param errNo  错误码
         * @param msg            错误描述信息
         * @param paid         服务号ID
         * @param acceptPush     是否接受PUSH
         */
        void onAcceptZhidaPushResult(int errNo, String msg, long paid, boolean acceptPush);
    }

    /**
     * 获取服务号信息
     *
     */
    public interface IPluginGetPaInfoListener extends NoProGuard {
        /**
         * 获取服务号信息的回调
         *
         * @param errNo 错误码
         * @param PaInfo 服务号相关信息
         */
        void onGetPaInfoListener(int errNo, PaInfo PaInfo);
    }

    /**
     * 设置服务号免打扰
     */
    public interface IPluginStatusListener extends NoProGuard {
        /**
         * 设置服务号免打扰的回调
         *
         * @param errNo 错误码
         * @param disturb 免打扰设置
         * @param paid 服务号ID
         * @param msg 错误描述
         */
        void onSetPaDisturbListener(long paid, int disturb, String msg, int errNo);
    }

    /**
     * 获取其他用户信息
     *
     */
    public interface IpluginGetOtherUserInfoListener extends NoProGuard {
        /**
         * 获取其他用户信息的回调
         *
         * @param errNo 错误码
         * @param ret  由用户资料解析出的状态值
         */
        void onGetOtherUserInfo(int errNo, int ret);
    }

    /**
     * 发送消息
     *
     */
    public interface IPluginSendMessageListener extends NoProGuard {
        /**
         * 发送消息的回调方法
         *
         * @param errNo  0表示发送成功
         * @param msg    发送消息实体类
         */
        void onSendMessageResult(int errNo, ChatMsg msg);
    }


    /**
     * 转发消息
     */
    public interface IPluginForwardMessageListener extends NoProGuard {
        /**
         * 发送消息的结果回调
         *
         * @param errNo  0表示发送成功
         * @param msg    转发消息实体类
         */
        void onSendMessageResult(int errNo, ChatMsg msg);
    }

    /**
     * Result sink for report. Success arrives as errNo 0 with the server response text; failure
     * arrives as the HTTP helper's error code and text.
     */
    public interface IPluginReportListener extends NoProGuard{
        void onReportResult(int errNo, String errMsg);
    }

    /**
     * Forwards the chat id to ImSdkManager.clearStarGroup. Nothing is returned to the plugin.
     */
    @PluginAccessable(methodName = "clearStarGroup", paramClasses = {long.class})
    public static void clearStarGroup(long chatId) {
        ImSdkManager.getInstance(AppRuntime.getAppContext()).clearStarGroup(chatId);
    }

    /**
     * Returns ImSdkManager's unread count for the group id. In debug builds the count is queried
     * twice, once for the log line and once for the return value.
     */
    @PluginAccessable(methodName = "getGroupUnread", paramClasses = String.class)
    public static int getGroupUnread(String chatId) {
        if (DEBUG) {
            Log.d(TAG, "getGroupUnread groupId:" + chatId);
            Log.d(TAG, "getGroupUnread unread num :" + ImSdkManager.getInstance(AppRuntime.getAppContext()).
                    getGroupUnread(chatId));
        }
        return ImSdkManager.getInstance(AppRuntime.getAppContext()).getGroupUnread(chatId);
    }

    /**
     * Returns the app version string as BIMManager reads it from the application context.
     */
    @PluginAccessable(methodName = "getAppVersion")
    public static String getAppVersion() {
        return BIMManager.getAppVersion(AppRuntime.getAppContext());
    }

    /**
     * Returns the id held by UrlProcessor's getUid for the application context.
     */
    @PluginAccessable(methodName = "getBoxCuid")
    public static String getBoxCuid() {
        return UrlProcessor.getInstance(AppRuntime.getAppContext()).getUid();
    }

    /**
     * Release builds always return 0. Only debug builds read KEY_IMSDK_ENV_SWITCH from the default
     * shared preferences, and that also falls back to 0 when unset.
     */
    @PluginAccessable(methodName = "getIMSDKEnv")
    public static int getIMSDKEnv() {
        int imsdkEnv = 0;
        if (DEBUG) {
            SharedPreferences sharedPreferences = PreferenceManager.
                    getDefaultSharedPreferences(AppRuntime.getAppContext());
            imsdkEnv = sharedPreferences.getInt("KEY_IMSDK_ENV_SWITCH", 0);
            com.baidu.android.common.logging.Log.d(TAG, "imsdkEnv:" + imsdkEnv);
        }
        return imsdkEnv;
    }

    /**
     * Returns BIMGroupManager's stored nickname for this uk in the given group.
     */
    @Deprecated
    @PluginAccessable(methodName = "getMemberNickName",
            paramClasses = {String.class, long.class})
    public static String getMemberNickName(String groupId, long uk) {
        return BIMGroupManager.getNickName(AppRuntime.getAppContext(), groupId, uk);
    }

    /**
     * Builds a JSON summary of the logged-in user for the plugin. It returns an empty string when
     * nobody is logged in.
     */
    @PluginAccessable(methodName = "getLoginUserInfo", paramClasses = {})
    public static String getLoginUserInfo() {
        if (DEBUG) {
            Log.d(TAG, "getLoginUserInfo");
        }
        BoxAccountManager boxAccountManager = AccountManager2.getInstance(AppRuntime.getAppContext());
        String loginUserInfo = "";
        // When logged in, the result is at least "{}". Profile fields come from the locally stored
        // user info for the session uid, and account fields come from the account object; either
        // group is left out if its source is null.
        if (boxAccountManager.isLogin()) {
            String buid = boxAccountManager.getSession("BoxAccount_uid");
            AccountUserInfoControl accountUserInfoControl = AccountUserInfoControl.getInstance(AppRuntime.
                    getAppContext());
            AccountUserInfoControl.UserInfo info = accountUserInfoControl.getUserInfo(buid);
            AccountInfo accountInfo = boxAccountManager.getAccount();
            JSONObject jsonObject = new JSONObject();
            if (info != null) {
                try {
                    // The age is converted to a generation label by transLevelFromAge. An age of
                    // zero or less gives an empty label.
                    jsonObject.put("agelevel", transLevelFromAge(info.age));
                    jsonObject.put("gender", info.mGender);
                    jsonObject.put("horoscope", info.horoscope);
                    jsonObject.put("isVip", info.vip);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (accountInfo != null) {
                try {
                    // Name, avatar and uid come from the account object, independently of whether
                    // the local profile record exists.
                    jsonObject.put("displayName", accountInfo.displayname);
                    jsonObject.put("avatar", accountInfo.portrait);
                    jsonObject.put("loginbuid", accountInfo.uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (DEBUG) {
                Log.d(TAG, "getLoginUserInfo jsonObject :" + jsonObject);
            }
            loginUserInfo = jsonObject.toString();
        }
        return loginUserInfo;
    }

    /**
     * Derives a birth year as the current calendar year minus age and maps it to a generation
     * label. An age of zero or less returns an empty string.
     */
    @PluginAccessable(methodName = "transLevelFromAge", paramClasses = int.class)
    public static String transLevelFromAge(int age) {
        String ageType = "";
        if (age <= 0) {
            return ageType;
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int birth = year - age;
        // Birth years at or above 2000 give "00后", 1990 to 1999 give "90后", 1980 to 1989 give
        // "80后", and 1970 to 1979 give "70后". Every earlier birth year falls to the final branch.
        if (birth >= 2000) {
            return "00后";
        } else if (birth < 2000 && birth >= 1990) {
            return "90后";
        } else if (birth < 1990 && birth >= 1980) {
            return "80后";
        } else if (birth < 1980 && birth >= 1970) {
            return "70后";
        } else {
            return "50后";
        }
    }

    /**
     * Decodes both user ids, sends the report through SocialityHttpMethodUtils, and relays the
     * outcome to the listener. The type, category id, category name and message go through
     * unchanged.
     */
    @PluginAccessable(methodName = "report", paramClasses = {String.class,String.class,String.class,
    String.class,String.class,String.class,IPluginReportListener.class})
    public static void report(String rptorUid, String rptedUid, String type, String catId,String catName,String msg,
                              final IPluginReportListener listener){
        // Both ids are decoded with the "baiduuid_" prefix, the same decoding mergeBoxMessage
        // applies to member uks, before they go into the request.
        rptorUid = UidUtils.decodeUid(rptorUid, "baiduuid_");
        rptedUid = UidUtils.decodeUid(rptedUid, "baiduuid_");
        SocialityHttpMethodUtils.sendMessage(AppRuntime.getAppContext(), true, rptorUid, rptedUid, type, catId, catName, msg, new ResponseCallback() {
            @Override
            public void onSuccess(String resstr) {
                // A successful response is reported as errNo 0 together with the raw response
                // string.
                listener.onReportResult(0,resstr);
            }

            @Override
            public void onFailor(int errNo, String resstr) {
                // A failure passes on the helper's error number and response text.
                listener.onReportResult(errNo,resstr);
            }
        });
    }

    /**
     * Private so the class cannot be instantiated; callers use only the static members.
     */
    private IMPluginManager() {
    }

}
