/*
 * List adapter for the message screen that keeps its own copy of the items plus two name maps. It
 * builds each row by reusing or inflating a layout, filling a MessageViewHolder and passing
 * binding to the handler for the item's type from MessageItemManager. updateData runs on the
 * calling thread, while the name-map updates and update() post notifyDataSetChanged to the UI
 * thread.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.ui.LetterImageView;
import com.baidu.searchbox.ui.swipe.SwipeAdapter;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessageAdapter extends SwipeAdapter {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * updateData replaces the whole list and copies the elements in, so later changes to a
     * caller's list don't show here.
     */
    private List<MyMessageItem> items = new ArrayList<MyMessageItem>();
    /**
     * Keyed by the encoded buid string and read only for type 4 rows.
     */
    Map<String, String> remarkNames = new HashMap<String, String>();
    /**
     * Keyed by the group id as a decimal string.
     */
    Map<String, String> groupNames = new HashMap<String, String>();

    public MyMessageAdapter(Context context) {
        // Resources come from the application context, so the adapter holds no activity reference;
        // the inflater still uses the context passed in.
        mContext = context.getApplicationContext();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int count = items != null ? items.size() : 0;
        if (DEBUG) {
            Log.d("MyMessageAdapter", "getCount count:" + count);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end instead of throwing.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        if (DEBUG) {
            Log.d("MyMessageAdapter", "getItemId positon:" + position);
        }
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (DEBUG) {
            Log.d("MyMessageAdapter", "getView positon:" + position);
        }
        // Unlike getItem, there is no bounds check here, so position must be within the current
        // list.
        final MyMessageItem messageItem = items.get(position);
        if (messageItem.type == 5 // is group
                && messageItem instanceof GroupMessageItem
                && !messageItem.nameResolved) {
            // Example: groupId 42 looks up key "42", and a missing or empty entry falls back to
            // the group_chat string. The name is written onto the item itself, and nameResolved is
            // not set here, so the lookup repeats on every bind.
            String userName = "" + ((GroupMessageItem) messageItem).groupId;
            String newName = groupNames.get(userName);
            if (!TextUtils.isEmpty(newName)) {
                ((GroupMessageItem) messageItem).name = newName;
            } else {
                ((GroupMessageItem) messageItem).name = mContext.getResources().getString(R.string.group_chat);
            }
        }
        if (DEBUG) {
            Log.d("MyMessageAdapter", "getView position:" + position);
            Log.d("MyMessageAdapter", "getView name:" + messageItem.name);
            Log.d("MyMessageAdapter", "getView des:" + messageItem.description);
        }
        // 初始化ViewHolder数据
        if (view == null) {
            // Only a newly inflated row gets a new holder. A recycled view already carries one as
            // its tag, which the cast below relies on.
            view = mInflater.inflate(R.layout.my_message_item, parent, false);
            MessageViewHolder holder = new MessageViewHolder();
            holder.iconView = (SimpleDraweeView) view.findViewById(R.id.my_message_item_icon);
            holder.letterView =
                    (LetterImageView) view.findViewById(R.id.my_message_item_icon_letter);
            holder.letterView.setOval(true);
            holder.titleView = (TextView) view.findViewById(R.id.my_message_item_name);
            holder.contentView = (TextView) view.findViewById(R.id.my_message_item_description);
            holder.unreadDotView = view.findViewById(R.id.my_message_item_new_tip);
            holder.unreadCountView = (TextView) view.findViewById(R.id.my_message_item_new_count);
            holder.stateIcon =
                    (ImageView) view.findViewById(R.id.my_message_item_send_or_failed);
            holder.stateText = (TextView) view.findViewById(R.id.my_message_item_state);
            holder.timeView = (TextView) view.findViewById(R.id.my_message_item_time);
            holder.dividerView = view.findViewById(R.id.my_message_item_divider);
            holder.arrowView = view.findViewById(R.id.my_message_item_arrow);
            holder.extraView = view.findViewById(R.id.my_message_item_extra);
            holder.icon3Layout = view.findViewById(R.id.my_message_item_icon3);
            view.setTag(holder);

        }

        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        // The title color is reset on every bind, so a recycled row starts from the default color
        // before the handler binds it.
        holder.titleView.setTextColor(
                mContext.getResources().getColor(R.color.message_title_font_color));
        MessageItemHandler messageItemProvider =
                MessageItemManager.getInstance().getItemProvider(messageItem.type);
        // The handler receives the possibly recycled view and the item, and returns the row the
        // list shows.
        View itemView = messageItemProvider.bindView(view, messageItem);
        // 特判更新人person的备注名
        if (messageItem.type == 4) {
            UserMessage msg = (UserMessage) messageItem;
            ChatUser chatUser = IMBoxManager.getChatUserSync(mContext, msg.contacterId);
            if (chatUser != null) {
                String remarkKey =
                        com.baidu.searchbox.push.set.remark.RemarkManagerHolder.encode(""+chatUser.getBuid());
                String remarkName = remarkNames.get(remarkKey);
                if (DEBUG) {
                    Log.d("MyMessageAdapter", "id---remark=" + chatUser.getBuid() + "---" + remarkName);
                }
                if (!TextUtils.isEmpty(remarkName)) {
                    ((MessageViewHolder)view.getTag()).titleView.setText(remarkName);
                }
            }
        }
        return itemView;
    }

    public void updateData(final List<MyMessageItem> list) {
        if (DEBUG) {
            Log.d("MyMessageAdapter", "updateData:" + list);
        }
        // A null or empty list leaves the adapter empty.
        items.clear();
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updateRemarkNames(Map<String, String> names, boolean needNotify) {
        // A null or empty map is ignored and the old names are kept, so names cannot be cleared
        // this way. With needNotify false, the names are stored but no redraw is requested.
        if ((names != null) && (names.size() > 0)) {
            remarkNames.clear();
            remarkNames.putAll(names);
            if (needNotify) {
                Utility.runOnUiThread(new UpdateNamesRunnable(this));
            }
        }
    }

    public void updateGroupNames(Map<String, String> descriptions, boolean needNotify) {
        // Follows the same rules as updateRemarkNames: empty input is ignored and any redraw is
        // posted to the UI thread.
        if ((descriptions != null) && (descriptions.size() > 0)) {
            groupNames.clear();
            groupNames.putAll(descriptions);
            if (needNotify) {
                Utility.runOnUiThread(new UpdateDescriptionsRunnable(this));
            }
        }
    }

    /**
     * Posts notifyDataSetChanged to the UI thread, so this may be called from a background thread.
     */
    public void update() {
        Utility.runOnUiThread(new RefreshAdapterRunnable(this));
    }
}
