/*
 * Turns group chat sessions of chat type 3 into GroupMessageItem rows and fills list rows from
 * them. createItem makes one row per session from that session's name, icon, unread count and
 * state. buildItem makes an aggregate row with a fixed title from resources, no icon and the
 * unread total from MessageDisplayUtils. Both pass the session state through mapState, and
 * bindView turns the resulting codes into a send icon, a failed icon, a draft label or nothing.
 * bindView expects a view tagged with a MessageViewHolder and sets or hides each part it uses,
 * since rows are reused.
 */
package com.baidu.searchbox.push;

import android.view.View;

import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

/**
  * Description: A handler to build/bind the view of group chat session items.
*/
public class UserMessageHandler extends MessageItemHandler{

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & false;
    
    @Override
    public MyMessageItem createItem(Object param) {
        // Returns null for a param that is not a ChatSession or for any chat type other than 3.
        GroupMessageItem item = null;
        if(param != null && param instanceof ChatSession) {
            ChatSession userSession = (ChatSession)param;
            if(userSession.getChatType() == 3) {
                item = new GroupMessageItem();
                item.iconUrl = userSession.getIconUrl();
                item.name = userSession.getName();
                item.description = userSession.getLastMsg();
                // The session time is in seconds; 1500000000 becomes 1500000000000 ms for
                // formatTime.
                item.time = userSession.getLastMsgTime() * 1000;
                item.timeText = MessageDisplayUtils.formatTime(SearchBoxApp.getAppContext(), item.time);
                // Any unread sum of zero or less counts as read.
                item.isRead = userSession.getNewMsgSum() > 0 ? false : true;
                item.highlighted = userSession.isRed();
                item.unreadText = MessageDisplayUtils.formatUnreadCount(userSession.getNewMsgSum());
                item.state = mapState(userSession.getState());
                item.groupId =  userSession.getContacter();
                item.iconType = 4;
            }
        }
        return item;
    }

    @Override
    public MyMessageItem buildItem(Object param, Object isHead) {
        // The last message, time, highlight, state and group id come from the given session, while
        // read state and unread text follow MessageDisplayUtils.getUnreadTotal().
        GroupMessageItem item = null;
        if(param != null && param instanceof ChatSession) {
            ChatSession userSession = (ChatSession)param;
            if(userSession.getChatType() == 3) {
                item = new GroupMessageItem();
                item.isAggregate = true;
                item.iconUrl = null;
                // Aggregate rows use this fixed title instead of the session name.
                item.name = SearchBoxApp.getAppContext().getResources().getString(R.string.massge_chat_aggregate_title);
                item.description = userSession.getLastMsg();
                item.time = userSession.getLastMsgTime() * 1000;
                item.timeText = MessageDisplayUtils.formatTime(SearchBoxApp.getAppContext(), item.time);
                item.isRead = MessageDisplayUtils.getUnreadTotal() > 0 ? false : true;
                item.highlighted = userSession.isRed();
                item.unreadText = MessageDisplayUtils.formatUnreadCount(MessageDisplayUtils.getUnreadTotal());
                item.state = mapState(userSession.getState());
                item.groupId =  userSession.getContacter();
                item.iconType = 6;
            }
        }
        return item;
    }

    @Override
    public View bindView(View view, MyMessageItem item) {
        if(item != null && item instanceof GroupMessageItem){
            GroupMessageItem userItem = (GroupMessageItem) item;
            MessageViewHolder holder = (MessageViewHolder) view.getTag();
            
            holder.titleView.setText(userItem.name);
            // The letter avatar is built from the name even for aggregate rows, where it is then
            // hidden.
            holder.letterView.setLetter(userItem.name);
            holder.letterView.setTextSize(SearchBoxApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.message_letter_size));
            holder.contentView.setText(userItem.description);
            // Highlighted sessions draw their last message in the highlight colour.
            if(userItem.highlighted){
                holder.contentView.setTextColor(SearchBoxApp.getAppContext().getResources().getColor(R.color.my_message_item_content_highlight));
            } else {
                holder.contentView.setTextColor(SearchBoxApp.getAppContext().getResources().getColor(R.color.my_message_item_content_normal));
            }
            holder.timeView.setText(userItem.timeText);
            
            holder.unreadDotView.setVisibility(View.GONE);
            
            // Only a null unread text hides the badge; an empty string would still show it.
            if(userItem.unreadText != null){
                holder.unreadCountView.setVisibility(View.VISIBLE);
                holder.unreadCountView.setText(userItem.unreadText);
            } else {
                holder.unreadCountView.setVisibility(View.GONE);
            }
            
            // Item state 2 shows the send icon, 1 the failed icon and 3 the draft label; any other
            // value, including 0 and the default -1, shows neither.
            if (userItem.state == 2){
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.stateIcon.setImageResource(R.drawable.my_message_item_send);
                holder.stateText.setVisibility(View.GONE);
            } else if(userItem.state == 1){
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.stateIcon.setImageResource(R.drawable.my_message_item_failed);
                holder.stateText.setVisibility(View.GONE);
            } else if(userItem.state == 3){
                holder.stateIcon.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.VISIBLE);
                holder.stateText.setText(R.string.my_message_item_state_draft);
            } else {
                holder.stateIcon.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.GONE);
            }
            
            // Aggregate rows show the icon image and individual rows the letter avatar. The other
            // view is made INVISIBLE, which keeps its space in the layout, unlike GONE.
            if(item.isAggregate) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.letterView.setVisibility(View.INVISIBLE);
                MessageDisplayUtils.setIcon3(userItem.iconUrl, userItem.iconType, holder);
            } else {
                holder.letterView.setVisibility(View.VISIBLE);
                // The group id is passed to pick the letter avatar's background.
                holder.letterView.setBackgroundColorMark(userItem.groupId);
                holder.iconView.setVisibility(View.INVISIBLE);
            }
        } else if(DEBUG) {
            throw new RuntimeException("The MyMessageItem is null or not a UserMessageItem!");   
        }
        return view;
    }
    
    // Maps a chat session state to the item state shown in the list.
    private int mapState(int state) {
        // Session states 1 and 2 swap places: session 1 becomes item state 2 (send icon) and
        // session 2 becomes item 1 (failed icon), while 0 and 3 pass through unchanged.
        int msgState = 0;
        switch (state) {
        case 0:
            msgState = 0;
            break;
        case 1:
            msgState = 2;
            break;
        case 2:
            msgState = 1;
            break;
        case 3:
            msgState = 3;
            break;
        // Unknown states become 0, so bindView shows no state; when DEBUG is set they throw
        // instead.
        default:
            if(DEBUG){
                throw new RuntimeException("Unknown ChatSession state: "+state);
            } else {
                msgState = 0;
            }
        }
        return msgState;
    }
}
