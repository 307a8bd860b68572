/*
 * Lays out and fills a message item made of an optional large image slot followed by ten smaller
 * image slots. Construction finds every slot into a GroupViewHolder and sizes the images from the
 * screen width. bindData fills the slots in order from the MultiImageExt items, putting the first
 * item in the large slot only when its type is big, and hides unused slots. Each visible slot gets
 * a click listener carrying MessageData built from its own item, and a long click listener
 * carrying the whole message.
 */
package com.baidu.searchbox.push.message.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.push.MessageUtils;
import com.baidu.searchbox.push.PushMessage;
import com.baidu.searchbox.push.TimeFormatter;
import com.baidu.searchbox.push.message.MessageData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Message item view with an optional big image and a list of small image items.
 */
public class GroupImageItemView extends BaseMessageItemView {


    public GroupImageItemView(Context context) {
        super(context);
    }

    @Override
    View inflateLayout(LayoutInflater inflater) {
        // Inflated with this as root, so the layout becomes this view's children and createHolder
        // can find them.
        return inflater.inflate(R.layout.message_group_big_left_layout, this);
    }

    @Override
    void adjustLayout(Context mContext) {

        /**
         * Caculate the layout size
         */
        GroupViewHolder holder = (GroupViewHolder)this.getTag();


        // The holder that init set as the tag before this call supplies the large image view.
        SimpleDraweeView bigImgView = holder.bigItem.imageView;


        // Cast to RelativeLayout params, so the large image must sit in a RelativeLayout in the
        // inflated layout.
        RelativeLayout.LayoutParams bigImgViewParams = (LayoutParams) bigImgView.getLayoutParams();

        int screenWidth = getScreenWitdh();

        // The large image spans the screen minus the horizontal margin on both sides, e.g. 1080 -
        // 2 * 30 = 1020 px.
        int imageViewWidth = screenWidth - this.getResources().getDimensionPixelOffset(
                R.dimen.msg_item_horizontal_space_width) * 2;

        // Height follows the width through MessageUtils.scaleValue with the big image width and
        // height scale integers, so the ratio stays fixed.
        bigImgViewParams.height = MessageUtils.scaleValue(imageViewWidth,
                this.getResources().getInteger(R.integer.big_image_width_scale),
                this.getResources().getInteger(R.integer.big_image_height_scale));
        bigImgViewParams.width = imageViewWidth;

        bigImgView.setLayoutParams(bigImgViewParams);

        // Layer drawn over the large image; it is matched to the image width.
        ImageView bigImgLayer = (ImageView) holder.bigItem.itemView.findViewById(R.id.msg_img_layer);
        LayoutParams bigLayerParams = (LayoutParams) bigImgLayer
                .getLayoutParams();

        // The layer keeps its layout height unless the image is shorter than the layer dimension.
        // In that case it shrinks to the image height, so it does not reach past the image.
        if (bigImgViewParams.height < getResources().getDimensionPixelOffset(R.dimen.group_msg_big_layout_layer_height)) {
            bigLayerParams.height = bigImgViewParams.height;
        }
        bigLayerParams.width = imageViewWidth;

        bigImgLayer.setLayoutParams(bigLayerParams);

        List<GroupItemHolder> leftItems = holder.leftItems;
        // Three small images per row with two gaps between them. With a 1080 px screen, 30 px
        // margins and 15 px gaps, (1080 - 60 - 30) / 3 = 330 px; integer division drops any
        // remainder.
        int picWidth = (screenWidth - this.getResources().getDimensionPixelOffset(
                R.dimen.msg_item_horizontal_space_width) * 2 - this.getResources().getDimensionPixelOffset(
                R.dimen.msg_item_pic_space_width) * 2) / 3;
        for (GroupItemHolder item : leftItems) {
            SimpleDraweeView imageView = item.imageView;
            LayoutParams params = (LayoutParams) imageView.getLayoutParams();

            // Every slot gets the same height, scaled from picWidth with the left image ratio
            // integers.
            int picHeight = MessageUtils.scaleValue(picWidth, this.getResources().getInteger(
                    R.integer.left_image_width_scale), this.getResources().getInteger(
                    R.integer.left_image_height_scale));
            params.width = picWidth;
            params.height = picHeight;
            imageView.setLayoutParams(params);
        }
    }

