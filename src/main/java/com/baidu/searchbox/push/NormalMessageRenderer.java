/*
 * Turns server push messages into NormalMessageItem rows and binds them to a row view. buildItem
 * copies the title, content, time and icon from a PushMsgManager.ServerPushMsg. It then overlays
 * either aggregate info or the category's site link and icon. createItem is buildItem with no
 * aggregate data. bindView expects the view's tag to be a MessageViewHolder and shows an unread
 * dot, never a count.
 */
package com.baidu.searchbox.push;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.subscribes.AggregateInfo;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;

/**
 * 消息中心列表显示：普通消息
 *
 */
public class NormalMessageRenderer extends MessageItemHandler {
    /**
     * When true, bindView throws on a null or wrong item type instead of leaving the row
     * unchanged.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true; 
    
    @Override
    public View bindView(View itemView, MyMessageItem item) {
        if(item != null && item instanceof NormalMessageItem) {
            NormalMessageItem messageItem = (NormalMessageItem) item;
            // The row's tag must hold a MessageViewHolder, or this cast fails.
            MessageViewHolder holder = (MessageViewHolder)itemView.getTag(); 
            
            holder.titleView.setText(messageItem.name);
            holder.titleView.setTextColor(SearchBoxApp.getAppContext().getResources().getColor(R.color.message_stream_header_background_color_blue));
            
            holder.contentView.setText(messageItem.description);
            holder.contentView.setTextColor(SearchBoxApp.getAppContext().getResources().getColor(R.color.my_message_item_content_normal));  

            holder.timeView.setText(messageItem.timeText);

            //普通消息没计数
            holder.unreadCountView.setVisibility(View.GONE);
            // isRead alone controls the dot: read rows hide it and unread rows show it.
            if(messageItem.isRead) {
                holder.unreadDotView.setVisibility(View.GONE);
            }else {
                holder.unreadDotView.setVisibility(View.VISIBLE);
            }
            
            holder.dividerView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);

            holder.iconView.setVisibility(View.VISIBLE);
            // iconType picks the fallback drawable in setIcon3; a null or empty iconUrl shows that
            // drawable instead of a remote image.
            MessageDisplayUtils.setIcon3(messageItem.iconUrl, messageItem.iconType, holder);
            
            holder.extraView.setVisibility(View.GONE);
        }else {
            // Outside DEBUG, a wrong item leaves the row as it was and returns it unchanged.
            if(DEBUG) {
                throw new RuntimeException("The MyMessageItem is null or not a MyNormalMessageItem!"); 
            }
        }
        
        return itemView;
    }

    @Override
    public MyMessageItem createItem(Object data) {
        // false is not an AggregateInfo, so createItem always builds a non-aggregate item.
        return buildItem(data, false);
    }

    @Override
    public MyMessageItem buildItem(Object data, Object data2) {
        MyMessageItem item = null; 
        if(data != null && data instanceof PushMsgManager.ServerPushMsg ) {
            PushMsgManager.ServerPushMsg msg = (PushMsgManager.ServerPushMsg) data;
            NormalMessageItem messageItem = new NormalMessageItem();
            messageItem.name = msg.mTitle;
            messageItem.description = msg.mContent;
            // pushTime is in seconds and is multiplied into milliseconds, for example 1700 becomes
            // 1,700,000. The L suffix keeps the product in long arithmetic.
            messageItem.time = msg.pushTime * 1000L;
            messageItem.timeText = MessageDisplayUtils.formatTime(SearchBoxApp.getAppContext(), messageItem.time);
            messageItem.iconUrl = msg.mIconUrl;
            // A silent push counts as already read, so its row gets no unread dot.
            messageItem.isRead = msg.isSilent;
            // commandType 1 gets fallback icon type 2, and every other command type gets type 1.
            if (msg.commandType == 1) {
                messageItem.iconType = 2;
            } else {
                messageItem.iconType = 1;
            }
            messageItem.categoryId = msg.mCateId;

            // With an AggregateInfo the row stands for a group: its icon, title and class type
            // replace the message's. An empty title falls back to the default aggregate title
            // string.
            if (data2 != null && data2 instanceof AggregateInfo) {
                // 设置聚合消息
                messageItem.isAggregate = true;
                messageItem.iconUrl = ((AggregateInfo) data2).mIconUrl;
                messageItem.name = ((AggregateInfo) data2).mTitle;
                if (TextUtils.isEmpty(messageItem.name)) {
                    messageItem.name = SearchBoxApp.getAppContext()
                            .getResources()
                            .getString(R.string.massge_default_aggregate_title);
                }
                messageItem.classType = ((AggregateInfo) data2).mType;
            } else {
                // 普通消息
                CuidSiteInfo siteInfo = SiteManager.getInstance().getSite(String.valueOf(msg.mCateId));
                if (siteInfo != null) {
                    messageItem.linkUrl = siteInfo.getLinkUrl();
                    messageItem.iconUrl = siteInfo.getIconUrl();
                }
            }
            item = messageItem;
        }
        // Null when data is null or not a ServerPushMsg.
        return item;
    }
}
