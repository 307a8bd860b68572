/*
 * Builds the list items for one session class from IM chat records, and looks up the display title
 * of that class. loadMessages asks IMBoxManager for the records of the single class it is given.
 * It turns each ChatSession into a MyMessageItem through one of two MessageItemManager builders,
 * chosen by the session's chat type. getTitle scans every session class the SDK reports and
 * returns the title of the one whose type equals msgClassType. Both methods work from the
 * application context and keep no state between calls.
 */
package com.baidu.searchbox.push.home;

import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.SessionClass;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.push.MessageItemManager;
import com.baidu.searchbox.push.MyMessageItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatSessionLoader extends MessageCreator<MyMessageItem> {
    @Override
    public List<MyMessageItem> loadMessages(int msgType, int msgClassType) {
        List<MyMessageItem> messages = new ArrayList<>();
        // The SDK query takes a list of classes, so the single class is wrapped to limit the
        // result to sessions of that class.
        List<Integer> classTypes = new ArrayList<>();
        classTypes.add(Integer.valueOf(msgClassType));
        List list = IMBoxManager.getChatRecordsByClass(SearchBoxApp.getAppContext(), classTypes);
        // A null SDK result yields an empty list, never null, so callers can iterate the result
        // directly.
        if (list != null) {
            Iterator it = list.iterator();
            while (true) {
                if (it == null || !it.hasNext()) {
                    break;
                }
                ChatSession item = (ChatSession) it.next();
                if (item != null) {
                    MyMessageItem messageItem = null;
                    // Sessions of other chat types are skipped
                    if (item.getChatType() == 6) {
                        messageItem = MessageItemManager.getInstance().getServiceItemBuilder().createItem(item);
                    } else if (item.getChatType() == 1 || item.getChatType() == 5) {
                        messageItem = MessageItemManager.getInstance().getServiceRenderer().createItem(item);
                    }
                    // A builder may return null; such sessions are dropped, so the returned list
                    // can be shorter than the SDK result.
                    if (messageItem != null) {
                        messages.add(messageItem);
                    }
                }
            }
        }
        return messages;
    }

    @Override
    public String getTitle(int msgType, int msgClassType) {
        // Returns null when the SDK gives no class list or no class matches; only msgClassType
        // takes part in the match.
        List sessionClassType = IMBoxManager.getAllClassType(SearchBoxApp.getAppContext());
        if (sessionClassType == null) {
            return null;
        }
        Iterator it = sessionClassType.iterator();
        while (it.hasNext()) {
            SessionClass sessionClass = (SessionClass) it.next();
            if (sessionClass != null && sessionClass.getType() == msgClassType) {
                return sessionClass.getTitle();
            }
        }
        return null;
    }
}
