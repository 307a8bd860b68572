/*
 * Builds the chat aggregate list from IM chat sessions of types 0, 3 and 4. Each session is turned
 * into a message item by the MessageItemManager factory that matches its type.
 */
package com.baidu.searchbox.push.home;

import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.push.MessageItemManager;
import com.baidu.searchbox.push.MyMessageItem;

import java.util.ArrayList;
import java.util.List;

public class ChatAggregateCreator extends MessageCreator<MyMessageItem> {

    @Override
    public List<MyMessageItem> loadMessages(int msgType, int msgClassType) {
        // These are the only types the query asks for and the only ones the dispatch below
        // handles.
        List<Integer> chatTypeList = new ArrayList<Integer>();
        chatTypeList.add(0);
        chatTypeList.add(3);
        chatTypeList.add(4);

        List<ChatSession> chatSessionList = IMBoxManager.getChatSession(AppRuntime.getAppContext(), chatTypeList);
        List<MyMessageItem> messageItemList = new ArrayList<MyMessageItem>();
        // A null session list yields an empty list, not null.
        if (chatSessionList != null) {
            for (ChatSession chatSession : chatSessionList) {
                if (chatSession != null) {
                    MyMessageItem item = null;
                    // Sessions of other types, null sessions and factories that return null are
                    // all skipped, so the result can be shorter than the session list.
                    if (chatSession.getChatType() == 0) {
                        item = MessageItemManager.getInstance().getSessionItemProvider().createItem(chatSession);
                    } else if (chatSession.getChatType() == 3) {
                        item = MessageItemManager.getInstance().getUserItemHandler().createItem(chatSession);
                    } else if (chatSession.getChatType() == 4) {
                        item = MessageItemManager.getInstance().getChatSessionConverter().createItem(chatSession);
                    }
                    if (item != null) {
                        messageItemList.add(item);
                    }
                }
            }
        }

        return messageItemList;
    }

    @Override
    public String getTitle(int msgType, int classType) {
        // Fixed resource string; both arguments are ignored.
        return AppRuntime.getAppContext().getResources().getString(R.string.massge_chat_aggregate_title);
    }
}
