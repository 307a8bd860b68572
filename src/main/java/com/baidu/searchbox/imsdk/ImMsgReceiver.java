/*
 * Receives IM SDK broadcasts for a logged-in account and turns them into in-app events and system
 * notifications. Message broadcasts are handed to ReceiveTypeRunnable on ImSdkExecutor.
 * dispatchMsg then sorts a batch by chat type into service, system, user, group, gallery and dumi
 * lists. Sync broadcasts either start ContactChatRunnable or notify the session observable. While
 * the app is in the background, showMsgNotifications collapses app, user and group messages to the
 * newest one per id and shows them through PushNotifier, after loading an avatar with Fresco, a
 * remark over the network or the group info.
 */
package com.baidu.searchbox.imsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.GalleryMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.RedPackMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.im.GroupInfoManager;
import com.baidu.searchbox.observer.UiThreadObservable;
import com.baidu.searchbox.plugins.helper.PluginEnabledChecker;
import com.baidu.searchbox.plugins.helper.XiaoduServiceLauncher;
import com.baidu.searchbox.push.MessageKey;
import com.baidu.searchbox.push.MessageUtils;
import com.baidu.searchbox.push.MyMessageItem;
import com.baidu.searchbox.push.PushMsgManager;
import com.baidu.searchbox.push.PushNotifier;
import com.baidu.searchbox.push.PushSessionManager;
import com.baidu.searchbox.push.RemarkUserItem;
import com.baidu.searchbox.push.TextMessageList;
import com.baidu.searchbox.push.set.remark.RemarkManager;
import com.baidu.searchbox.push.set.remark.RemarkManagerHolder;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.ui.LetterImageView;
import com.baidu.searchbox.util.BitmapHelper;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.Utility;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two pieces of state for as long as this instance lives: the lazily fetched remark resolver
 * and the group letter-bitmap cache.
 */
public class ImMsgReceiver extends BroadcastReceiver {

    /**
     * Notification data for chat types 1, 5 and 6, produced by ImSdkManager.chatMsgToImMsgItem.
     * convertRecord turns it into a type 5 PushMessage, using chatType as the category id and
     * mPaId as the pa id.
     */
    public static class MessageRecord extends  PushMsgManager.PushMsg {
        public long mPaId;
        public int mLevel;
        public int chatType;
        public String mContentType;
        public String mScheme;
    }

    /**
     * Per-app message. showMsgNotifications keeps only the newest enabled one per mAppId, and
     * convertAppMessage maps it to a type 6 PushMessage whose notify id equals mCateId.
     */
    public static class AppMessage extends PushMsgManager.PushMsg {
        public int mCateId;
        public int mLevel;
        public String mAppId;
        public boolean notifyEnabled;
    }

    /**
     * Built by toUserMessage from chat type 0. mUserId is the sender id as decimal text and
     * mCateId is its int cast. alertText comes from the ext JSON "alert" field and becomes the
     * ticker when the sender is known.
     */
    public static class UserMessage extends PushMsgManager.PushMsg {
        public int mCateId;
        public int mLevel;
        public String mUserId;
        public String alertText;
        public boolean notifyEnabled;
    }

    /**
     * Built by toGroupMessage from chat type 3 and keyed by contacterId, which later travels as
     * the PushMessage appId used to load the group.
     */
    public static class GroupMessage extends PushMsgManager.PushMsg {
        public int mCateId;
        public int mLevel;
        public String contacterId;
        public boolean notifyEnabled;
        public int groupType;
        /**
         * groupType takes one of these two values. They are static but not final, so reassigning
         * them changes every later mapping.
         */
        public static int GROUP_TYPE_STAR = 0;
        public static int GROUP_TYPE_NORMAL = 1;
    }

    /**
     * Gates all debug logging in this class.
     */
    static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    /**
     * Fetched from RemarkManagerHolder on first use in showMsgNotifications and reused for later
     * batches.
     */
    private RemarkManager buidNameResolver = null;

