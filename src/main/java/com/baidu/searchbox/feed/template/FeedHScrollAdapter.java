/*
 * A RecyclerView adapter that shows carousel items as a horizontal row of cells, each with an
 * image, a title, an optional description and optional video marks. Cell sizes come from
 * FeedTemplateUtils.getImageSize, which fits three images across the screen's shorter side.
 * Binding loads each image through FeedTemplateImpl.loadImage with the owning template's model, so
 * those loads count toward that item's performance stats. Clicks on a cell's image container go to
 * the most recently added ItemViewBinder, together with the cell position stored as the view tag.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.CarouselFeedItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import com.baidu.searchbox.feed.template.playback.ItemViewBinder;

public class FeedHScrollAdapter extends RecyclerView.Adapter<FeedHScrollAdapter.HScrollItemViewHolder> implements
        View.OnClickListener {

    private FeedTemplateImpl templateImpl;
    /**
     * Only this binder, the one added last, receives clicks; the list below just keeps every
     * binder that was added.
     */
    private ItemViewBinder clickListener;
    private List<ItemViewBinder> clickListeners;
    private Context mContext;
    /**
     * A single divider belongs to the enclosing template and is shared by all cells. Each bind
     * sets its visibility from the current item's title, so the last bound item decides it.
     */
    private View titleDividerView;

    /**
     * This holder is an inner class because its constructor reads the adapter's mContext, which
     * the adapter constructor sets before any holder is created.
     */
    class HScrollItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descView;
        private TextView videoLenView;
        private SimpleDraweeView imageView;
        private ImageView videoIcon;
        private LinearLayout imageContainer;
        private RelativeLayout imageRoot;

        HScrollItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(FeedResources.IdRes.tpl_hscroll_tv_title);
            descView = (TextView) itemView.findViewById(FeedResources.IdRes.tpl_hscroll_tv_desc);
            videoLenView = (TextView) itemView.findViewById(FeedResources.IdRes.tpl_hscroll_tv_video_len);
            imageView = (SimpleDraweeView) itemView.findViewById(FeedResources.IdRes.tpl_hscroll_img);
            videoIcon = (ImageView) itemView.findViewById(FeedResources.IdRes.tpl_hscroll_video_icon);
            imageContainer = (LinearLayout) itemView.findViewById(FeedResources.IdRes.tpl_hscroll_img_ll);
            imageRoot = (RelativeLayout) itemView.findViewById(FeedResources.IdRes.tpl_hs_img_root_rl);
            // The image root gets a 1dp right margin as the gap between cells, plus the computed
            // image size. The title and the description share one params object, so both are
            // exactly as wide as the image.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageRoot.getLayoutParams();
            params.setMargins(0, 0,
                    mContext.getResources().getDimensionPixelOffset(FeedResources.Dimen.dimens_1dp), 0);
            int[] imageSize = FeedTemplateUtils.getImageSize(mContext);
            params.width = imageSize[0];
            params.height = imageSize[1];
            imageRoot.setLayoutParams(params);
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.width = imageSize[0];
            titleView.setLayoutParams(titleParams);
            descView.setLayoutParams(titleParams);
        }
    }

    private List<CarouselFeedItem.CarouselItem> items;

    public FeedHScrollAdapter(List<CarouselFeedItem.CarouselItem> items, FeedTemplateImpl templateImpl,
                              View titleDividerView) {
        mContext = FeedRuntime.getAppContext();
        this.items = items;
        // Stable ids are the positions themselves (see getItemId), so an item's id changes when
        // items before it are inserted or removed.
        setHasStableIds(true);
        this.templateImpl = templateImpl;
        this.titleDividerView = titleDividerView;
    }

    public void addClickListener(ItemViewBinder listener) {
        clickListener = listener;
        if (clickListeners == null) {
            clickListeners = new ArrayList<ItemViewBinder>();
        }
        clickListeners.add(clickListener);
    }

    /**
     * Empties the list and the listener used for clicks.
     */
    public void clearClickListeners() {
        clickListener = null;
        if (clickListeners != null) {
            clickListeners.clear();
        }
    }

    @Override
    public HScrollItemViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView attaches the item view itself; the int
        // argument is the view type and is not used.
        return new HScrollItemViewHolder(inflater.inflate(FeedResources.LayoutRes.feed_tpl_hscroll_item, parent,
                false));
    }

    @Override
    public void onBindViewHolder(HScrollItemViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    public void bindItemView(HScrollItemViewHolder vh, int position) {
        final CarouselFeedItem.CarouselItem model = items.get(position);

        // A new holder is made on every bind, with TYPE_NORMAL and defaultPic set to true, so the
        // image shows the feed_img_placeholder_cu placeholder while it loads.
        FeedTemplateImpl.ImageHolder imageHolder = new FeedTemplateImpl.ImageHolder();
        imageHolder.type = FeedTemplateImpl.ImageHolder.TYPE_NORMAL;
        imageHolder.imageView = vh.imageView;
        FeedTemplateImpl.loadImage(mContext, model.image, imageHolder, true, templateImpl.mFeedModel);

        if (model.title != null && !TextUtils.isEmpty(model.title.text)) {
            vh.titleView.setVisibility(View.VISIBLE);
            titleDividerView.setVisibility(View.VISIBLE);
            vh.titleView.setText(model.title.text);
            vh.titleView.setGravity(FeedTemplateUtils.parseGravity(model.title.align));
        } else {
            vh.titleView.setVisibility(View.GONE);
            titleDividerView.setVisibility(View.GONE);
        }

        // Descriptions appear only when every item in the list has description text. A single item
        // without one hides the description in all cells, and a shown description also forces a
        // centered one-line title.
        if (isAllDescNonEmpty()) {
            vh.descView.setVisibility(View.VISIBLE);
            vh.titleView.setVisibility(View.VISIBLE);
            vh.descView.setText(model.desc.text);
            vh.descView.setGravity(FeedTemplateUtils.parseGravity(model.desc.align));
            vh.titleView.setGravity(Gravity.CENTER);
            vh.titleView.setLines(1);
        } else {
            vh.descView.setVisibility(View.GONE);
            vh.titleView.setVisibility(View.VISIBLE);
        }

        // Video items show the play icon and a two-line title, which overrides the one-line
        // setting above. The length label appears only when a duration string is present.
        if (!TextUtils.isEmpty(model.type) && model.type.equals("video")) {
            vh.titleView.setLines(2);
            vh.videoIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.duration)) {
                vh.videoLenView.setVisibility(View.VISIBLE);
                vh.videoLenView.setText(model.duration);
            } else {
                vh.videoLenView.setVisibility(View.GONE);
            }
        } else {
            vh.videoIcon.setVisibility(View.GONE);
            vh.videoLenView.setVisibility(View.GONE);
        }

        // onClick passes this position tag to the binder; the adapter itself is the click
        // listener.
        vh.imageContainer.setTag(Integer.valueOf(position));
        vh.imageContainer.setOnClickListener(this);
        // Items at positions 0, 1 and 2 are marked clickable when bound; later positions keep
        // whatever flag they already had.
        if (position < 3) {
            model.clickable = true;
        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null. The list passed to the constructor is stored as is, so changes
        // to it show up here.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored before any binder is added, and after clearClickListeners.
        if (clickListener != null) {
            clickListener.bindView((Integer) v.getTag(), v);
        }
    }

    private boolean isAllDescNonEmpty() {
        boolean desc = true;
        for (CarouselFeedItem.CarouselItem it : items) {
            if (it.desc == null || TextUtils.isEmpty(it.desc.text)) {
                desc = false;
                return desc;
            }
        }
        return desc;
    }
}
