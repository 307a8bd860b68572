/*
 * Shows one feed card that holds either four text links or three subscribe rows under a title. The
 * constructor inflates the layout and builds fixed pools of item views, which are reused on every
 * bind. bindFeedModel stores the light and visited flags, binds the label bar, and then rebuilds
 * the item container unless notifyChanged is set. After that, bindHeader sets the title and
 * background, and bindItemStyles applies colors, backgrounds, follow buttons and icons. An item
 * click marks that item read and opens its command. It then rebinds with the stored flags and
 * posts a ViewHolder of type 3 on RxBus.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.holder.ViewHolder;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedListData;

import java.util.ArrayList;
import java.util.List;

/**
 * Polymerize feed Template
 *
 */
public class PolymerizeView extends FeedRelativeLayout {

    private static boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    private LinearLayout itemContainer;
    private View topDivider;
    private TextView titleView;
    private List<PolymerizeTextView> textItems = new ArrayList<PolymerizeTextView>();
    private List<PolymerizeSubscribeView> subscribeItems = new ArrayList<PolymerizeSubscribeView>();
    /**
     * Cached by bindFeedModel so that onClick can rebind in the same light and visited mode.
     */
    private boolean mLight = true;
    private boolean mVisitedMode;

    public PolymerizeView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflateContent(LayoutInflater.from(getContext()));
        setupViews(getContext());
        // Leaves the card itself with no click listener. The item views and the label's unlike
        // button are routed to onClick in setupViews instead.
        setOnClickListener(null);
    }

    protected View inflateContent(LayoutInflater inflater) {
        // attachToRoot is true, so the layout's children are added to this view, which is where
        // the findViewById calls in setupViews look for them.
        return inflater.inflate(FeedResources.LayoutRes.feed_tpl_polymerize, this, true);
    }

    protected void setupViews(Context context) {
        itemContainer = (LinearLayout) findViewById(FeedResources.IdRes.feed_template_polymerize_container);
        topDivider = findViewById(FeedResources.IdRes.feed_template_top_divider_id);
        titleView = (TextView) findViewById(FeedResources.IdRes.feed_template_base_title_id);
        feedDelegate.mTailView = findViewById(FeedResources.IdRes.feed_template_bottom_divider_id);
        feedDelegate.mLabelView = (FeedLabelView) findViewById(FeedResources.IdRes.feed_template_base_news_op_bar);
        feedDelegate.mLabelView.setUnlikeButtonOnClickListener(this);
        // The pools are built once. Each item view gets its index i, which onClick later uses to
        // find the matching entry in data.items.
        if (textItems.size() == 0) {
            for (int i = 0; i < 4; i++) {
                textItems.add(new PolymerizeTextView(getContext(), i));
                textItems.get(i).setOnItemClickListener(this);
            }
        }
        if (subscribeItems.size() == 0) {
            for (int i = 0; i < 3; i++) {
                subscribeItems.add(new PolymerizeSubscribeView(getContext(), i));
                subscribeItems.get(i).setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void bindFeedModel(FeedItem feedModel, boolean bLight, boolean notifyChanged, boolean isVisitedMode) {
        super.bindFeedModel(feedModel, bLight, notifyChanged, isVisitedMode);
        mLight = bLight;
        mVisitedMode = isVisitedMode;
        feedDelegate.mLabelView.bind(feedModel, bLight, isVisitedMode);
        // With notifyChanged true, as in the rebind after a click, the container is not rebuilt
        // and only the header and styles are refreshed.
        if(!notifyChanged) {
            bindItems(feedModel, isVisitedMode);
        }
        bindHeader(feedModel, bLight, isVisitedMode);
    }

    protected void bindHeader(FeedItem feedModel, boolean bLight, boolean isVisitedMode) {
        if (feedModel != null) {
            FeedItemData feedItemData = feedModel.itemData;

            titleView.setText(feedItemData.title);
            // The highlight color is used only for a liked item whose viewCount is nonzero. A
            // liked item with viewCount 0 gets the normal title color.
            boolean isLiked = feedModel.isLiked() && feedModel.viewCount != 0;
            if (isLiked) {
                titleView.setTextColor(getResources().getColor(FeedResources.Color2.feed_title_tts_high_light));
            } else {
                int textColorId = bLight ? FeedResources.Color2.feed_title_txt_color_cu : FeedResources.Color2.feed_title_txt_color_nu;
                titleView.setTextColor(getResources().getColor(textColorId));
            }
            int bgResourceId = bLight ? FeedResources.DrawableIds.feed_item_bg_cu : FeedResources.DrawableIds.feed_item_bg_nu;
            setBackgroundResource(bgResourceId);
            bindItemStyles(feedModel, bLight, isVisitedMode);
        }
    }

    protected void bindItems(FeedItem feedModel, boolean isVisitedMode) {
        if (feedModel != null && feedModel.itemData instanceof FeedListData) {
            FeedListData data = (FeedListData) feedModel.itemData;
            // The pooled views are detached first because a view can have only one parent. Adding
            // a view that is still attached would throw IllegalStateException.
            itemContainer.removeAllViews();

            // The type of the first entry decides the layout for the whole list. The size must
            // match the pool exactly: for example, three entries of type "text" hide the whole
            // card.
            if ("text".equals(data.items.get(0).type)) {
                if (data.items.size() != 4) {
                    setVisibility(GONE);
                } else {
                    for (int i = 0; i < 4; i++) {
                        textItems.get(i).setItemText(data.items.get(i).title);
                        textItems.get(i).setClickable(!isVisitedMode);
                        itemContainer.addView(textItems.get(i));
                    }
                }
            } else if ("subscribe".equals(data.items.get(0).type)) {
                if (data.items.size() != 3) {
                    setVisibility(GONE);
                } else {
                    for (int i = 0; i < 3; i++) {
                        subscribeItems.get(i).setItemTitleText(data.items.get(i).title);
                        subscribeItems.get(i).setClickable(!isVisitedMode);
                        if (TextUtils.isEmpty(data.items.get(i).desc)) {
                            subscribeItems.get(i).setItemDescVisibility(GONE);
                        } else {
                            subscribeItems.get(i).setItemDescVisibility(VISIBLE);
                            subscribeItems.get(i).setItemDescText(data.items.get(i).desc);
                        }
                        // The follow button is shown only when the entry has info with a non-null
                        // button. The header image is shown only when the icon has a non-empty
                        // URL.
                        if (data.items.get(i).info != null && data.items.get(i).info.button != null) {
                            subscribeItems.get(i).setFollowButtonVisibility(VISIBLE);
                        } else {
                            subscribeItems.get(i).setFollowButtonVisibility(GONE);
                        }
                        if (data.items.get(i).icon != null && !TextUtils.isEmpty(data.items.get(i).icon.imageUrl)) {
                            subscribeItems.get(i).setHeaderImageVisibility(VISIBLE);
                        } else {
                            subscribeItems.get(i).setHeaderImageVisibility(GONE);
                        }
                        itemContainer.addView(subscribeItems.get(i));
                        // A fresh divider is added after every subscribe row, including the last
                        // one, so each bind adds three dividers.
                        View divider = new View(getContext());
                        ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_1));
                        divider.setLayoutParams(dividerParams);
                        divider.setBackgroundResource(FeedResources.Color2.feed_divider_color_cu);
                        itemContainer.addView(divider);
                    }
                }
            }
        }
    }

    /**
     * Styles the items only when the list holds the 4 text or 3 subscribe items that bindItems
     * requires.
     */
    private void bindItemStyles(FeedItem feedModel, boolean bLight, boolean isVisitedMode) {
        // The top divider is hidden when viewCount is 0 and shown otherwise, through
        // setDividerVisible.
        if (feedModel != null && feedModel.itemData != null && feedModel.itemData instanceof FeedListData) {
            if(feedModel.viewCount == 0) {
                setDividerVisible(true);
            } else {
                setDividerVisible(false);
            }
            FeedListData data = (FeedListData) feedModel.itemData;
            if ("text".equals(data.items.get(0).type) && data.items.size() == 4) {
                for (int i = 0; i < 4; i++) {
                    // An isRead value of "1" marks an entry as clicked. Light and read gives cr,
                    // light and unread gives cu, night and read gives nr, and night and unread
                    // gives nu.
                    boolean isClicked = "1".equals(data.items.get(i).isRead);
                    int textColorId = bLight ?
                            (isClicked ? FeedResources.Color2.feed_title_txt_color_cr : FeedResources.Color2.feed_title_txt_color_cu) :
                            (isClicked ? FeedResources.Color2.feed_title_txt_color_nr : FeedResources.Color2.feed_title_txt_color_nu);
                    textItems.get(i).setItemTextColor(textColorId);
                    // In visited mode the item background is cleared with 0. This matches
                    // bindItems, where items are made non-clickable in that mode.
                    if (!isVisitedMode) {
                        int bgId = bLight ?
                                FeedResources.DrawableIds.feed_polymerize_item_bg_cu : FeedResources.DrawableIds.feed_polymerize_item_bg_nu;
                        textItems.get(i).setItemBackgroundResource(bgId);
                    } else {
                        textItems.get(i).setItemBackgroundResource(0);
                    }
                }
            } else if ("subscribe".equals(data.items.get(0).type) && data.items.size() == 3) {
                for (int i = 0; i < 3; i++) {
                    boolean isClicked = "1".equals(data.items.get(i).isRead);
                    int textColorId = bLight ?
                            (isClicked ? FeedResources.Color2.feed_title_txt_color_cr : FeedResources.Color2.feed_title_txt_color_cu) :
                            (isClicked ? FeedResources.Color2.feed_title_txt_color_nr : FeedResources.Color2.feed_title_txt_color_nu);
                    subscribeItems.get(i).setItemTitleTextColor(textColorId);

                    if (!isVisitedMode) {
                        int bgId = bLight ?
                                FeedResources.DrawableIds.feed_polymerize_item_bg_cu : FeedResources.DrawableIds.feed_polymerize_item_bg_nu;
                        subscribeItems.get(i).setItemBackgroundResource(bgId);
                    } else {
                        subscribeItems.get(i).setItemBackgroundResource(0);
                    }
                    FeedItemData.Info follow = data.items.get(i).info;
                    // Bound for every row, even when info is null. Whether the button is visible
                    // was already decided in bindItems.
                    subscribeItems.get(i).getFollowButton().bind(feedModel, getContext(), follow, bLight);
                    // The image is loaded under the same condition that made the header image
                    // visible in bindItems.
                    if (data.items.get(i).icon != null && !TextUtils.isEmpty(data.items.get(i).icon.imageUrl)) {
                        String imageUrl = data.items.get(i).icon.imageUrl;
                        FeedTemplateImpl.loadImage(getContext(), imageUrl, subscribeItems.get(i).getHolder(), bLight, feedModel);
                    }
                }
            }
        }
    }

    @Override
    public void setTopOffset(int dp) {
        // The same value is applied to the title in pixels and to every pooled item. The size
        // checks hold once setupViews has filled the pools with 4 and 3 views.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp);
        if (textItems.size() == 4) {
            for (int i = 0; i < 4; i++) {
                textItems.get(i).setItemTextSize(dp);
            }
        }
        if (subscribeItems.size() == 3) {
            for (int i = 0; i < 3; i++) {
                subscribeItems.get(i).setItemTitleTextSize(dp);
            }
        }
    }

    /**
     * Passing true sets the top divider to GONE, and passing false sets it to VISIBLE.
     */
    public void setDividerVisible(boolean needVisible) {
        topDivider.setVisibility(needVisible ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (DEBUG) Log.d("FeedPolymerizeView", "onClick invoker");
        // The delete button's click is forwarded to the child click listener with the current
        // model attached as the view's tag.
        if (view.getId() == FeedResources.IdRes.feed_template_base_delete_id) {
            if (feedDelegate.mChildClickListener != null) {
                view.setTag(feedDelegate.mFeedModel);
                feedDelegate.mChildClickListener.onClick(view);
            }
        }

        if (view instanceof PolymerizeTextView || view instanceof PolymerizeSubscribeView) {
            if (feedDelegate.mFeedModel != null && feedDelegate.mFeedModel.itemData != null) {
                // The cast assumes the bound model still holds a FeedListData. getIndex matches
                // the view to the data entry at the same position.
                FeedListData data = (FeedListData) feedDelegate.mFeedModel.itemData;
                if (view instanceof PolymerizeTextView) {
                    if (DEBUG) Log.d("FeedPolymerizeView", "PolymerizeTextView clicked");
                    PolymerizeTextView textView = (PolymerizeTextView) view;
                    // Marks the item as read, stores its ext in placeholder and opens its cmd. It
                    // then rebinds in the current mode with notifyChanged true, so only colors change
                    // and the item views stay in place.
                    data.items.get(textView.getIndex()).isRead = "1";
                    data.placeholder = data.items.get(textView.getIndex()).ext;
                    initWithSource(feedDelegate.mContext, data.items.get(textView.getIndex()).cmd);
                    bindFeedModel(feedDelegate.mFeedModel, mLight, true, mVisitedMode);
                }
                if (view instanceof PolymerizeSubscribeView) {
                    if (DEBUG) Log.d("FeedPolymerizeView", "PolymerizeSubscribeView clicked");
                    PolymerizeSubscribeView subView = (PolymerizeSubscribeView) view;
                    data.items.get(subView.getIndex()).isRead = "1";
                    data.placeholder = data.items.get(subView.getIndex()).ext;
                    initWithSource(feedDelegate.mContext, data.items.get(subView.getIndex()).cmd);
                    bindFeedModel(feedDelegate.mFeedModel, mLight, true, mVisitedMode);
                }
                // Posted after either kind of item click, with type 3 on both the holder and its
                // constructor, carrying the clicked view, the model and its tabId.
                ViewHolder holder = new ViewHolder(3);
                holder.type = 3;
                holder.anchorView = view;
                holder.object = feedDelegate.mFeedModel;
                holder.label = feedDelegate.mFeedModel.tabId;
                RxBus.release(holder);
            }
        }
    }
}
