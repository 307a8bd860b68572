/*
 * Turns chat sessions into GroupMessage rows and binds those rows to a recycled row view.
 * createItem and buildItem both start from toGroupMessage, which returns null for anything but a
 * ChatSession of chat type 4 and otherwise fills the fields every row shares. createItem adds the
 * session's own name, icon and unread count, while buildItem makes the single aggregate row from a
 * string resource and the total unread count. bindView reads those fields back, and isAggregate
 * decides whether a remote icon or a letter avatar is shown.
 */
package com.baidu.searchbox.push.task;

import android.view.View;

import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.push.GroupMessage;
import com.baidu.searchbox.push.MessageItemHandler;
import com.baidu.searchbox.push.MessageDisplayUtils;
import com.baidu.searchbox.push.MessageViewHolder;
import com.baidu.searchbox.push.MyMessageItem;

/**
 * Turns chat type 4 sessions (star group chats) into message centre rows (GroupMessage, item
 * type 6) and binds them, like UserMessageHandler does for normal groups.
 */
public class ChatSessionItemConverter extends MessageItemHandler {
    /**
     * Equals SearchBoxApp.GLOBAL_DEBUG; in debug builds bindView throws on a wrong item instead of
     * leaving the row unchanged.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    @Override
    public MyMessageItem createItem(Object param) {
        GroupMessage item = toGroupMessage(param);
        if (item != null) {
            // This cast holds because toGroupMessage returns non-null only for a ChatSession.
            ChatSession session = (ChatSession) param;
            item.iconUrl = session.getIconUrl();
            item.name = session.getName();
            // A count of zero or less marks the row read; for example, 0 gives isRead true and 3
            // gives false.
            item.isRead = session.getNewMsgSum() <= 0;
            item.unreadText = MessageDisplayUtils.formatUnreadCount(session.getNewMsgSum());
            // Per-session rows use iconType 4 and the aggregate row uses 6; bindView loads an icon
            // only for the aggregate row.
            item.iconType = 4;
        }
        return item;
    }

    /** The one row that stands for all chats, showing the newest session. */
    @Override
    public MyMessageItem buildItem(Object param, Object isHead) {
        // isHead is not used; the aggregate row takes its time and description from whichever
        // session is passed in.
        GroupMessage item = toGroupMessage(param);
        if (item != null) {
            item.isAggregate = true;
            item.name = SearchBoxApp.getAppContext().getResources()
                    .getString(R.string.massge_chat_aggregate_title);
            item.isRead = MessageDisplayUtils.getUnreadTotal() <= 0;
            item.unreadText = MessageDisplayUtils.formatUnreadCount(MessageDisplayUtils.getUnreadTotal());
            item.iconType = 6;
        }
        return item;
    }

    @Override
    public View bindView(View view, MyMessageItem item) {
        // A null item also fails this instanceof check.
        if (!(item instanceof GroupMessage)) {
            if (DEBUG) {
                throw new RuntimeException("The MyMessageItem is null or not a GroupMessage!");
            }
            return view;
        }
        GroupMessage group = (GroupMessage) item;
        // The view must already carry a MessageViewHolder as its tag, or the cast or the field
        // reads fail.
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        holder.titleView.setText(group.name);
        holder.contentView.setText(group.description);
        holder.timeView.setText(group.timeText);
        // A null unreadText hides the badge with GONE, so it takes no space.
        if (group.unreadText != null) {
            holder.unreadCountView.setVisibility(View.VISIBLE);
            holder.unreadCountView.setText(group.unreadText);
        } else {
            holder.unreadCountView.setVisibility(View.GONE);
        }
        // The unused view is INVISIBLE rather than GONE, so both avatar kinds keep the same layout
        // space.
        if (group.isAggregate) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.letterView.setVisibility(View.INVISIBLE);
            MessageDisplayUtils.setIcon3(group.iconUrl, group.iconType, holder);
        } else {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setLetter(group.name);
            holder.letterView.setBackgroundColorMark(group.groupId);
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /** A GroupMessage with the session's text, time, state and group id; null for other chats. */
    private GroupMessage toGroupMessage(Object param) {
        if (!(param instanceof ChatSession) || ((ChatSession) param).getChatType() != 4) {
            return null;
        }
        ChatSession session = (ChatSession) param;
        GroupMessage item = new GroupMessage();
        item.description = session.getLastMsg();
        // The session time is in seconds and the row time in milliseconds; for example, 1,000 s
        // becomes 1,000,000 ms.
        item.time = session.getLastMsgTime() * 1000L;
        item.timeText = MessageDisplayUtils.formatTime(SearchBoxApp.getAppContext(), item.time);
        item.red = session.isRed();
        item.state = session.getState();
        item.groupId = session.getContacter();
        return item;
    }
}