    @Override
    public void bindData(PushMessage message, boolean showFooter) {
        // A null message throws only in debug builds; otherwise nothing is changed and the view
        // keeps whatever it showed before.
        if (message == null) {
            if (DEBUG) {
                throw new RuntimeException("MsgItem is null in setData!");
            }
        } else {
            if (DEBUG) {
                Log.i("MessageItemBaseView", "MultiImageView messageStreamItem:" + message.toString());
            }
            GroupViewHolder holder = (GroupViewHolder)this.getTag();

            // Only a MultiImageExt fills the slots and the time. Any other ext leaves them as last
            // bound, and only the footer is updated below.
            if (message.ext != null && message.ext instanceof PushMessage.MultiImageExt) {
                PushMessage.MultiImageExt multiImageExt = (PushMessage.MultiImageExt) message.ext;
                // The list is taken as non-null here, since isEmpty is called on it directly.
                List<PushMessage.MultiImageItem> mItems = multiImageExt.mItems;

                // An empty list leaves item0 null, so every slot is hidden.
                PushMessage.MultiImageItem item0 = mItems.isEmpty() ? null : mItems.get(0);
                holder.timeView.setText(TimeFormatter.formatTime(message.time));

                int startIndex = 0;

                // Only a first item of type big goes in the large slot. Otherwise the large slot
                // is hidden and the first item goes to the first small slot instead.
                if (item0 != null && TextUtils.equals(item0.mType, "big")) {

                    // fill bigImageItem data.
                    holder.bigItem.itemView.setVisibility(View.VISIBLE);
                    holder.bigItem.titleView.setText(item0.mDescription);
                    holder.bigItem.imageView.setImageURI(Uri.parse(item0.mImageUrl));
                    // Built from the item, so a click opens this item's url, open type and scheme
                    // rather than the message's.
                    MessageData bigData = buildMessage(message, item0);
                    holder.bigItem.itemView.setOnClickListener(new ItemClickListener(bigData));
                    holder.bigItem.itemView.setOnLongClickListener(new ItemLongClickListener(message));
                    // Shifts the small slots by one so they start at the second item.
                    startIndex = 1;
                } else {
                    holder.bigItem.itemView.setVisibility(View.GONE);
                }


                // Small slot i shows item i + startIndex. For example, four items with a big first
                // item fill the large slot and small slots 0 to 2 with items 1 to 3, and slots 3
                // to 9 are hidden. Items beyond the ten small slots are not shown.
                for (int i = 0; i < holder.leftItems.size(); i++) {
                    GroupItemHolder item = holder.leftItems.get(i);

                    if (i + startIndex < mItems.size()) {
                        PushMessage.MultiImageItem data = mItems.get(i + startIndex);

                        item.itemView.setVisibility(View.VISIBLE);
                        MessageData msgData = buildMessage(message, data);
                        // Listeners are replaced on every bind, so a reused view never keeps the
                        // data of a previous message.
                        item.itemView.setOnClickListener(new ItemClickListener(msgData));
                        item.itemView.setOnLongClickListener(new ItemLongClickListener(message));
                        item.imageView.setImageURI(Uri.parse(data.mImageUrl));
                        item.titleView.setText(data.mDescription);
                    } else {
                        item.itemView.setVisibility(View.GONE);
                    }

                }
            }

            if (showFooter) {
                holder.footerView.setVisibility(VISIBLE);
            } else {
                holder.footerView.setVisibility(GONE);
            }
        }
    }

    @Override
    BaseViewHolder createHolder() {
        // The order of these ids fixes the order in which items fill the small slots; each must
        // name a view that holds msg_img and msg_title.
        int[] leftItemIds = {
                R.id.msg_left_item1,
                R.id.msg_left_item2,
                R.id.msg_left_item3,
                R.id.msg_left_item4,
                R.id.msg_left_item5,
                R.id.msg_left_item6,
                R.id.msg_left_item7,
                R.id.msg_left_item8,
                R.id.msg_left_item9,
                R.id.msg_left_item10
        };

        GroupViewHolder holder = new GroupViewHolder();
        holder.timeView = (TextView)this.findViewById(R.id.msg_time);

        View bigItemView = this.findViewById(R.id.msg_big_item);

        holder.bigItem = new GroupItemHolder();
        holder.bigItem.itemView = bigItemView;

        holder.bigItem.titleView = (TextView)bigItemView.findViewById(R.id.msg_title);
        holder.bigItem.imageView = (SimpleDraweeView)bigItemView.findViewById(R.id.msg_img);


        // Always ten entries, one per id, so bindData can show at most ten small items.
        holder.leftItems = new ArrayList<GroupItemHolder>(leftItemIds.length);
        for (int i = 0; i < leftItemIds.length; i++) {

            GroupItemHolder item = new GroupItemHolder();
            View view = this.findViewById(leftItemIds[i]);
            item.imageView = (SimpleDraweeView) view.findViewById(R.id.msg_img);
            item.titleView = (TextView) view.findViewById(R.id.msg_title);
            item.itemView = view;

            holder.leftItems.add(item);
        }
        holder.footerView = this.findViewById(R.id.footer_placeholder);
        return holder;
    }


    /**
     * Holder stored as this view's tag; bigItem is the large slot and leftItems are the small
     * slots in fill order.
     */
    static class GroupViewHolder extends BaseViewHolder {
        public GroupItemHolder bigItem;

        public List<GroupItemHolder> leftItems;
    }

    /**
     * Views of one slot. itemView is the clickable container whose visibility is toggled, and
     * imageView and titleView sit inside it.
     */
    static class GroupItemHolder {
        public SimpleDraweeView imageView;

        public TextView titleView;

        public View itemView;
    }
}
