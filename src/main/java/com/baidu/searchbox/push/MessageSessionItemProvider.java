/*
 * Turns IM ChatSession objects of chat type 0 into UserMessage list rows and binds those rows to a
 * recycled view. createItem makes one row per session. buildItem makes a single aggregate row
 * whose unread figure is the app-wide total. bindView fills the title, content colour, time,
 * unread count, state icon or draft label, and the icon grid. Sessions of any other chat type, and
 * input that is not a ChatSession, yield null.
 */
package com.baidu.searchbox.push;

import android.view.View;

import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

public class MessageSessionItemProvider extends MessageItemHandler {

    /**
     * ANDing with false makes the flag always false, so the debug throws below never run.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & false;

    @Override
    public MyMessageItem createItem(Object o) {
        MyMessageItem result = null;
        if (o != null && o instanceof ChatSession) {
            final ChatSession chatSession = (ChatSession) o;
            // Only chat type 0 is handled. Every other type leaves result null, so the caller can
            // skip the session.
            if (chatSession.getChatType() == 0) {
                UserMessage user = new UserMessage();
                user.iconUrl = chatSession.getIconUrl();
                user.name = chatSession.getName();
                user.description = chatSession.getLastMsg();
                // The session time is scaled by 1000 to milliseconds, so 90 becomes 90000. The
                // long literal makes the product a long even if the getter returns an int.
                user.time = chatSession.getLastMsgTime() * 1000L;
                user.timeText = MessageDisplayUtils.formatTime(SearchBoxApp.getAppContext(), user.time);
                // A new-message count of zero or less marks the row as read.
                if (chatSession.getNewMsgSum() <= 0) {
                    user.isRead = true;
                } else {
                    user.isRead = false;
                }
                user.red = chatSession.isRed();
                user.unreadText = MessageDisplayUtils.formatUnreadCount(chatSession.getNewMsgSum());
                // mapChatState translates the SDK state into the codes bindView tests: 1, 2, 3 or
                // 0.
                user.state = mapChatState(chatSession.getState());
                user.contacterId = chatSession.getContacter();
                // Icon type 4 here, against 6 for the aggregate row, is passed to setIcon3 in
                // bindView.
                user.iconType = 4;
                result = user;
            }
        }
        return result;
    }

    @Override
    public MyMessageItem buildItem(Object o, Object e) {
        MyMessageItem result = null;
        if (o != null && o instanceof ChatSession) {
            final ChatSession chatSession = (ChatSession) o;
            if (chatSession.getChatType() == 0) {
                UserMessage userAgg = new UserMessage();
                userAgg.isAggregate = true;
                userAgg.iconUrl = null;
                userAgg.name = SearchBoxApp.getAppContext().getResources().getString(R.string.massge_chat_aggregate_title);
                userAgg.description = chatSession.getLastMsg();
                userAgg.time = chatSession.getLastMsgTime() * 1000L;
                userAgg.timeText = MessageDisplayUtils.formatTime(SearchBoxApp.getAppContext(), userAgg.time);
                // Read status and unread text come from the app-wide unread total, not this
                // session's count. A total of 3 gives an unread row labelled from 3.
                if (MessageDisplayUtils.getUnreadTotal() > 0) {
                    userAgg.isRead = false;
                } else {
                    userAgg.isRead = true;
                }
                userAgg.red = chatSession.isRed();
                userAgg.unreadText = MessageDisplayUtils.formatUnreadCount(MessageDisplayUtils.getUnreadTotal());
                userAgg.state = mapChatState(chatSession.getState());
                userAgg.contacterId = chatSession.getContacter();
                userAgg.iconType = 6;
                result = userAgg;
            }
        }
        return result;
    }

    @Override
    public View bindView(View convertView, MyMessageItem messageItem) {
        if (messageItem != null && messageItem instanceof UserMessage) {
            UserMessage userMessage = (UserMessage) messageItem;
            // The view must already carry a MessageViewHolder as its tag; this method only updates
            // it.
            MessageViewHolder holder = (MessageViewHolder) convertView.getTag();
            holder.titleView.setText(userMessage.name);
            holder.contentView.setText(userMessage.description);
            if (userMessage.red) {
                holder.contentView.setTextColor(SearchBoxApp.getAppContext().getResources().getColor(R.color.my_message_item_content_highlight));
            } else {
                holder.contentView.setTextColor(SearchBoxApp.getAppContext().getResources().getColor(R.color.my_message_item_content_normal));
            }
            holder.timeView.setText(userMessage.timeText);
            // The unread dot is always hidden for user rows; the count shows instead.
            holder.unreadDotView.setVisibility(View.GONE);
            if (userMessage.unreadText != null) {
                holder.unreadCountView.setVisibility(View.VISIBLE);
                holder.unreadCountView.setText(userMessage.unreadText);
            } else {
                holder.unreadCountView.setVisibility(View.GONE);
            }

            // State 2 shows the send icon, 1 the failed icon and 3 the draft label. Any other
            // value hides both, matching what mapChatState produces.
            if (userMessage.state == 2) {
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.stateIcon.setImageResource(R.drawable.my_message_item_send);
                holder.stateText.setVisibility(View.GONE);
            } else if (userMessage.state == 1) {
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.stateIcon.setImageResource(R.drawable.my_message_item_failed);
                holder.stateText.setVisibility(View.GONE);
            } else if (userMessage.state == 3) {
                holder.stateIcon.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText(R.string.my_message_item_state_draft);
            } else {
                holder.stateIcon.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.GONE);
            }

            // icon3Layout is shown and iconView hidden, so setIcon3 alone draws the row icon.
            holder.icon3Layout.setVisibility(View.VISIBLE);
            MessageDisplayUtils.setIcon3(userMessage.iconUrl, userMessage.iconType, holder);
            holder.iconView.setVisibility(View.GONE);

        } else {
            if (DEBUG) {
                throw new RuntimeException("The MyMessageItem is null or not a UserMessageItem!");
            }
        }
        return convertView;
    }

    // Maps the IM session state to the state shown by the list item.
    private int mapChatState(int state) {
        int ret = 0;
        // SDK states 1 and 2 swap, becoming 2 and 1; 3 stays 3; 0 and any unknown value give 0.
        // For example, a session in state 2 yields 1, which bindView draws with the failed icon.
        switch (state) {
            case 0:
                break;
            case 1:
                ret = 2;
                break;
            case 2:
                ret = 1;
                break;
            case 3:
                ret = 3;
                break;
            default:
                if (DEBUG) {
                    throw new RuntimeException("Unknown ChatSession state: " + state);
                }
        }
        return ret;
    }

}
