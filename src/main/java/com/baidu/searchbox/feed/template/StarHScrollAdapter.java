/*
 * Recycler adapter for a horizontal row of star cards, each with an avatar, optional verification
 * badge, name, description and follow button. Widths are computed once in the constructor from the
 * screen width and margin dimensions, and each view holder applies them when created.
 * inflateItemView creates item views and bindItem fills them. A tap on an item's container goes to
 * the most recently added ItemViewBinder with the item's position, while follow clicks call
 * reportAttentionClick, which reads the card list from the template helper's model.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedCardListData;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.template.playback.ItemViewBinder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StarHScrollAdapter extends RecyclerView.Adapter<StarHScrollAdapter.StarHScrollViewHolder>
        implements View.OnClickListener {

    private List<FeedCardListData.CardItem> items;
    /**
     * Most recently added binder; onClick dispatches only to this one.
     */
    private ItemViewBinder clickListener;
    /**
     * Every binder passed to addClickListener, in order; emptied together with clickListener.
     */
    private List<ItemViewBinder> clickListeners;
    /**
     * Badge width of the item bound last; shared across binds, so it only holds a meaningful value
     * inside bindItem right after being set.
     */
    private int currentIconWidth;
    private FeedTemplateImpl templateHelper;
    private FeedItem feedItem;
    /**
     * Both widths are fixed in the constructor and read by every view holder and bind.
     */
    private int itemWidth;
    private int followWidth;
    /**
     * Decoded once and shared by all items as badge images.
     */
    private Bitmap yellowStarBitmap;
    private Bitmap blueStarBitmap;
    private int yellowStarWidth;
    private int blueStarWidth;
    private Context mContext;
    public StarHScrollAdapter(FeedItem feedItem,
                              List<FeedCardListData.CardItem> items,
                              FeedTemplateImpl ftt) {
        mContext = FeedRuntime.getAppContext();
        this.items = items;
        // Stable ids match getItemId, which returns the position itself.
        setHasStableIds(true);
        this.templateHelper = ftt;
        this.feedItem = feedItem;
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Adding 0.5 before the int cast rounds each non-negative dimension to the nearest pixel.
        int m1 = (int) (mContext.getResources().getDimension(FeedResources.Dimen.feed_template_m1) + 0.5);
        int m4 = (int) (mContext.getResources().getDimension(FeedResources.Dimen.feed_template_m4) + 0.5);
        int m7 = (int) (mContext.getResources().getDimension(FeedResources.Dimen.feed_template_m7) + 0.5);
        // Two fifths of the width left after margins, with integer division before the multiply;
        // e.g. 1080 minus 60 minus 20 gives 1000, then 1000 / 5 * 2 = 400.
        itemWidth = (screenWidth - m4 * 2 - m1) / 5 * 2;
        // Follow button width is the item width minus m1 on each side; e.g. 400 - 40 = 360.
        followWidth = itemWidth - m1 * 2;//关注按钮宽度
        yellowStarBitmap = BitmapFactory.decodeResource(mContext.getResources(), FeedResources.DrawableIds.feed_star_hscroll_yellow_v);
        blueStarBitmap = BitmapFactory.decodeResource(mContext.getResources(), FeedResources.DrawableIds.feed_star_hscroll_blue_v);
        // Each badge width includes an m7 gap after the bitmap.
        yellowStarWidth = yellowStarBitmap.getWidth() + m7;
        blueStarWidth = blueStarBitmap.getWidth() + m7;
    }

    /**
     * Replaces the active listener while also appending it to the list.
     */
    public void addClickListener(ItemViewBinder l) {
        this.clickListener = l;
        if (clickListeners == null) {
            clickListeners = new ArrayList<ItemViewBinder>();
        }
        clickListeners.add(clickListener);
    }

    public void clearClickListeners() {
        clickListener = null;
        if (clickListeners != null) {
            clickListeners.clear();
        }
    }

    /**
     * The parent is passed only for layout params with attachToRoot false, since RecyclerView
     * attaches item views itself.
     */
    public StarHScrollViewHolder inflateItemView(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(
                FeedResources.LayoutRes.feed_tpl_star_hscroll_item, parent, false);
        return new StarHScrollViewHolder(view);
    }

    public void bindItem(final StarHScrollViewHolder holder, final int position) {
        FeedCardListData.CardItem item = items.get(position);
        // A fresh TYPE_NORMAL holder is built on each bind for the avatar.
        FeedTemplateImpl.ImageHolder imageHolder
                = new FeedTemplateImpl.ImageHolder();
        imageHolder.type = FeedTemplateImpl.ImageHolder.TYPE_NORMAL;
        imageHolder.imageView = holder.image;
        // Passes true as the night argument and the template helper's model, not this adapter's
        // feedItem.
        FeedTemplateImpl.loadImage(mContext, item.image, imageHolder, true, templateHelper.mFeedModel);
        holder.descText.setText(item.desc.text);
        // Throws if align is null; any value other than "center" or "left" keeps the gravity left
        // from an earlier bind of this recycled holder.
        if(item.desc.align.equals("center")) {
            holder.descText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        }else if(item.desc.align.equals("left")){
            holder.descText.setGravity(Gravity.LEFT|Gravity.TOP);
        }
        // vtype "1" shows the yellow badge, "2" the blue one, and anything else, including null,
        // hides it and counts zero width.
        if (TextUtils.equals(item.vtype, "1")) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageBitmap(yellowStarBitmap);
            currentIconWidth = yellowStarWidth;
        } else if (TextUtils.equals(item.vtype, "2")) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageBitmap(blueStarBitmap);
            currentIconWidth = blueStarWidth;
        } else {
            holder.icon.setVisibility(View.GONE);
            currentIconWidth = 0;
        }
        holder.nameText.setGravity(FeedTemplateUtils.parseGravity(item.title.align));
        // The name is capped at the follow width minus twice the badge width; e.g. 360 - 2 * 50 =
        // 260, or the full 360 with no badge.
        holder.nameText.setMaxWidth(followWidth - currentIconWidth*2);
        holder.nameText.setText(item.title.text);
        // The follow button is bound to this adapter's feedItem.
        holder.followButton.bind(feedItem, mContext, item.follow, true);
        // A new callback is made on each bind so it captures this position.
        holder.followButton.setFollowButtonClickCallback(new FollowClickCallback(this, position));
        // The position tag is what onClick reads back to identify the tapped item.
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids are the positions themselves, consistent with the stable ids set in the constructor.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public StarHScrollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final StarHScrollViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a binder is added or after they are cleared; the position comes
        // from the container tag set in bindItem.
        if (clickListener != null) {
            Integer pos = (Integer) v.getTag();
            clickListener.bindView(pos, v);
        }
    }

    /**
     * Sends event "421" with fixed from, type and page fields, the model id as nid, a value string
     * from resources and the card's ext. Requires the helper model's itemData to be a
     * FeedCardListData and the position to be within its items.
     */
    void reportAttentionClick(int position) {
        HashMap<String, String> data = new HashMap<>();
        data.put("from", "feed");
        data.put("type", "interact");
        data.put("page", "atlas");
        data.put("nid", templateHelper.mFeedModel.id);
        data.put("value", mContext.getString(FeedResources.StringRes.feed_statistics_click_attention_value));
        FeedCardListData cardListData = (FeedCardListData) templateHelper.mFeedModel.itemData;
        // A null ext is sent as an empty string.
        String extRaw = cardListData.items.get(position).ext != null ? cardListData.items.get(
                position).ext : "";
        data.put("ext", extRaw);
        FeedRuntime.getFeedContext().onEvent2("421", data);
    }

    /**
     * Non-static so it can read the adapter's itemWidth and followWidth when created.
     */
    class StarHScrollViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView descText;
        private SimpleDraweeView image;
        private LinearLayout container;
        private ImageView icon;
        private FeedFollowButtonView followButton;

        public StarHScrollViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(FeedResources.IdRes.tpl_star_hscroll_name_id);
            descText = (TextView) view.findViewById(FeedResources.IdRes.tpl_star_hscroll_desc_text_id);
            image = (SimpleDraweeView) view.findViewById(FeedResources.IdRes.tpl_star_hscroll_img_id);
            container = (LinearLayout) view.findViewById(FeedResources.IdRes.tpl_star_hscroll_view_id);
            icon = (ImageView) view.findViewById(FeedResources.IdRes.tpl_star_hscroll_icon);
            followButton = (FeedFollowButtonView) view.findViewById(FeedResources.IdRes.tpl_star_hscroll_follow_id);

            // Widths are applied once at creation, so every item in the row has the same size
            // whatever it later binds.
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            //item的宽度设置
            layoutParams.width = itemWidth;
            //修改关注按钮宽度
            ViewGroup.LayoutParams followParams = followButton.getLayoutParams();
            followParams.width = followWidth;
            followButton.setLayoutParams(followParams);
            container.setLayoutParams(layoutParams);
        }
    }
}
