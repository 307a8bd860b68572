/*
 * Shows a message with a title, content, time and one full-width image, and splits clicks between
 * a body zone and a bottom layout. Construction finds the views into a SingleImageViewHolder and
 * sizes the image from the screen width. bindData fills the text and image from a SingleImageExt
 * and wires each zone to MessageData built from its own action.
 */
package com.baidu.searchbox.push.message.view;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.push.MessageUtils;
import com.baidu.searchbox.push.PushMessage;
import com.baidu.searchbox.push.TimeFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

import com.baidu.searchbox.push.message.MessageData;

/**
 * Message item view with a single image.
 */
public class SingleImageItemView extends BaseMessageItemView {

    public SingleImageItemView(Context context) {
        super(context);
    }

    @Override
    View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.message_single_img_txt_item, this);
    }

    @Override
    BaseViewHolder createHolder() {
        SingleImageViewHolder holder = new SingleImageViewHolder();
        holder.timeView = (TextView) this.findViewById(R.id.msg_time);
        holder.titleView = (TextView) this.findViewById(R.id.msg_title);
        holder.contentView = (TextView) this.findViewById(R.id.msg_content);
        // The body zone and the bottom layout are the two click targets wired in bindData.
        holder.bodyZones = this.findViewById(R.id.msg_body_zones);
        holder.bottomLayout = this.findViewById(R.id.im_msg_text_item_bottom_layout);
        holder.imageView = (SimpleDraweeView) this.findViewById(R.id.msg_img);
        holder.footerView = this.findViewById(R.id.footer_placeholder);
        return holder;
    }

    @Override
    void adjustLayout(Context mContext) {

        /**
         * ** Caculate the layout size ** *
         */
        int dimenWidth = getResources().getDimensionPixelOffset(R.dimen.msg_item_horizontal_space_width);

        // The image spans the screen minus both horizontal margins, and its height follows by the
        // big image ratio, as in the group view.
        int imageViewWidth = getScreenWitdh() - dimenWidth * 2;

        // Looked up directly rather than through the holder. Its params are LinearLayout ones, so
        // the image must sit in a LinearLayout.
        SimpleDraweeView imageView = (SimpleDraweeView) this.findViewById(R.id.msg_img);
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        imageParams.width = imageViewWidth;
        imageParams.height = MessageUtils.scaleValue(imageViewWidth,
                getResources().getInteger(R.integer.big_image_width_scale),
                getResources().getInteger(R.integer.big_image_height_scale));
        imageView.setLayoutParams(imageParams);
    }

    @Override
    public void bindData(PushMessage message, boolean showFooter) {
        // A null message throws in debug builds and is otherwise ignored, leaving the previous
        // content.
        if (message == null) {
            if (DEBUG) {
                throw new RuntimeException("MsgItem is null in getNormalItemView!");
            }
        } else {
            if (DEBUG) {
                Log.i("MessageItemBaseView", "buildSingleImageView messageStreamItem:" + message.toString());
            }
            SingleImageViewHolder holder = (SingleImageViewHolder)getTag();
            View bottomLayoput = holder.bottomLayout;
            View bodyZones = holder.bodyZones;

            PushMessage.ActionInfo bodyAction = null;
            PushMessage.ActionInfo footerAction = null;

            // Without a SingleImageExt the text, time and image are not set, and both actions stay
            // null.
            if (message.ext != null && message.ext instanceof PushMessage.SingleImageExt) {
                PushMessage.SingleImageExt ext = (PushMessage.SingleImageExt) message.ext;

                /**
                 * ** Fill the data ** *
                 */
                holder.titleView.setText(message.title);
                holder.contentView.setText(message.content);
                holder.timeView.setText(TimeFormatter.formatTime(message.time));
                // Needs a non-null bodyAction whenever this ext is present.
                holder.imageView.setImageURI(Uri.parse(ext.bodyAction.imageUrl));

                bodyAction = ext.bodyAction;
                footerAction = ext.footerAction;
            }
            // A null action makes buildMessage fall back to the message's own url, open type and
            // scheme, so both zones stay clickable without an ext.
            MessageData footerData = buildMessage(message, footerAction);

            MessageData bodyData = buildMessage(message, bodyAction);
            bodyZones.setOnClickListener(new ItemClickListener(bodyData));
            bottomLayoput.setOnClickListener(new ItemClickListener(footerData));
            // Only the body zone reports long clicks; the bottom layout handles plain clicks only.
            bodyZones.setOnLongClickListener(new ItemLongClickListener(message));

            if (showFooter) {
                holder.footerView.setVisibility(VISIBLE);
            } else {
                holder.footerView.setVisibility(GONE);
            }
        }
    }

    static class SingleImageViewHolder extends BaseViewHolder {
        public TextView titleView;
        public TextView contentView;
        public SimpleDraweeView imageView;
        public View bodyZones;
        public View bottomLayout;
    }

}
