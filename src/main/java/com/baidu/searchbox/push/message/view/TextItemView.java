/*
 * Shows a text-only message with title, content and time, with separate click targets for the body
 * zone and the bottom layout. bindData always fills the text, takes the body and footer actions
 * from a TextExt when one is present, and wires each zone to MessageData built from its own
 * action.
 */
package com.baidu.searchbox.push.message.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.push.PushMessage;
import com.baidu.searchbox.push.TimeFormatter;
import com.baidu.searchbox.push.message.MessageData;

/**
 * Text view.
 */
public class TextItemView extends BaseMessageItemView {


    public TextItemView(Context context) {
        super(context);
    }

    @Override
    View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.message_text_item, this);
    }

    /**
     * Nothing in this layout depends on screen size, so no sizing is done.
     */
    @Override
    void adjustLayout(Context mContext) {

    }

    @Override
    public void bindData(PushMessage message, boolean showFooter) {
        // A null message throws in debug builds and otherwise leaves the view unchanged.
        if (message == null) {
            if (DEBUG) {
                throw new RuntimeException("MsgItem is null in setData!");
            }
        } else {
            if (DEBUG) {
                Log.i("MessageItemBaseView", "buildTextView messageStreamItem:" + message.toString());
            }
            TextViewHolder holder = (TextViewHolder)getTag();
            View bodyZones;
            View bottomLayout;

            // Unlike the image views, the text is filled whatever ext the message carries.
            holder.titleView.setText(message.title);
            holder.contentView.setText(message.content);
            holder.timeView.setText(TimeFormatter.formatTime(message.time));

            bottomLayout = holder.bottomLayout;
            bodyZones = holder.bodyZones;

            PushMessage.ActionInfo footerAction = null;
            PushMessage.ActionInfo bodyAction = null;
            // Any other ext leaves both actions null, so in buildMessage both zones fall back to
            // the message's own url, open type and scheme.
            if (message.ext != null && message.ext instanceof PushMessage.TextExt) {
                PushMessage.TextExt ext = (PushMessage.TextExt) message.ext;

                footerAction = ext.footerAction;
                bodyAction = ext.bodyAction;
            }
            MessageData footerData = buildMessage(message, footerAction);
            MessageData bodyData = buildMessage(message, bodyAction);
            bodyZones.setOnClickListener(new ItemClickListener(bodyData));
            bottomLayout.setOnClickListener(new ItemClickListener(footerData));
            // Only the body zone reports long clicks, passing the whole message.
            bodyZones.setOnLongClickListener(new ItemLongClickListener(message));

            if (showFooter) {
                holder.footerView.setVisibility(VISIBLE);
            } else {
                holder.footerView.setVisibility(GONE);
            }
        }
    }

    @Override
    BaseViewHolder createHolder() {
        TextViewHolder holder = new TextViewHolder();
        holder.timeView = (TextView) this.findViewById(R.id.msg_time);
        // Title and content use their own ids in this layout, not msg_title and msg_content.
        holder.titleView = (TextView) this.findViewById(R.id.title_view);
        holder.contentView = (TextView) this.findViewById(R.id.content_view);
        holder.bodyZones = this.findViewById(R.id.msg_body_zones);
        holder.bottomLayout = this.findViewById(R.id.im_msg_text_item_bottom_layout);
        holder.footerView = this.findViewById(R.id.footer_placeholder);
        return holder;
    }

    /**
     * Stored as the tag by init and read back in bindData.
     */
    static class TextViewHolder extends BaseViewHolder {
        public TextView titleView;
        public TextView contentView;
        public View bodyZones;
        public View bottomLayout;
    }
}
