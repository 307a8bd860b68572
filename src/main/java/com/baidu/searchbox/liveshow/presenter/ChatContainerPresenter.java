/*
 * Presents a live room's chat. It binds a chat view to a LivePresenter host, opens an IM studio
 * conversation for the room through BIMManager, and sorts incoming messages into chat lines,
 * praise updates, entry notices and stream changes. It also sends the user's own messages.
 * showLiveInfo stores the room data and calls startChatRoom, which ends any previous conversation
 * and fetches a new one; if one exists, it registers the receive listener, begins the conversation
 * and registers the connect listener. The roomId, chatUrl, roomBean and conversation fields are
 * shared by these steps, so a room must be accepted by showLiveInfo before connectChat or
 * refreshView do anything. Praise taps are batched in a PraiseCounter and posted through the
 * static praiseAnchor request.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.imsdk.BIMConversation;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.imsdk.IMStateChangeEvent;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.liveshow.model.ChatInfo;
import com.baidu.searchbox.liveshow.model.ChatMessage;
import com.baidu.searchbox.liveshow.model.PraiseCounter;
import com.baidu.searchbox.liveshow.userinfo.MessageFactory;
import com.baidu.searchbox.liveshow.userinfo.MessageFactoryImpl;
import com.baidu.searchbox.liveshow.userinfo.ShareInfo;
import com.baidu.searchbox.liveshow.utils.Statistic;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatContainerPresenter implements ChatContainerView {
    /**
     * Equals SearchBoxApp.DEBUG. Every log call, the debug-only toast and the fail-fast check in
     * initConversation are gated on it.
     */
    static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    LivePresenter host;
    com.baidu.searchbox.liveshow.view.ChatContainerView chatView;

    /**
     * Stays empty until showLiveInfo accepts a room. connectChat and refreshView do nothing while
     * it is empty.
     */
    private String roomId = "";
    private String chatUrl;
    private ChatInfo roomBean = null;
    /**
     * Conversation type passed to BIMManager: 2 when the host reports a logged-in user, 0
     * otherwise. startChatRoom recomputes it on every call.
     */
    int imType;
    /**
     * The current IM conversation. It is null before setup or when BIMManager could not supply
     * one, and appendMessage may also create it.
     */
    private BIMConversation conversation;
    private ShareInfo roomInfo;

    private PraiseCounter praiseCounter;
    MessageFactory messageConverter;

    int pendingCount = 0;

    public ChatContainerPresenter(com.baidu.searchbox.liveshow.view.ChatContainerView view,LivePresenter host){
        initChatPresenter(view,host);
    }


    /**
     * Wires the view and this presenter to each other and creates the share info and the message
     * converter. No network or IM work happens here.
     */
    private void initChatPresenter(com.baidu.searchbox.liveshow.view.ChatContainerView view,LivePresenter host){

        if (DEBUG) {
            Log.d("ChatContainerPresenter", "initChatPresenter");
        }

        this.chatView = view;
        this.host = host;
        this.chatView.setPresenter(this);
        this.roomInfo = new ShareInfo();

        messageConverter = new MessageFactoryImpl();
    }

    /**
     * Posts a praise count for a room to the live info URL as one form parameter named data,
     * holding JSON shaped like {"info":{"location":L},"data":{"roomid":R,"count":C}}; info is left
     * out when location is empty. With synch true the request runs on the calling thread via
     * execute, otherwise it is queued via enqueue. The method returns false on every path, and if
     * building the JSON fails nothing is sent. The server's answer goes to
     * LiveShowResponseHandler.
     */
    public static boolean praiseAnchor(Context context, boolean synch, String roomId, String count, String location) {
        if (DEBUG) {
            Log.d("ChatContainerPresenter", "praiseAnchor");
        }

        String serverUrl = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.LiveUrls.getLiveInfoUrl());
        NetClient client = new NetClient<>(context);
        RequestInfo request = new RequestInfo(serverUrl, (byte) 2);
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(location)) {
                JSONObject info = new JSONObject();
                info.put("location", location);
                params.put("info", info);
            }

            JSONObject data = new JSONObject();
            data.put("roomid", roomId);
            data.put("count", count);
            params.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        List<RequestParam> requestParams = new LinkedList<RequestParam>();
        requestParams.add(new RequestParam("data", params.toString()));

        ErrorCodeParser parser = new ErrorCodeParser();
        LiveShowResponseHandler responseHandler = new LiveShowResponseHandler();
        NetCallbackWrapper callback = new NetCallbackWrapper<>(request, responseHandler);
        client.setCacheEnabled(true);
        if (synch) {
            client.execute(request, requestParams, parser, callback);
        } else {
            client.enqueue(request, requestParams, parser, callback);
        }
        return false;
    }

    @Override
    public void showLiveInfo(ChatInfo roomBean,String roomId) {
        this.roomBean = roomBean;
        if (DEBUG) {
            Log.d("ChatContainerPresenter", "init");
        }

        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        if (this.roomBean == null || roomBean.room == null) {
            if (DEBUG) {
                Log.d("ChatContainerPresenter", "init roombean == null");
                Toast.makeText(SearchBoxApp.getAppContext(), R.string.join_star_system_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        this.chatUrl = roomBean.room.chatUrl;
        this.roomId = roomId;

        startChatRoom();
    }

    /**
     * Opens the room's chat once the join has succeeded, unless showLiveInfo already did.
     */
    @Override
    public void connectChat(String chatToken) {
        // An empty roomId means showLiveInfo has not accepted a room yet, so there is nothing to
        // connect to.
        if (conversation == null && !TextUtils.isEmpty(roomId)) {
            startChatRoom();
        }
    }

    /**
     * stopChatConnection runs before setup, so the old conversation is ended before
     * setupConversation replaces the field with a new one.
     */
    final void startChatRoom() {
        imType = host.isLogin() ? 2 : 0;
        if (DEBUG) {
            Log.d("ChatContainerPresenter", "startChatRoom liveIMType=" + imType);
        }
        stopChatConnection();
        setup();
    }

    private void stopChatConnection() {
        if (DEBUG) {
            Log.d("ChatContainerPresenter", "stopChatConnection");
        }

        if (null != conversation) {
            // The end request reports its result to McastLogListener. The conversation field
            // itself is not cleared here.
            conversation.endWithCompletion(new McastLogListener(this));
        }
    }

    private void setup() {
        if (DEBUG) {
            Log.d("ChatContainerPresenter", "setup");
        }
        if (setupConversation()) {
            initConversation();
        }

    }

    /**
     * Replaces the conversation field with a fresh one from BIMManager, built from the current
     * roomId, chatUrl and imType. When none is returned, it posts a system error toast to the UI
     * thread and reports false, so setup skips initConversation.
     */
    private boolean setupConversation() {
        boolean result = true;
        conversation = BIMManager.getConversation(SearchBoxApp.getAppContext(),
                roomId, BIMManager.CATEGORY.STUDIO, chatUrl, imType);
        if (conversation == null) {
            result = false;
            if (DEBUG) {
                Log.d("ChatContainerPresenter", "setup getConversation mConversation == null ");
            }
            Utility.runOnUiThread(new SystemErrorToastRunnable(this));
        }

        return result;
    }

    private boolean initConversation() {
        boolean result = true;
        if (DEBUG) {
            Log.d("ChatContainerPresenter", " initConversation mRoom=" + roomId +
                    "\ncategory=" + BIMManager.CATEGORY.STUDIO +
                    "\nurl=" + chatUrl +
                    "\nmsgHlsPullInternal=" + roomBean.room.pullInterval + "\ntype=" + imType);

            // Debug builds throw here. Release builds fall through to the null check below and
            // return false.
            if (null == conversation) {
                throw new RuntimeException("mConversation == null");
            }
        }

        if (conversation == null) {
            result = false;
        } else {
            // pullInterval is taken as seconds and converted to milliseconds, so 3 becomes 3000.
            // Zero or negative values leave the conversation's own interval untouched.
            if (null != roomBean && null != roomBean.room && roomBean.room.pullInterval > 0) {
                // in milliseconds
                conversation.setPullInterval(roomBean.room.pullInterval * 1000);
            }
            // The receive listener is attached before the conversation begins, so any message
            // arriving once the join completes already has a receiver. The global connect listener
            // is registered last.
            registerMessageReceiver();
            beginConversation();
            registerConnectListener();
        }

        return result;
    }

    private void registerMessageReceiver() {
        conversation.registerLiveMsgReceiveListener(new LiveMsgReceiveListener(this));
    }

    private void registerConnectListener() {
        BIMManager.registerConnectListener(new ConnectStatusListener(this));
    }

    private void unregisterConnectListener() {
        BIMManager.unregisterConnectListener();
    }

    private void beginConversation() {
        conversation.beginWithCompletion(new McastJoinListener(this));
    }

    /**
     * Sorts one batch by type. Types 0, 3 and 103 are shown as chat. Type 101 carries a praise
     * item and optionally an entry notice, which becomes a chat line. Type 102 is kept as the
     * entry message, the last one in the batch winning. Type 104 switches the host stream URL. Any
     * other type is dropped. The view then receives the chat lines (even an empty list), the
     * praise items go to updatePraiseCount, and the entry message is shown last.
     */
    final void handleMessage(List<ChatMessage> messages) {
        if (DEBUG) {
            android.util.Log.d("ChatContainerPresenter", "handleMessage:" + messages);
        }
        if (null == messages) {
            return;
        }

        //chat messages to show
        List<ChatMessage> msgList = new ArrayList<ChatMessage>();
        //praise items
        List<ChatMessage.ChatMessageItem> items = new ArrayList<ChatMessage.ChatMessageItem>();
        //last enter message
        ChatMessage enterMessage = null;

        for (ChatMessage item : messages) {
            int type = item.getType();
            if (type == 0 || type == 3) {
                msgList.add(item);
            } else if (type == 101) {
                if (item.item != null) {
                    items.add(item.item);
                    if (!TextUtils.isEmpty(item.item.enterMessage)) {
                        ChatMessage enter = parseEnterMessage(item.item.enterMessage);
                        if (enter != null) {
                            msgList.add(enter);
                        }
                    }
                }
            } else if (type == 102) {
                enterMessage = item;
            } else if (type == 103) {
                msgList.add(item);
            } else if (type == 104) {
                host.setStreamUrl(item.item.actorHlsUrl);
            }

        }

        refreshChat(msgList);
        updatePraiseCount(items);
        showEnterMessage(enterMessage);
    }

    /**
     * Builds a type 1001 chat line from a JSON array of names joined by single spaces and trimmed;
     * ["A","B"] gives the name "A B". The content is the entered-the-room string. If the text is
     * not a JSON array, the constructor throws before the message is created, so null is returned
     * and the caller skips it.
     */
    private ChatMessage parseEnterMessage(String enterMessage) {
        ChatMessage result = null;
        if (!TextUtils.isEmpty(enterMessage)) {
            try {
                JSONArray jsonArray = new JSONArray(enterMessage);
                result = new ChatMessage();
                result.setType(1001);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < jsonArray.length(); i++) {
                    sb.append(jsonArray.opt(i)).append(" ");
                }
                result.setName(sb.toString().trim());
                result.setContent(host.getContext().getString(R.string.liveshow_enter_live));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void showEnterMessage(ChatMessage enterMessage) {
        if (null != enterMessage) {
            // Unlike the other message types, the entry message is shown through a UI-thread
            // runnable rather than added to the chat list.
            Utility.runOnUiThread(new MessageDisplayRunnable(this, enterMessage));
        }
    }

    final void setInputEnabled(boolean enabled) {
        chatView.setNeedBuffer(enabled);
    }

    /**
     * The largest praiseNum in the batch becomes the room's new total, and its difference from the
     * stored total sets the heart level. A stored "120" and a maximum of 135 give a level of 15
     * and store "135". If the maximum is 0 the total is left alone, but the items are still passed
     * to the host.
     */
    private void updatePraiseCount(List<ChatMessage.ChatMessageItem> items) {
        if (items != null && items.size() > 0) {
            int maxNum = 0;
            for (ChatMessage.ChatMessageItem item : items) {
                maxNum = maxNum < item.praiseNum ? item.praiseNum : maxNum;
            }
            if (maxNum > 0) {
                int count = Integer.valueOf(roomBean.praiseCount);
                count = maxNum - count;
                roomBean.praiseCount = maxNum + "";
                showPraiseCount(count);
            }

            host.showMessages(items);
        }
    }

    private void showPraiseCount(int praiseCount) {
        chatView.setHeartLevel(praiseCount);
    }

    private void refreshChat(List<ChatMessage> msgList) {
        if (DEBUG) {
            android.util.Log.d("ChatContainerPresenter", "refreshChat:" + msgList);
        }
        chatView.addMessages(msgList);
    }

    @Override
    public void showChatList() {
        Context context = host.getContext();
        host.switchLine(context);
    }

    @Override
    public void showNotice(String roomUrl, String roomIcon, String roomTitle) {

        // Each field is overwritten only by a non-empty value, so earlier values survive partial
        // updates. update runs even when nothing changed.
        if (!TextUtils.isEmpty(roomUrl)) {
            roomInfo.getInfo().mLinkUrl = roomUrl;
        }
        if (!TextUtils.isEmpty(roomIcon)) {
            roomInfo.getInfo().mIconUrl = roomIcon;
        }
        if (!TextUtils.isEmpty(roomTitle)) {
            roomInfo.getInfo().mTitle = roomTitle;
        }
        roomInfo.update();
    }

    @Override
    public void scrollToBottom() {

        // Reports login status to Statistic, then shares the room with the title, content, link
        // and icon currently held in roomInfo, as filled by showNotice.
        Statistic.getInstance().reportLoginStatus();

        ShareUtils.shareSyncForLiveShow(chatView.getContext(),
                chatView.getRootView(),
                roomInfo.getInfo().mTitle,
                roomInfo.getInfo().mContent,
                roomInfo.getInfo().mLinkUrl,
                roomInfo.getInfo().mIconUrl);
    }

    @Override
    public void appendMessage(ChatMessage msg) {
        // A null message or a failed conversion does nothing. Without a conversation, one is
        // fetched with type 2 but is not begun and gets no listeners; if none is available, the
        // message is dropped silently. The message is added to the view right after sending,
        // before either send listener reports back.
        if (msg != null) {
            ChatMsg item = messageConverter.create(msg);
            if (item != null) {
                if (conversation == null) {
                    conversation = BIMManager.getConversation(
                            SearchBoxApp.getAppContext(),
                            roomId,
                            BIMManager.CATEGORY.STUDIO,
                            chatUrl,
                            2
                    );
                    if (conversation == null) {
                        return;
                    }
                }
                conversation.sendMessage(item, new SendStatusListener(this),
                        new ChatSendMessageListener(this));

                List<ChatMessage> list = new ArrayList<ChatMessage>();
                list.add(msg);
                chatView.addMessages(list);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: the view first, then the conversation is ended, then the global connect
        // listener is removed.
        chatView.onDestroy();

        stopChatConnection();

        unregisterConnectListener();
    }

    @Override
    public void removeMessage(ChatMessage message) {
        Context context = host.getContext();
        host.openRoomFromMessage(context, message);
    }

    @Override
    public void refreshView() {
        // Acts only once a room is known. The counter is created on first use and refreshed, and
        // any pending count is posted by syncPraise.
        if (!TextUtils.isEmpty(roomId)) {
            if (praiseCounter == null) {
                praiseCounter = new PraiseCounter();
            }
            praiseCounter.refresh();
            syncPraise();
        }
    }

    @Override
    public void showLiveEnded() {
        host.hideControls();
    }

    @Override
    public void showRetryHint() {
        host.showControls();
    }

    @Override
    public void finish() {
        host.finish();
    }

    @Override
    public void hideInputMethod() {
        chatView.hideSoftInput(null);
    }

    @Override
    public void updateOnlineCount() {
        chatView.updateInputState(false);
    }

    @Override
    public void showToast(String desc) {
        if (desc == null) {
            // A null description falls back to a fixed default notice text. An empty string is
            // shown as is.
            desc = "倡导绿色文明直播，留言含低俗、辱骂、广告内容将会被禁言，违规者将被永久封号";
        }
        chatView.setNoticeText(desc);
    }

    @Override
    public void onImMessage(IMStateChangeEvent imStateChangeEvent) {
        if (DEBUG) {
            Log.d("ChatContainerPresenter", "initChatPresenter # imStateChangeEvent" + imStateChangeEvent);
        }
    }


    /**
     * Posts the pending count synchronously on the calling thread, then resets the counter with
     * initState so the same taps are not sent again. When needSync is false, nothing is sent.
     */
    private void syncPraise() {
        if (DEBUG) {
            Log.d("ChatContainerPresenter", "syncPraise");
        }
        if (praiseCounter.needSync()) {
            if (DEBUG) {
                Log.d("ChatContainerPresenter", "syncPraise need sync count:" + praiseCounter.getCount());
            }
            praiseAnchor(host.getContext(), true, roomId, praiseCounter.getCount() + "", null);
            praiseCounter.initState();
        }
    }
}