    /**
     * Insertion-ordered, so its first entry is the oldest inserted. Only getGroupBitmap touches
     * it, under that method's lock.
     */
    LinkedHashMap<String, Bitmap> bitmapCache = new LinkedHashMap<String, Bitmap>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DEBUG) {
            Log.i("ImMsgReceiver", "onReceive");
        }
        if (intent == null) {
            return;
        }

        // Nothing is processed without a logged-in account, so broadcasts that arrive while logged
        // out are dropped, not queued.
        AccountManager2 accountManager2 = AccountManager2.getInstance(SearchBoxApp.getAppContext());
        if (!accountManager2.isLogin()) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.equals(action, "com.baidu.android.imsdk.message")) {
            // The type extra defaults to 0 and the list may be null. Both are handed, with this
            // receiver, to ReceiveTypeRunnable on ImSdkExecutor.
            int type = intent.getIntExtra("type", 0);
            ArrayList<ChatMsg> msgList = intent.getParcelableArrayListExtra("messagelist");

            if (DEBUG && msgList != null){
                Log.d("ImMsgReceiver", msgList.toString());
            }

            ReceiveTypeRunnable runnable = new ReceiveTypeRunnable(this, type, msgList);
            ImSdkExecutor.getInstance().execute(runnable);
        }
        else if (TextUtils.equals(action, "com.baidu.android.imsdk.sync")) {
            int sync_type = intent.getIntExtra("sync_type", -1);
            int category =  intent.getIntExtra("category", -1);
            int sync_status = intent.getIntExtra("sync_status", -1);    //同步是否完成，0：未完成，1：完成
            // Only sync_type 0 with category 0 and sync not yet complete starts per-contact work,
            // and only when both ids were present. A missing extra reads as -1 and is skipped. Any
            // other combination refreshes the session observers, but only once sync_status is 1.
            if (sync_type == 0 && category == 0 && sync_status == 0) {
                long msgId =  intent.getLongExtra("sync_msgid", -1L);
                long contacter = intent.getLongExtra("contacter", -1L);
                if (msgId >= 0 && contacter >= 0) {
                    ContactChatRunnable runnable = new ContactChatRunnable(this, msgId, contacter);
                    ImSdkExecutor.getInstance().execute(runnable);
                }
            } else {
                if (sync_status == 1) {
                    UiThreadObservable observable = PushSessionManager.getInstance().getObservable();
                    if (observable != null) {
                        observable.notifyObservers();
                    }
                }
            }
        }
    }

    /**
     * Publishes the msgId/contacter pair as a MessageKey on RxBus; subscribers for that type
     * receive it.
     */
    public void postReadEvent(long msgId, long contacter) {
        MessageKey msgkey = new MessageKey();
        msgkey.msgId = msgId;
        msgkey.contacter = contacter;
        RxBus.release(msgkey);
    }

    /**
     * Null lists are ignored. Each message lands in at most one list by chat type, and text
     * messages of types 1, 5 and 6 are also collected for a single RxBus event.
     */
    public void dispatchMsg(int type, List<ChatMsg> msgList){
        if (DEBUG) {
            Log.i("ImMsgReceiver", "dispatchMsg type:" + type + ",msgList:" + msgList);
        }

        if (msgList != null) {
            // filterMsgs edits msgList in place, so the caller's list also loses the filtered
            // messages.
            List<ChatMsg> validMsgList = filterMsgs(msgList);
            boolean receivedTextMsg = false;
            List<MessageRecord> recordList = new ArrayList<MessageRecord>();
            ArrayList<AppMessage> appMsgList = new ArrayList<AppMessage>();
            List<UserMessage> userMsgList = new ArrayList<UserMessage>();
            List<ChatMsg> dumiMsgList = new ArrayList<ChatMsg>();
            List<GroupMessage> groupMsgList = new ArrayList<GroupMessage>();
            List<GalleryMsg> galleryMessages = new ArrayList<>();
            List<TextMsg> textMsgList = new ArrayList<>();

            //服务号私信需要订阅后才接收
            Set<String> bizIds = ImSdkManager.getInstance(SearchBoxApp.getAppContext()).getSubscribedAppIds(Utility.getAccountUid(SearchBoxApp.getAppContext()));
            boolean isGalleryPluginEnabled = PluginEnabledChecker.isEnabled();

            // Walks the batch from last to first. Dumi messages are inserted at index 0 to undo
            // this: a batch [a, b] visits b then a, and dumiMsgList ends as [a, b].
            for (int i = validMsgList.size()-1; i >=0; i--) {
                ChatMsg chatMsg = validMsgList.get(i);
                if (chatMsg == null) {
                    continue;
                }

                // Chat types 1 and 5: text is published whatever the subscription, but a record is
                // kept only when the sender id is in bizIds and the record is not silent.
                if (chatMsg.getChatType() == 1 || chatMsg.getChatType() == 5) {

                    if (chatMsg instanceof TextMsg) {
                        textMsgList.add((TextMsg)chatMsg);
                    }
                    //订阅才能发消息
                    if (bizIds == null || !bizIds.contains(String.valueOf(chatMsg.getFromUser()))){
                        continue;
                    }
                    MessageRecord record = ImSdkManager.getInstance(SearchBoxApp.getAppContext()).chatMsgToImMsgItem(chatMsg);
                    if (record == null || record.isSilent){
                        continue;
                    }
                    if (record != null && !record.isSilent) {
                        receivedTextMsg = true;
                    }
                    recordList.add(record);
                    List<String> contentList = new ArrayList<String>();
                    contentList.add(String.valueOf(record.chatType));
                    if (TextUtils.isEmpty(record.mMsgId)) {
                        contentList.add("-1");
                    } else {
                        contentList.add(record.mMsgId);
                    }
                }
                // This if starts a new chain, so it runs independently of the type 1 and 5 branch
                // above. Chat type 6 records skip the subscription check.
                if (chatMsg != null && chatMsg.getChatType() == 6) {//系统类型消息处理

                    if (chatMsg instanceof TextMsg) {
                        textMsgList.add((TextMsg)chatMsg);
                    }
                    MessageRecord record = ImSdkManager.getInstance(SearchBoxApp.getAppContext()).chatMsgToImMsgItem(chatMsg);
                    if (record != null && !record.isSilent) {
                        receivedTextMsg = true;
                        recordList.add(record);
                    }
                }
                else if (chatMsg != null && chatMsg.getChatType() == 0){
                    // isSilent mirrors the read flag, so a message already read produces no
                    // notification and does not set receivedTextMsg.
                    UserMessage userMsg = toUserMessage(chatMsg);
                    if (userMsg != null && !userMsg.isSilent) {
                        if (userMsg != null && !userMsg.isSilent) {
                            receivedTextMsg = true;
                        }
                        userMsgList.add(userMsg);
                        List<String> contentList = new ArrayList<String>();
                        contentList.add(userMsg.mUserId);
                        if (TextUtils.isEmpty(userMsg.mMsgId)) {
                            contentList.add("-1");
                        } else {
                            contentList.add(userMsg.mMsgId);
                        }
                    }
                }
                else if (chatMsg != null && chatMsg.getChatType() == 100) {
                    if (DEBUG) {
                        Log.i("ImMsgReceiver", "receive dumi msg:" + chatMsg.toString());
                    }
                    // Dumi messages bypass notifications entirely and are forwarded as JSON by
                    // handleDumiMsgs.
                    dumiMsgList.add(0, chatMsg);
                }
                else if (chatMsg != null && chatMsg.getChatType() == 3) {
                    GroupMessage groupMessage = toGroupMessage(chatMsg);
                    if (groupMessage != null && groupMessage != null && !groupMessage.isSilent) {
                        if (groupMessage != null && !groupMessage.isSilent) {
                            receivedTextMsg = true;
                        }
                        // Message type 1012 still joins the group list, so it counts toward
                        // receivedTextMsg, but its notification is turned off.
                        if (chatMsg.getMsgType() == 1012){
                            groupMessage.notifyEnabled = false;
                        }

                        groupMsgList.add(groupMessage);
                        List<String> contentList = new ArrayList<String>();
                        contentList.add(groupMessage.contacterId);
                        if (TextUtils.isEmpty(groupMessage.mMsgId)) {
                            contentList.add("-1");
                        } else {
                            contentList.add(groupMessage.mMsgId);
                        }
                    }
                }

                else if (chatMsg != null && chatMsg instanceof GalleryMsg &&
                        chatMsg.getChatType() == 7 && isGalleryPluginEnabled) {
                    galleryMessages.add((GalleryMsg) chatMsg);
                    if (!chatMsg.isMsgRead()) {
                        receivedTextMsg = true;
                    }
                }
            }

            // Both calls run even for empty lists. An empty dumi list yields an empty string, so
            // nothing is sent.
            handleDumiMsgs(dumiMsgList);
            ImMsgDispatcher.getInstance().dispatch(String.valueOf(7), galleryMessages);
            // Notifications appear only when MessageUtils.isInBackground reports true at this
            // point.
            showMsgNotifications(recordList, appMsgList, userMsgList, groupMsgList, galleryMessages);

            if(textMsgList.size() > 0) {
                TextMessageList messageList = new TextMessageList();
                messageList.list = textMsgList;
                RxBus.release(messageList);
            }

            // The read state is updated only when at least one unread message arrived while the
            // app is in the background.
            if (receivedTextMsg && MessageUtils.isInBackground()) {
                ImMsgReadControl.getInstance(SearchBoxApp.getAppContext()).updateReadState(true);
            }
        }
    }

    /**
     * Drops message types 1001 through 1009 and 2010, removing through the iterator so removal is
     * legal during the walk. All other types pass through, and empty or null input is returned
     * unchanged. The same list object is returned.
     */
    private List<ChatMsg> filterMsgs(List<ChatMsg> msgList) {
        if (msgList != null && msgList.size() > 0) {
            Iterator<ChatMsg> sortListIterator = msgList.iterator();
            while (sortListIterator.hasNext()) {
                ChatMsg chatMsg = sortListIterator.next();
                if (chatMsg.getMsgType() > 1000 && chatMsg.getMsgType() < 1010) {
                    sortListIterator.remove();
                }
                else if (chatMsg.getMsgType() == 2010)
                {
                    sortListIterator.remove();
                }
            }
        }
        return msgList;
    }

    /**
     * Sends the batch as one JSON array string through XiaoduServiceLauncher, and only when at
     * least one message serialized.
     */
    private void handleDumiMsgs(List<ChatMsg> dumiMsgList) {
        if (DEBUG) {
            Log.i("ImMsgReceiver", "handlerDumiMsg msgs:" + dumiMsgList);
        }
        if (dumiMsgList != null) {
            String dumiMsgStr = buildDumiMsgJson(dumiMsgList);
            if (!TextUtils.isEmpty(dumiMsgStr)) {
                // 结构formate如下：
                // [{"MsgType": "xxx", "MsgContent": "xxxx", "JsonContent": "xxxx", "MsgId": xxxxx, "MsgTime": xxxx},
                //  ……
                //  {"MsgType": "xxx", "MsgContent": "xxxx", "JsonContent": "xxxx", "MsgId": xxxxx, "MsgTime": xxxx}]
                XiaoduServiceLauncher.sendDumiMsg(dumiMsgStr);
            }
        }
    }

    /**
     * A JSONException on one message drops only that message. MsgType holds the chat type as text,
     * so it is 100 for every message dispatchMsg puts here. An empty result returns an empty
     * string, which handleDumiMsgs treats as nothing to send.
     */
    private String buildDumiMsgJson(List<ChatMsg> dumiMsgList) {
        if (DEBUG) {
            Log.i("ImMsgReceiver","getDumiMsgStr:" + dumiMsgList);
        }
        JSONArray jsonArray = new JSONArray();
        for (ChatMsg chatMsg : dumiMsgList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("MsgType", String.valueOf(chatMsg.getChatType()));
                jsonObject.put("MsgContent", chatMsg.getMsgContent());
                jsonObject.put("JsonContent", chatMsg.getJsonContent());
                jsonObject.put("MsgId", chatMsg.getMsgId());
                jsonObject.put("MsgTime", chatMsg.getMsgTime());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.e("ImMsgReceiver","jsonObj exception:" + e);
                }
            }
        }
        if (jsonArray == null || jsonArray.length() <= 0) {
            return "";
        }

        return jsonArray.toString();
    }

    /**
     * Does nothing in the foreground. Every record and gallery message is notified one by one.
     * App, user and group messages are first reduced to one per id, keeping the greatest pushTime:
     * user 42 at pushTime 10 and 12 gives one notification, for 12. On equal pushTime the first
     * one seen wins because the comparison is strict.
     */
    private void showMsgNotifications(List<MessageRecord> recordList, List<AppMessage> appMsgList, List<UserMessage> userMsgList, List<GroupMessage> groupMsgList, List<GalleryMsg> galleryMessages) {
        if (MessageUtils.isInBackground()) {
            for (MessageRecord record : recordList) {
                PushNotifier.PushMessage info = convertRecord(record);
                showNotificationWithIcon(SearchBoxApp.getAppContext(), info);
            }
            Map<String,AppMessage> tempAppMap = new HashMap<String,AppMessage>();
            for (AppMessage appMessage : appMsgList) {
                if(appMessage.notifyEnabled) {
                    if (tempAppMap.get(appMessage.mAppId) == null
                            || tempAppMap.get(appMessage.mAppId).pushTime < appMessage.pushTime) {
                        tempAppMap.put(appMessage.mAppId, appMessage);
                    }
                }
            }
            Set<Map.Entry<String, AppMessage>> tempAppSet = tempAppMap.entrySet();
            for (Map.Entry<String, AppMessage> entry : tempAppSet) {
                AppMessage appMessage = entry.getValue();
                if (appMessage != null && appMessage.notifyEnabled) {
                    PushNotifier.PushMessage info = convertAppMessage(appMessage);
                    showNotificationWithIcon(SearchBoxApp.getAppContext(), info);
                }
            }
            Map<String,UserMessage> tempUserMap = new HashMap<String,UserMessage>();
            for (UserMessage userMessage: userMsgList) {
                if (userMessage.notifyEnabled) {
                    if (tempUserMap.get(userMessage.mUserId) == null
                            || tempUserMap.get(userMessage.mUserId).pushTime < userMessage.pushTime) {
                        tempUserMap.put(userMessage.mUserId, userMessage);
                    }
                }
            }
            Set<Map.Entry<String, UserMessage>> tempUserSet = tempUserMap.entrySet();
            for (Map.Entry<String, UserMessage> entry : tempUserSet) {
                UserMessage userMessage = entry.getValue();
                if (userMessage != null && userMessage.notifyEnabled) {
                    PushNotifier.PushMessage info = convertUserMessage(userMessage);

                    // The resolver is fetched once and kept in the field for later batches.
                    if (buidNameResolver == null) {
                        buidNameResolver = RemarkManagerHolder.getRemarkManager();
                    }
                    // mUserId was built from a long in toUserMessage, so Long.valueOf parses it
                    // back.
                    ChatUser user = IMBoxManager.getChatUserSync(
                            SearchBoxApp.getAppContext(),
                            Long.valueOf(userMessage.mUserId));
                    // With no cached user, or with privacy other than 0, the notification goes out
                    // at once with mContent as ticker. Under those same conditions toUserMessage
                    // already replaced mContent with the generic text.
                    if (user == null || IMBoxManager.getNotificationPrivacy(SearchBoxApp.getAppContext()) != 0) {
                        info.setTicker2(userMessage.mContent);
                        showNotificationWithIcon(SearchBoxApp.getAppContext(), info);
                        continue;
                    }
                    Long buid = user.getBuid();
                    info.setIcon(user.getIconUrl());
                    String remark = buidNameResolver.getRemark(buid);

                    info.setTicker2(userMessage.alertText);
                    // With no remark, the account name is used for now and a network remark lookup
                    // decides the final nickname. With a local remark, the notification is shown
                    // at once with a trailing space after the remark.
                    if(TextUtils.isEmpty(remark)){
                        //没有备注时
                        info.setNickname(user.getUserName());
                        resolveUserAndNotify(Long.valueOf(userMessage.mUserId), info);
                    }else{
                        //有备注时
                        info.setNickname(remark + " ");
                        showNotificationWithIcon(SearchBoxApp.getAppContext(), info);
                    }
                }
            }
            Map<String, GroupMessage> tempGroupMap = new HashMap<String, GroupMessage>();
            for (GroupMessage groupMessage: groupMsgList) {
                if (groupMessage.notifyEnabled) {
                    if (tempGroupMap.get(groupMessage.contacterId) == null
                            || tempGroupMap.get(groupMessage.contacterId).pushTime < groupMessage.pushTime) {
                        tempGroupMap.put(groupMessage.contacterId, groupMessage);
                    }
                }
            }
            Set<Map.Entry<String, GroupMessage>> tempGroupSet = tempGroupMap.entrySet();
            for (Map.Entry<String, GroupMessage> entry : tempGroupSet) {
                GroupMessage groupMessage = entry.getValue();
                if (groupMessage != null && groupMessage.notifyEnabled) {
                    PushNotifier.PushMessage info = convertGroupMessage(groupMessage);
                    // Group notifications are shown only after GroupInfoManager loads the group
                    // through ImMsgNotifyCallback.
                    resolveGroupAndNotify(info);
                }

            }

            // convertGalleryMsg returns null for unparseable content, and showNotificationWithIcon
            // ignores a null info.
            for (GalleryMsg galleryMessage : galleryMessages) {
                PushNotifier.PushMessage info = convertGalleryMsg(galleryMessage);
                showNotificationWithIcon(SearchBoxApp.getAppContext(), info);
            }
        }

    }

    /**
     * Shows at once without a bitmap when there is no icon URI or the API level is below
     * Honeycomb. Otherwise Fresco decodes the icon scaled to a square of push_notify_icon_size,
     * and AvatarLoadSubscriber receives the result on the UI thread executor, so the notification
     * is posted asynchronously.
     */
    static void showNotificationWithIcon(Context context, PushNotifier.PushMessage info) {
        if(DEBUG) {
            Log.i("ImMsgReceiver", "showNotification");
        }
        if (info != null) {
            String nickIcon = info.getIcon();
            Uri iconUri = null;
            if (!TextUtils.isEmpty(nickIcon)) {
                iconUri = ImageUtils.toUri(nickIcon);
            }

            if (!APIUtils.hasHoneycomb() || iconUri == null) {
                PushNotifier.getInstance().showNotification(context, info, null, null);
                return;
            }

            int size = context.getResources().getDimensionPixelOffset(R.dimen.push_notify_icon_size);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(iconUri)
                    .setResizeOptions(new ResizeOptions(size, size)).build();

            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(request, context)
                    .subscribe(new AvatarLoadSubscriber(context, info), com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Needs appId to hold the group's contacter id, as convertGroupMessage sets it; without one
     * nothing is shown. The loader gets a one-element id list and an ImMsgNotifyCallback bound to
     * this receiver and info.
     */
    private void resolveGroupAndNotify(final PushNotifier.PushMessage info){
        if(info == null || TextUtils.isEmpty(info.getAppId())){
            return;
        }
        List<String> groupIds = new ArrayList<String>();
        groupIds.add(info.getAppId());

        GroupInfoManager manager = new GroupInfoManager();
        manager.loadGroupInfos(groupIds, new ImMsgNotifyCallback(this, info));
    }

    /**
     * Posts a group notification, attaching the cached letter bitmap only under privacy 0;
     * otherwise PushNotifier gets a null bitmap.
     */
    void sendNotification(Context context, final PushNotifier.PushMessage info){
        Bitmap bitmap = null;
        // 0: notification content may be shown, so a letter icon is drawn for the group
        if (IMBoxManager.getNotificationPrivacy(SearchBoxApp.getAppContext()) == 0) {
            bitmap = getGroupBitmap(info);
        }

        PushNotifier.getInstance().showNotification(context, info, bitmap, null);
    }


    /**
     * synchronized because bitmapCache is a plain LinkedHashMap shared across calls. The key is
     * the appId followed by the nickname, so a renamed group gets a new entry.
     */
    private synchronized Bitmap getGroupBitmap(PushNotifier.PushMessage info){
        if (DEBUG) {
            Log.d("ImMsgReceiver", "getGroupBitmap");
        }

        Bitmap bitmap = null;

        String key = info.getAppId() + info.getNickname();

        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // A hit returns without moving the entry, so eviction follows insertion order rather than
        // use.
        bitmap = bitmapCache.get(key);

        if (bitmap != null){
            return bitmap;
        }

        bitmap = createGroupBitmap(info);

        // keep the cache small by dropping the oldest entry
        if (bitmapCache.size() > 4) {
            Iterator<Map.Entry<String, Bitmap>> iterator = bitmapCache.entrySet().iterator();
            if (iterator.hasNext()) {
               Map.Entry<String, Bitmap> entry= iterator.next();
               bitmapCache.remove(entry.getKey());
            }
        }
        bitmapCache.put(key, bitmap);

        return bitmap;
    }

    /**
     * The colour comes from the appId parsed as a long; a non-numeric id keeps the blue resource
     * value. The first character of the nickname, or of the group_chat string when the nickname is
     * empty, is drawn on a square of push_notify_icon_size.
     */
    private Bitmap createGroupBitmap(PushNotifier.PushMessage info){
        if (DEBUG) {
            Log.d("ImMsgReceiver", "createGroupBitmap info.id:" + info.getAppId());
        }
        int bitmapSize = SearchBoxApp.getAppContext().getResources()
                .getDimensionPixelOffset(R.dimen.push_notify_icon_size);
        int iconColor = R.color.blue;
        try{
            iconColor = LetterImageView.generateColorByLong(Long.valueOf(info.getAppId()));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        String nickString = info.getNickname();
        if (TextUtils.isEmpty(nickString)) {
            nickString = SearchBoxApp.getAppContext().getResources().getString(R.string.group_chat);
        }

        int textSize = SearchBoxApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.group_qrcode_iamge_text_size);
        return BitmapHelper.createLetterBitmap(bitmapSize, bitmapSize, R.color.white, iconColor, nickString.substring(0, 1), textSize);
    }

    /**
     * Wraps the user id in a one-item RemarkUserItem list for the network remark loader. When the
     * loader reports it did not start, the notification is shown at once; otherwise
     * RemarkLoadCallback, built with this receiver and info, is left to finish.
     */
    private void resolveUserAndNotify(Long buid, final PushNotifier.PushMessage info){
        RemarkUserItem item = new RemarkUserItem();
        item.contacterId = buid;
        List<MyMessageItem> list = new ArrayList<MyMessageItem>();
        list.add(item);
        if(!SocialityHttpMethodUtils.loadAllRemarkByNet(SearchBoxApp.getAppContext(), list, false, new RemarkLoadCallback(this, info))){
            //直接显示无备注
            showNotificationWithIcon(SearchBoxApp.getAppContext(), info);
        }
    }

    /**
     * Builds a type 5 PushMessage. Expiry is expireTime plus pushTime multiplied by 1000: 3600 and
     * 1000 give 4,601,000, with the cast making the multiplication long. An expireTime of 0 leaves
     * PushMessage's own expiry, whereas the app, user and group converters set -1.
     */
    public PushNotifier.PushMessage convertRecord(MessageRecord record) {
        if (DEBUG) {
            Log.i("ImMsgReceiver", "getNotificationINfo");
        }
        PushNotifier.PushMessage info = new PushNotifier.PushMessage(record.mMsgId, record.mTitle, record.mContent, record.mIconUrl, record.mUrl);
        if (record.expireTime != 0) {
            info.setExpireTime((long) (record.expireTime + record.pushTime) * 1000);
        }
        info.setLevel(record.mLevel);
        info.setCateId(record.chatType);
        info.setType(5);
        info.setPaId(record.mPaId);
        info.setO2o(record.o2oFrame);
        info.setOpenType(record.mOpenType);
        info.setKeyFlag(record.foreground);
        info.setScheme(record.mScheme);
        info.setID(record.source);

        String title = info.getTitle();
        String desc = info.getDescription();
        // The two-line ticker is set only when both title and description are non-empty.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            info.setTicker2(title + System.getProperty("line.separator", "\n") + desc);
        }
        return info;
    }

    /**
     * The content is JSON whose "text" field is itself a JSON string. The "text", "msg" and
     * "description" fields are required: if one is missing, JSONException is swallowed and null is
     * returned. The other fields default to 0 or an empty string, and url stays null.
     */
    public PushNotifier.PushMessage convertGalleryMsg(GalleryMsg chatMsg) {
        if (DEBUG) {
            Log.i("ImMsgReceiver", "getNotificationINfo");
        }
        PushNotifier.PushMessage pushMessage = null;
        String jsonStr = chatMsg.getMsgContent();

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject messageObject  = new JSONObject(jsonStr);
                jsonStr = messageObject.getString("text");
                JSONObject contentObject = new JSONObject(jsonStr);
                int level = contentObject.optInt("level");
                int cateID = contentObject.optInt("app_id");
                int time = contentObject.optInt("time");
                int expire = contentObject.optInt("expire");
                long mMsgId = chatMsg.getMsgId();
                JSONObject messageInfo = contentObject.getJSONObject("msg");
                String title = messageInfo.optString("title");
                String description = messageInfo.getString("description");
                String scheme = messageInfo.optString("pdt");
                String url = null;
                String icon = messageInfo.optString("icon");

                pushMessage = new PushNotifier.PushMessage(String.valueOf(mMsgId), title, description, icon, url);
                pushMessage.setType(9);
                pushMessage.setLevel(level);
                pushMessage.setCateId(cateID);
                pushMessage.setPaId(chatMsg.getFromUser());
                pushMessage.setID(scheme);

                // Expiry needs both values non-zero: expire 600 and time 1000 give 1,600,000. The
                // 1000L literal keeps the product in long; otherwise expiry is -1.
                if (expire != 0 && time != 0) {
                    pushMessage.setExpireTime((expire + time)* 1000L);
                } else
                    pushMessage.setExpireTime(-1L);

                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
                    pushMessage.setTicker2(title + System.getProperty("line.separator", "\n") + description);
                }

            } catch (JSONException e) {}
        }
        return pushMessage;
    }


    /**
     * Builds a type 6 PushMessage with appId set to mAppId and both category and notify id set to
     * mCateId; expiry is -1 when expireTime is 0.
     */
    public PushNotifier.PushMessage convertAppMessage(AppMessage record) {
        if (DEBUG) {
            Log.i("ImMsgReceiver", "getNotificationINfo");
        }
        PushNotifier.PushMessage info = new PushNotifier.PushMessage(record.mMsgId, record.mTitle, record.mContent, record.mIconUrl, record.mUrl);
        info.setLevel(record.mLevel);
        if (record.expireTime != 0) {
            info.setExpireTime((long) (record.expireTime + record.pushTime) * 1000);
        } else {
            info.setExpireTime(-1);
        }
        info.setLevel(record.mLevel);
        info.setAppId(record.mAppId);
        info.setType(6);
        info.setCateId(record.mCateId);
        info.setNotifyId(record.mCateId);

        if (!TextUtils.isEmpty(info.getTitle()) && !TextUtils.isEmpty(info.getDescription())) {
            info.setTicker2(info.getTitle() + System.getProperty("line.separator", "\n") + info.getDescription());
        }

        return info;
    }

    /**
     * Builds a type 7 PushMessage carrying the user id as appId. showMsgNotifications overwrites
     * the alertText ticker on every path, with mContent or alertText depending on privacy.
     */
    public PushNotifier.PushMessage convertUserMessage(UserMessage record) {
        if (DEBUG) {
            Log.i("ImMsgReceiver", "getNotificationINfo");
        }
        PushNotifier.PushMessage info = new PushNotifier.PushMessage(record.mMsgId, record.mTitle, record.mContent, record.mIconUrl, record.mUrl);
        info.setLevel(record.mLevel);
        if (record.expireTime != 0) {
            info.setExpireTime((long) (record.expireTime + record.pushTime) * 1000);
        } else {
            info.setExpireTime(-1);
        }
        info.setLevel(record.mLevel);
        info.setAppId(record.mUserId);
        info.setType(7);
        info.setCateId(record.mCateId);
        info.setNotifyId(record.mCateId);
        info.setTicker2(record.alertText);

        return info;
    }

    /**
     * Builds a type 8 PushMessage whose appId is the contacter id that resolveGroupAndNotify
     * needs, with mContent as ticker and groupType passed through.
     */
    public PushNotifier.PushMessage convertGroupMessage(GroupMessage record) {
        if (DEBUG) {
            Log.i("ImMsgReceiver", "getNotificationInfo");
        }
        PushNotifier.PushMessage info = new PushNotifier.PushMessage(record.mMsgId, record.mTitle, record.mContent, record.mIconUrl, record.mUrl);
        info.setLevel(record.mLevel);
        if (record.expireTime != 0) {
            info.setExpireTime((long) (record.expireTime + record.pushTime) * 1000);
        } else {
            info.setExpireTime(-1);
        }
        info.setLevel(record.mLevel);
        info.setAppId(record.contacterId);
        info.setType(8);
        info.setCateId(record.mCateId);
        info.setNotifyId(record.mCateId);
        info.setTicker2(record.mContent);
        info.setGroupType(record.groupType);
        return info;
    }

    /**
     * Returns null only for null input. Fields not set here keep their defaults, so a message
     * without ext is never notified.
     */
    private UserMessage toUserMessage(ChatMsg chatMsg) {
        if (DEBUG) {
            Log.i("ImMsgReceiver", "chatMsg2UserMsg chatMsg:" + chatMsg);
        }
        UserMessage message = null;
        if (chatMsg == null) {
            return message;
        }

        message = new UserMessage();
        message.isSilent = chatMsg.isMsgRead();
        message.statExt = String.valueOf(chatMsg.getFromUser());
        message.mMsgId = String.valueOf(chatMsg.getMsgId());
        long userId = chatMsg.getFromUser();
        message.mUserId = "" + chatMsg.getFromUser();
        // The cast keeps only the low 32 bits of the sender id, and this value becomes the notify
        // id in convertUserMessage.
        message.mCateId = (int) userId;


        message.lastUpdateTime = chatMsg.getMsgTime();

        // Only text and single graphic-text titles show real content; other kinds use fixed
        // resource strings, and an empty title falls back to the generic text.
        if (chatMsg instanceof TextMsg) {
            TextMsg textMsg = (TextMsg) chatMsg;
            message.mContent = textMsg.getText();
        } else if (chatMsg instanceof ImageMsg) {
            message.mContent = SearchBoxApp.getAppContext().getResources().getString(R.string.im_msg_notify_img_content);
        } else if (chatMsg instanceof AudioMsg) {
            message.mContent = SearchBoxApp.getAppContext().getResources().getString(R.string.im_msg_notify_audio_content);
        } else if (chatMsg instanceof RedPackMsg) {
            message.mContent = SearchBoxApp.getAppContext().getResources().getString(R.string.im_msg_notify_red_pack_content);
        } else if(chatMsg instanceof SignleGraphicTextMsg) {
            SignleGraphicTextMsg signleGraphicTextMsg = (SignleGraphicTextMsg) chatMsg;
            String title = signleGraphicTextMsg.getTitle();

            if (TextUtils.isEmpty(title)) {
                message.mContent = SearchBoxApp.getAppContext().getResources().getString(R.string.im_msg_notify_content);
            } else {
                message.mContent = title;
            }
        } else {
            message.mContent = SearchBoxApp.getAppContext().getResources().getString(R.string.im_msg_notify_content);
        }
        ChatUser user = IMBoxManager.getChatUserSync(SearchBoxApp.getAppContext(), userId);
        // The sender's icon and name are used only when the user is cached and privacy is 0;
        // otherwise the app name and the generic content hide the message.
        if (user != null && IMBoxManager.getNotificationPrivacy(SearchBoxApp.getAppContext()) == 0) {
            message.mIconUrl = user.getIconUrl();
            message.mTitle = user.getUserName();
        } else {
            message.mTitle = SearchBoxApp.getAppContext().getResources().getString(R.string.app_name);
            message.mContent = SearchBoxApp.getAppContext().getResources().getString(R.string.im_msg_notify_content);
        }

        String ext = chatMsg.getExt();
        // notify is read with getInt before alert with getString. A missing notify leaves the
        // defaults, and a missing alert leaves notify already applied but alertText null.
        if (!TextUtils.isEmpty(ext)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(ext);
                message.notifyEnabled = (jsonObject.getInt("notify") == 1) ? true : false;
                // notify 1 gives level 2; any other value gives level 0.
                message.mLevel = (jsonObject.getInt("notify") == 1) ? 2 : 0;
                message.alertText = jsonObject.getString("alert");
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.i("ImMsgReceiver", "JSONException e:" + e);
                }
            }
        }
        return message;
    }

    /**
     * Returns null only for null input. The title defaults to the contacter id and is replaced
     * only under privacy 1.
     */
    private GroupMessage toGroupMessage(ChatMsg chatMsg) {
        if (DEBUG) {
            Log.i("ImMsgReceiver", "chatMsg2GroupMsg chatMsg:" + chatMsg);
        }
        if (chatMsg == null) {
            return null;
        }

        GroupMessage message = new GroupMessage();
        message.isSilent = chatMsg.isMsgRead();
        message.statExt = String.valueOf(chatMsg.getFromUser());
        message.mMsgId = String.valueOf(chatMsg.getMsgId());
        message.contacterId = "" + chatMsg.getContacterId();
        message.mTitle = message.contacterId;
        // A star message maps to GROUP_TYPE_STAR, anything else to GROUP_TYPE_NORMAL.
        message.groupType = chatMsg.isStarMessage()?GroupMessage.GROUP_TYPE_STAR:GroupMessage.GROUP_TYPE_NORMAL;
        try{
            // A non-numeric contacter id leaves mCateId at 0; a numeric one keeps its low 32 bits.
            message.mCateId = (int) Long.valueOf(message.contacterId).longValue();
        }catch (Exception e){
            e.printStackTrace();
        }

        message.lastUpdateTime = chatMsg.getMsgTime();

        if (chatMsg instanceof TextMsg) {
            TextMsg textMsg = (TextMsg) chatMsg;
            message.mContent = textMsg.getText();
        } else if (chatMsg instanceof ImageMsg) {
            message.mContent = SearchBoxApp.getAppContext().getResources().getString(R.string.im_msg_notify_img_content);
        } else if (chatMsg instanceof AudioMsg) {
            message.mContent = SearchBoxApp.getAppContext().getResources().getString(R.string.im_msg_notify_audio_content);
        } else if (chatMsg instanceof RedPackMsg) {
            message.mContent = SearchBoxApp.getAppContext().getResources().getString(R.string.im_msg_notify_red_pack_content);
        } else if(chatMsg instanceof SignleGraphicTextMsg) {
            SignleGraphicTextMsg signleGraphicTextMsg = (SignleGraphicTextMsg) chatMsg;
            String title = signleGraphicTextMsg.getTitle();

            if (TextUtils.isEmpty(title)) {
                message.mContent = SearchBoxApp.getAppContext().getResources().getString(R.string.im_msg_notify_content);
            } else {
                message.mContent = title;
            }
        } else {
            message.mContent = SearchBoxApp.getAppContext().getResources().getString(R.string.im_msg_notify_content);
        }

        // Only privacy value 1 hides group content here, whereas user messages are hidden for any
        // non-zero privacy.
        if (IMBoxManager.getNotificationPrivacy(SearchBoxApp.getAppContext()) == 1) {
            message.mTitle = SearchBoxApp.getAppContext().getResources().getString(R.string.app_name);
            message.mContent = SearchBoxApp.getAppContext().getResources().getString(R.string.im_msg_notify_content);
        }

        String ext = chatMsg.getExt();
        if (!TextUtils.isEmpty(ext)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(ext);
                // optInt reads a missing notify as 0, which disables the notification and sets
                // level 0.
                message.notifyEnabled = (jsonObject.optInt("notify") == 1) ? true : false;             //1：开启， 其他：关闭
                message.mLevel = (jsonObject.optInt("notify") == 1) ? 2 : 0;
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.i("ImMsgReceiver", "JSONException e:" + e);
                }
            }
        }
        return message;
    }

}
