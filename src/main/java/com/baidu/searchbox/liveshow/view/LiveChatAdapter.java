/*
 * Adapter for a live-room chat feed. getView inflates or reuses a row, and bindChatItem turns each
 * ChatMessage into one SpannableString whose name part and content part carry separate clickable
 * spans, colored by message type. Clicks on those spans come back through OnChatItemClickListener.
 * addDataList posts incoming lists to the UI thread as a DataUpdateRunnable, and
 * setNeedBufferChatMessage(false) sends bufferedData through that same path.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.liveshow.model.ChatMessage;
import com.baidu.searchbox.push.set.SettingConstants;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class LiveChatAdapter extends BaseAdapter {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    List<ChatMessage> bufferedData = new ArrayList<>();
    OnChatItemClickListener chatItemClickListener = null;
    private Context mContext = null;
    List<ChatMessage> mData = new ArrayList<>();
    boolean needBufferChatMessage = false;

    public interface OnChatItemClickListener {
        void onContentClick(ChatMessage chatMessage);

        void onNameClick(ChatMessage chatMessage);
    }

    /**
     * Base for both chat spans. It is non-static, so each subclass instance is created against a
     * LiveChatAdapter (see liveChatAdapter.super(color)). It draws the span text in mColor with no
     * underline, replacing the default link look.
     */
    abstract class ChatClickableSpanBase extends ClickableSpan {
        int mColor = 0;

        public ChatClickableSpanBase(int color) {
            this.mColor = color;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            tp.setColor(this.mColor);
            tp.setUnderlineText(false);
        }
    }

    public LiveChatAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view sees zero rows instead of throwing.
        return this.mData == null ? 0 : this.mData.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, so a message gets a new id when rows before it are dropped.
        return (long) i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        ChatViewHolder chatHolder;
        // Views are inflated and cached in a ChatViewHolder only for a fresh row. Recycled rows
        // reuse the holder stored in the tag, and bindChatItem then overwrites its contents.
        if (convertView == null) {
            itemView = View.inflate(this.mContext, R.layout.liveshow_item_chat_adapter, null);
            chatHolder = new ChatViewHolder();
            chatHolder.contentView = (TextView) itemView.findViewById(R.id.content);
            chatHolder.chatContentWrap = itemView.findViewById(R.id.chat_content_wrap);
            itemView.setTag(chatHolder);
        } else {
            itemView = convertView;
            chatHolder = (ChatViewHolder) itemView.getTag();
        }
        bindChatItem(position, chatHolder);
        return itemView;
    }

    private void bindChatItem(final int position, ChatViewHolder holder) {
        // The recycled row is cleared first, so a message whose type matches no case shows empty
        // text rather than the previous row's spans.
        holder.contentView.setText((CharSequence) null);
        ChatMessage msg = (ChatMessage) getItem(position);
        if (DEBUG) {
            Log.d("LiveShowChatAdapter", "initView type:" + msg);
        }
        String semicolon = getNameSeparator();
        String name = "" + msg.getName();
        String content = "" + msg.getContent();
        holder.chatContentWrap.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.liveshow_room_chat_item));
        // Each handled type builds "name + separator + content". Example for type 0 with name Tom
        // and content hi: the text is "Tom : hi", the name span covers 0–6 ("Tom : ") and the
        // content span covers 6–8. Types 0 and 3 differ only in content color and are clickable.
        // Type 1001 uses two spaces as the separator, and 103 uses the notice color for both
        // parts; neither is clickable. Other types get only the background.
        switch (msg.getType()) {
            case 0:
                int nameColor = this.mContext.getResources().getColor(R.color.liveshow_room_chat_name_text);
                int textColor = this.mContext.getResources().getColor(R.color.liveshow_room_chat_content_text);
                String nameEsp = name + semicolon;
                applyClickableSpans(position, holder, nameColor, textColor, nameEsp, nameEsp + content, true, true);
                return;
            case 3:
                int nameColor2 = this.mContext.getResources().getColor(R.color.liveshow_room_chat_name_text);
                int textColor2 = this.mContext.getResources().getColor(R.color.liveshow_room_chat_atcontent_text);
                String nameEsp2 = name + semicolon;
                applyClickableSpans(position, holder, nameColor2, textColor2, nameEsp2, nameEsp2 + content, true, true);
                return;
            case 1001:
                int nameColor3 = this.mContext.getResources().getColor(R.color.liveshow_room_chat_name_text);
                int textColor3 = this.mContext.getResources().getColor(R.color.liveshow_room_chat_content_enter);
                String nameEsp3 = name + "  ";
                applyClickableSpans(position, holder, nameColor3, textColor3, nameEsp3, nameEsp3 + content, false, false);
                return;
            case 103:
                int nameColor4 = this.mContext.getResources().getColor(R.color.liveshow_room_notice);
                int textColor4 = this.mContext.getResources().getColor(R.color.liveshow_room_notice);
                String nameEsp4 = name + semicolon;
                applyClickableSpans(position, holder, nameColor4, textColor4, nameEsp4, nameEsp4 + content, false, false);
                return;
            default:
                return;
        }
    }

    /**
     * The first name.length() characters get a ChatNameClickSpan and the rest get a
     * RoomListItemClickListener. Both carry the row position so a click maps back to mData. Flag
     * 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private void applyClickableSpans(int position, ChatViewHolder holder, int nameColor, int contentTextColor, String name, String nameCotent, boolean clickableName, boolean clickableContent) {
        SpannableString spString = new SpannableString(nameCotent);
        spString.setSpan(new ChatNameClickSpan(this, nameColor, clickableName, position), 0, name.length(), 33);
        spString.setSpan(new RoomListItemClickListener(this, contentTextColor, clickableContent, position), name.length(), nameCotent.length(), 33);
        holder.contentView.setText(spString);
        // LinkMovementMethod is what delivers taps to the ClickableSpans. A zero highlight color
        // keeps the tapped span from being shaded.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentView.setHighlightColor(0);
    }

    /**
     * Turning buffering off passes bufferedData to addDataList; turning it on only sets the flag.
     */
    public void setNeedBufferChatMessage(boolean need) {
        if (DEBUG) {
            Log.d("LiveShowChatAdapter", "setNeedBufferChatMessage b:" + need);
        }
        this.needBufferChatMessage = need;
        if (!this.needBufferChatMessage) {
            refreshBuffer();
        }
    }

    private void refreshBuffer() {
        if (DEBUG) {
            Log.d("LiveShowChatAdapter", "refreshBuffer");
        }
        addDataList(this.bufferedData);
    }

    public void addDataList(List<ChatMessage> data) {
        if (DEBUG) {
            Log.d("LiveShowChatAdapter", "addDataList:" + data);
        }
        // Null or empty lists are ignored, so no empty update is posted.
        if (data != null && data.size() > 0) {
            Utility.runOnUiThread(new DataUpdateRunnable(this, data));
        }
    }

    /**
     * Once the list grows past LIMIT_LARGE, it keeps only the last LIMIT_SMALL entries. mData then
     * becomes a subList view backed by data, not a copy.
     */
    final void reduceQueue(List<ChatMessage> data) {
        if (DEBUG) {
            Log.d("LiveShowChatAdapter", "reduceQueue");
        }
        if (data != null && data.size() > SettingConstants.Limits.LIMIT_LARGE) {
            this.mData = data.subList(data.size() - SettingConstants.Limits.LIMIT_SMALL, data.size());
        }
    }

    private String getNameSeparator() {
        return " : ";
    }

    public void setChatItemClickListener(OnChatItemClickListener chatItemClickListener2) {
        this.chatItemClickListener = chatItemClickListener2;
    }

    public static class ChatViewHolder {
        View chatContentWrap;
        TextView contentView;
    }
}
