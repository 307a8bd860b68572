/*
 * Turns an IM chat session of chat type 6 into a ServiceSessionMessageItem for the message list,
 * and fills a list row from such an item. buildItem reads the session's last message as JSON and
 * copies its fields onto the item. It then adds the name, time text, read state and unread text
 * from the session. With a SessionClass head the row becomes an aggregate whose title, avatar and
 * unread count come from the class; without one, public-account info supplies the page url and
 * avatar. createItem is buildItem without a head, and bindView expects a view whose tag is a
 * MessageViewHolder.
 */
package com.baidu.searchbox.push;

import android.text.TextUtils;
import android.view.View;

import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.SessionClass;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSessionServiceItemBuilder extends MessageItemHandler{

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & false;
    
    @Override
    public MyMessageItem createItem(Object param) {
        return buildItem(param, null);
    }

    @Override
    public MyMessageItem buildItem(Object param, Object isHead) {
        // Returns null for any param that is not a ChatSession, for chat types other than 6, and
        // when the last message is present but cannot be parsed. An empty last message still
        // yields an item that carries only the session fields, with description null and time 0.
        ServiceSessionMessageItem item = null;
        if(param != null && param instanceof ChatSession) {
            ChatSession serviceSession = (ChatSession)param;
            if(serviceSession.getChatType() == 6) {
                item = new ServiceSessionMessageItem();
                String lastMsg = serviceSession.getLastMsg();
                if(!TextUtils.isEmpty(lastMsg)){
                    try {
                        // "msg", its "description", "time" and "app_id" are required, and a
                        // missing one drops the whole item; icon, url, o2o, opentype and schema
                        // fall back to empty text or 0.
                        JSONObject json = new JSONObject(lastMsg);
                        JSONObject msg = json.getJSONObject("msg");
                        item.description = msg.getString("description");
                        item.iconUrl = msg.optString("icon");
                        // The server time is in seconds; 1500000000 becomes 1500000000000 ms, the
                        // unit formatTime receives.
                        item.time = json.getLong("time") * 1000;
                        item.appId = String.valueOf(json.getInt("app_id"));
                        item.url = msg.optString("url");
                        item.o2oFlag = msg.optInt("o2o");
                        item.mOpenType = msg.optInt("opentype");
                        item.mScheme = msg.optString("schema");
                    } catch (JSONException e) {
                        if(DEBUG) {
                            e.printStackTrace();
                        }
                        item = null;
                    }
                }
                if(item != null) {
                    item.name = serviceSession.getName();
                    item.timeText = MessageDisplayUtils.formatTime(SearchBoxApp.getAppContext(), item.time);
                    // Any unread sum of zero or less counts as read.
                    item.isRead = serviceSession.getNewMsgSum() > 0 ? false : true;
                    item.unreadText = MessageDisplayUtils.formatUnreadCount(serviceSession.getNewMsgSum());
                    item.paId = serviceSession.getContacter();
                    item.iconType = 1;
                    if(isHead !=null && isHead instanceof SessionClass) {
                        item.isAggregate = true;
                        // The class avatar and title replace the icon from the JSON and the
                        // session name.
                        item.iconUrl = ((SessionClass)isHead).getAvatarurl();
                        item.name = ((SessionClass)isHead).getTitle();
                        if(TextUtils.isEmpty(item.name)) {
                            item.name = SearchBoxApp.getAppContext().getResources().getString(R.string.massge_default_aggregate_title);
                        }
                        item.classType = ((SessionClass)isHead).getType();
                        // Read state and the unread badge then follow the class's unread count
                        // instead of this session's.
                        item.isRead = ((SessionClass)isHead).getUnread() > 0 ? false : true;
                        item.unreadText = MessageDisplayUtils.formatUnreadCount(((SessionClass)isHead).getUnread());
                    } else {
                        // Without a head, the avatar from the public-account info, when one is
                        // found, replaces the JSON icon.
                        PaInfo paInfo = IMBoxManager.getPaInfoSync(SearchBoxApp.getAppContext(), serviceSession.getContacter());
                        if(paInfo != null) {
                            item.paUrl = paInfo.getUrl();
                            item.iconUrl = paInfo.getAvatar();
                        }
                    }
                }
            }
        }
        return item;
    }

    @Override
    public View bindView(View view, MyMessageItem item) {
        if(item != null && item instanceof ServiceSessionMessageItem) { 
            ServiceSessionMessageItem serviceItem = (ServiceSessionMessageItem)item;
            // Row views are reused, so every view below is set or hidden on each bind rather than
            // left over from a previous item.
            MessageViewHolder holder = (MessageViewHolder)view.getTag();
            
            holder.titleView.setText(serviceItem.name);
            holder.titleView.setTextColor(SearchBoxApp.getAppContext().getResources().getColor(R.color.message_stream_header_background_color_blue));
            holder.contentView.setText(serviceItem.description);
            holder.contentView.setTextColor(SearchBoxApp.getAppContext().getResources().getColor(R.color.my_message_item_content_normal));
            holder.timeView.setText(serviceItem.timeText);
            
            // An empty or null unread text hides the badge.
            if(TextUtils.isEmpty(serviceItem.unreadText)){
                holder.unreadCountView.setVisibility(View.GONE);
            } else{
                holder.unreadCountView.setVisibility(View.VISIBLE);
                holder.unreadCountView.setText(serviceItem.unreadText);
            }
            
            holder.unreadDotView.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.GONE);
            
            holder.iconView.setVisibility(View.VISIBLE);
            MessageDisplayUtils.setIcon3(serviceItem.iconUrl, serviceItem.iconType, holder);
            holder.letterView.setVisibility(View.GONE);
        } else if(DEBUG) {
            throw new RuntimeException("The MyMessageItem is null or not a CommentMessageItem!");  
        }
        return view;
    }

}
