/*
 * Turns IM chat sessions of chat type 7 into CambrianMessage rows and binds them to a row view.
 * buildItem parses the session's last message JSON for description, icon, time and app id. It
 * fills name, time label, read state and unread badge from the session. It then overlays either a
 * SessionClass group's data or the account url and avatar fetched through
 * IMBoxManager.getPaInfoSync. bindView shows the count badge and hides the dot. Other chat types
 * and JSON that fails to parse yield null.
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

/**
 * 消息中心列表显示：公众号消息
 *
 */
public class PublicAccountMessageRenderer extends MessageItemHandler {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true; 
    
    @Override
    public View bindView(View itemView, MyMessageItem item) {
        if(item != null && item instanceof CambrianMessage) {
            CambrianMessage messageItem = (CambrianMessage) item;
            // The row's tag must hold a MessageViewHolder, or this cast fails.
            MessageViewHolder holder = (MessageViewHolder)itemView.getTag(); 
            
            holder.titleView.setText(messageItem.name);
            holder.titleView.setTextColor(SearchBoxApp.getAppContext().getResources().getColor(R.color.message_stream_header_background_color_blue));
            
            holder.contentView.setText(messageItem.description);
            holder.contentView.setTextColor(SearchBoxApp.getAppContext().getResources().getColor(R.color.my_message_item_content_normal));  

            holder.timeView.setText(messageItem.timeText);

            // The badge appears only when formatUnreadCount produced text, that is for a positive
            // count; null or empty text hides it.
            if(TextUtils.isEmpty(messageItem.unreadText)) {
                holder.unreadCountView.setVisibility(View.GONE);
            }else {
                holder.unreadCountView.setVisibility(View.VISIBLE);
                holder.unreadCountView.setText(messageItem.unreadText);
            }
            // These rows show unread state through the count badge, so the dot is hidden in every
            // case.
            holder.unreadDotView.setVisibility(View.GONE);
            
            holder.dividerView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);

            holder.iconView.setVisibility(View.VISIBLE);
            // buildItem sets iconType to 1 for every item, so the fallback is the default icon
            // drawable.
            MessageDisplayUtils.setIcon3(messageItem.iconUrl, messageItem.iconType, holder);
            
            holder.extraView.setVisibility(View.GONE);
        }else {
            // Outside DEBUG, a wrong item leaves the row as it was and returns it unchanged.
            if(DEBUG) {
                throw new RuntimeException("The MyMessageItem is null or not a MyServiceMessageItem!"); 
            }
        }
        
        return itemView;
    }

    @Override
    public MyMessageItem createItem(Object data) {
        // A null second argument means no SessionClass, so createItem builds a non-aggregate item.
        return buildItem(data, null);
    }

    @Override
    public MyMessageItem buildItem(Object data, Object data2) {
        MyMessageItem item = null; 
        if(data != null && data instanceof ChatSession ) {
            ChatSession chatSession = (ChatSession) data;
            // Only sessions of chat type 7 are handled here; any other type returns null.
            if(chatSession.getChatType() != 7)  {
                return item;
            }            
            CambrianMessage cambrianItem = new CambrianMessage();
            String jsonMsg = chatSession.getLastMsg();
            // An empty last message skips parsing, so the item is kept with only the
            // session-derived fields filled.
            if(!TextUtils.isEmpty(jsonMsg)) {
                try {
                    JSONObject result = new JSONObject(jsonMsg);
                    // msg, description and time are required through get* calls. icon and app_id
                    // are optional through opt* calls, so a missing icon becomes an empty string
                    // and a missing app_id becomes "0".
                    JSONObject msg = result.getJSONObject("msg");
                    cambrianItem.description = msg.getString("description");
                    cambrianItem.iconUrl = msg.optString("icon");
                    // time is in seconds; multiplying by 1000 gives milliseconds, for example 1700
                    // becomes 1,700,000.
                    cambrianItem.time = result.getLong("time") * 1000;
                    cambrianItem.appId = String.valueOf(result.optInt("app_id"));
                }catch(JSONException e) {
                    // A malformed message drops the whole item, so buildItem returns null.
                    cambrianItem = null;
                    if(DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            
            if(cambrianItem != null) {
                cambrianItem.name = chatSession.getName();
                cambrianItem.timeText = MessageDisplayUtils.formatTime(SearchBoxApp.getAppContext(), cambrianItem.time);
                // Any new message marks the row unread. For example, a sum of 3 gives isRead false
                // and badge "3", while 0 gives isRead true and no badge.
                cambrianItem.isRead = (chatSession.getNewMsgSum() <= 0);
                cambrianItem.unreadText = MessageDisplayUtils.formatUnreadCount(chatSession.getNewMsgSum());
                cambrianItem.paId = chatSession.getContacter();
                cambrianItem.iconType = 1;

                // A SessionClass makes the row a group. Its avatar, title, type and unread count
                // replace the session's values, and the default aggregate title is used when the
                // title is empty.
                if (data2 != null && data2 instanceof SessionClass) {
                    //set aggregate relative data;
                    cambrianItem.isAggregate = true;
                    SessionClass sessionClass = (SessionClass) data2;
                    cambrianItem.iconUrl = sessionClass.getAvatarurl();
                    cambrianItem.name = sessionClass.getTitle();
                    if (TextUtils.isEmpty(cambrianItem.name)) {
                        cambrianItem.name = SearchBoxApp.getAppContext()
                                .getResources().getString(R.string.massge_default_aggregate_title);
                    }
                    cambrianItem.classType = sessionClass.getType();
                    cambrianItem.isRead = (sessionClass.getUnread() > 0) ? false
                            : true;
                    cambrianItem.unreadText = MessageDisplayUtils.formatUnreadCount(sessionClass.getUnread());
                } else {
                    //查询公众号icon和地址
                    PaInfo paInfo = IMBoxManager.getPaInfoSync(SearchBoxApp.getAppContext(), chatSession.getContacter());
                    if(paInfo != null) {
                        cambrianItem.linkUrl = paInfo.getUrl();
                        cambrianItem.iconUrl = paInfo.getAvatar();
                    }
                }
                item = cambrianItem;
            }
        }
        return item;

    }
}
