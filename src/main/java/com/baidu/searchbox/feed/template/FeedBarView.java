/*
 * Draws a fixed-height action bar with like, comment, favorite and share items, each an icon plus
 * a text. All children are positioned by hand in onLayout rather than by FrameLayout rules. bind
 * copies an item's bar data into the views and the liked and favored flags. onLayout places the
 * children and records one full-height tap rectangle per item. A GestureDetector fed from onTouch
 * maps single taps to those rectangles. A like tap updates the UI and the linkage manager at once
 * and then posts a form request. A favor tap goes through the feed context with a listener, and
 * setFavor applies the resulting state.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.data.FeedLinkageManager;
import com.baidu.searchbox.feed.model.ActionPayload;
import com.baidu.searchbox.feed.model.FeedActionBar;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.util.FeedToast;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.cookie.UrlCookieStore;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBarView extends FrameLayout implements View.OnTouchListener {

    static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    private ImageView likeIcon;
    private TextView likeText;

    private ImageView commentIcon;
    private TextView commentText;

    ImageView favorIcon;
    TextView favorText;

    private ImageView shareIcon;
    private TextView shareText;

    private int itemSpacing;//item之间间隔
    /**
     * Always 0 here, so it adds nothing to totalHeight.
     */
    private int topOffset;
    private int verticalOffset;
    private int totalHeight;//bar总高度

    private int textSize;
    int iconSize;
    private int rowPadding;
    private int mTextColor;

    // area for icons and texts
    private RectF likeRect;
    private RectF commentRect;
    private RectF favorRect;
    private RectF shareRect;

    /**
     * This is set by bind and read by the tap handler, so taps before the first successful bind
     * find it null.
     */
    private FeedActionBar barData;
    private boolean hasFavor;
    private boolean liked;
    boolean favored;

    private FeedItem feedItem;
    private GestureDetector mGestureDetector;

    public FeedBarView(Context context) {
        this(context, null);
    }

    public FeedBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        iconSize = getResources().getDimensionPixelSize(FeedResources.Dimen.feed_bar_icon_size);
        itemSpacing = getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m4);
        topOffset = 0;
        verticalOffset = getResources().getDimensionPixelOffset(FeedResources.Dimen.feed_template_m3);
        rowPadding = getResources().getDimensionPixelOffset(FeedResources.Dimen.feed_template_m2);
        // verticalOffset is the space above the icons and rowPadding the space below them, so the
        // height is m3 + m2 + icon size.
        totalHeight = verticalOffset + rowPadding + iconSize + topOffset;

        textSize = getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_t2);
        mTextColor = ContextCompat.getColor(getContext(), FeedResources.Color2.feed_site_txt_color_cu);
        // like
        LayoutParams likeIconParams = new LayoutParams(iconSize, iconSize);
        likeIcon = new ImageView(getContext());
        likeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        likeIcon.setLayoutParams(likeIconParams);

        // comment
        LayoutParams commentIconParams = new LayoutParams(iconSize, iconSize);
        commentIcon = new ImageView(getContext());
        commentIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        commentIcon.setLayoutParams(commentIconParams);

        // favorIcon
        LayoutParams favorIconParams = new LayoutParams(iconSize, iconSize);
        favorIcon = new ImageView(getContext());
        favorIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        favorIcon.setLayoutParams(favorIconParams);

        // share
        LayoutParams shareIconParams = new LayoutParams(iconSize, iconSize);
        shareIcon = new ImageView(getContext());
        shareIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        shareIcon.setLayoutParams(shareIconParams);

        LayoutParams likeTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        likeText = new TextView(getContext());
        likeText.setLayoutParams(likeTextParams);
        likeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        likeText.setTextColor(mTextColor);

        LayoutParams commentTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        commentText = new TextView(getContext());
        commentText.setLayoutParams(commentTextParams);
        commentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        commentText.setTextColor(mTextColor);
        commentText.setText(getContext().getString(FeedResources.StringRes.feed_comment_text));

        LayoutParams favorTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        favorText = new TextView(getContext());
        favorText.setLayoutParams(favorTextParams);
        favorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        favorText.setTextColor(mTextColor);

        LayoutParams shareTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        shareText = new TextView(getContext());
        shareText.setLayoutParams(shareTextParams);
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        shareText.setTextColor(mTextColor);
        shareText.setText(getContext().getString(FeedResources.StringRes.feed_share_text));

        shareIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        shareIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FeedResources.DrawableIds.feed_share_icon));
        commentIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        commentIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FeedResources.DrawableIds.feed_comment_icon));


        // These views are added only for drawing and measuring; their positions come entirely from
        // onLayout.
        addView(likeIcon);
        addView(likeText);
        addView(commentIcon);
        addView(commentText);
        addView(favorIcon);
        addView(favorText);
        addView(shareIcon);
        addView(shareText);

        likeRect = new RectF();
        commentRect = new RectF();
        favorRect = new RectF();
        shareRect = new RectF();

        // gesture
        mGestureDetector = new GestureDetector(getContext(), new GestureHandler());
        setOnTouchListener(this);

        // The bar stays hidden until bind receives an item with bar data.
        setVisibility(GONE);
    }

    private boolean hasBarData(FeedItem item) {
        return item != null && item.itemData != null && item.itemData.bar != null;
    }

    public void bind(FeedItem item) {

        if (hasBarData(item)) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }

        if (item == null || item.itemData == null || item.itemData.bar == null) {
            return;
        }

        feedItem = item;
        barData = item.itemData.bar;
        // Without favourite data, the favor views are hidden and onLayout splits the middle space
        // in two instead of three.
        hasFavor = barData.favourite != null;
        if (hasFavor) {
            favorIcon.setVisibility(VISIBLE);
            favorText.setVisibility(VISIBLE);
        } else {
            favorIcon.setVisibility(GONE);
            favorText.setVisibility(GONE);
        }

        // With no like data, the like views and liked are reset to the not-liked state.
        if (barData.like != null && barData.like.liked) {
            likeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FeedResources.DrawableIds.feed_like_yes_icon));
            likeText.setTextColor(ContextCompat.getColor(getContext(), FeedResources.Color2.feed_bar_like_yes_color));
            liked = true;
        } else {
            likeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FeedResources.DrawableIds.feed_like_not_icon));
            likeText.setTextColor(ContextCompat.getColor(getContext(), FeedResources.Color2.feed_site_txt_color_cu));
            liked = false;
        }
        // A missing like block shows as a zero count, which formatCount turns into the like hint
        // text.
        likeText.setText(formatCount(barData.like != null ? barData.like.count : 0, 1));

        // Without comment data, the comment text keeps its earlier value.
        if (barData.comment != null) {
            commentText.setText(formatCount(barData.comment.count, 2));
        }

        if (hasFavor) {
            if (!barData.favourite.favored) {
                favorIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FeedResources.DrawableIds.feed_favor_not_icon));
                favorText.setText(getContext().getString(FeedResources.StringRes.feed_favor_not));
                favored = false;
            } else {
                favorIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FeedResources.DrawableIds.feed_favor_yes_icon));
                favorText.setText(getContext().getString(FeedResources.StringRes.feed_favor_yes));
                favored = true;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always forced to totalHeight, whatever the parent asks for; the width
        // follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The like item is left-aligned at x = 0, with the icon and text both starting
        // verticalOffset below the top.
        int itemLeft = 0;
        int itemTop = verticalOffset;
        likeIcon.layout(itemLeft, itemTop,
                likeIcon.getMeasuredWidth() + itemLeft,
                likeIcon.getMeasuredHeight() + itemTop);
        itemLeft += likeIcon.getMeasuredWidth() + itemSpacing;
        likeText.layout(itemLeft, itemTop,
                likeText.getMeasuredWidth() + itemLeft,
                verticalOffset + likeText.getMeasuredHeight());
        // The like tap area runs from the left edge to the end of the like text.
        likeRect.left = 0;
        likeRect.top = 0;
        likeRect.right = itemLeft + likeText.getMeasuredWidth();
        likeRect.bottom = bottom - top;

        // The share item is right-aligned, with the text flush to the right edge and the icon
        // placed before it.
        itemLeft = right - left;
        itemTop = verticalOffset;
        shareText.layout(itemLeft - shareText.getMeasuredWidth(), itemTop,
                itemLeft,
                itemTop + shareText.getMeasuredHeight()
        );
        itemLeft -= shareText.getMeasuredWidth() + itemSpacing;
        itemTop = verticalOffset;
        shareIcon.layout(itemLeft - shareIcon.getMeasuredWidth(), itemTop,
                itemLeft,
                itemTop + shareIcon.getMeasuredHeight()
        );
        // itemLeft is now the left edge of the share icon, and the middle items are laid out
        // within 0..itemLeft.
        itemLeft = itemLeft - shareIcon.getMeasuredWidth();
        shareRect.left = itemLeft;
        shareRect.top = 0;
        shareRect.right = right - left;
        shareRect.bottom = bottom - top;

        // the space left of the share item is split evenly among the middle items
        int partWidth;
        // For example, with width 1080, share text 60, spacing 10 and icon 48, itemLeft is 962.
        // The parts are then 320 wide with favor, or 481 without. Comment starts at one part and
        // favor at two parts.
        if (hasFavor) {
            partWidth = itemLeft / 3;
        } else {
            partWidth = itemLeft / 2;
        }
        itemLeft = partWidth;
        itemTop = verticalOffset;
        commentIcon.layout(itemLeft, itemTop, itemLeft + commentIcon.getMeasuredWidth(),
                itemTop + commentIcon.getMeasuredHeight());
        itemLeft += commentIcon.getMeasuredWidth() + itemSpacing;
        commentText.layout(itemLeft, itemTop,
                itemLeft + commentText.getMeasuredWidth(),
                itemTop + commentText.getMeasuredHeight()
        );
        // This goes back from the text start to the comment icon's left edge, so the tap area
        // covers both the icon and the text.
        commentRect.left = itemLeft - itemSpacing - commentIcon.getMeasuredWidth();
        commentRect.top = 0;
        commentRect.right = itemLeft + commentText.getMeasuredWidth();
        commentRect.bottom = bottom - top;

        if (hasFavor) {
            // This undoes the comment icon and spacing offset to get back to partWidth, then adds
            // another part, so favor starts at 2 * partWidth.
            itemLeft = itemLeft - itemSpacing - commentIcon.getMeasuredWidth() + partWidth;
            itemTop = verticalOffset;
            favorIcon.layout(itemLeft, itemTop,
                    itemLeft + favorIcon.getMeasuredWidth(),
                    itemTop + favorIcon.getMeasuredHeight()
            );
            itemLeft += favorIcon.getMeasuredWidth() + itemSpacing;
            favorText.layout(itemLeft, itemTop,
                    itemLeft + favorText.getMeasuredWidth(),
                    itemTop + favorText.getMeasuredHeight()
            );
            favorRect.left = itemLeft - itemSpacing - favorIcon.getMeasuredWidth();
            favorRect.top = 0;
            favorRect.right = itemLeft + favorText.getMeasuredWidth();
            favorRect.bottom = bottom - top;
        }

    }

    /**
     * type 1 uses the like hint and type 2 the comment hint for non-positive counts; any other
     * type falls through and returns "0". Counts below 10000 are printed as they are.
     */
    private String formatCount(int count, int type) {
        float result = 0f;
        String unit = "";
        if (count <= 0) {
            if (type == 1) {
                return getContext().getString(FeedResources.StringRes.feed_like_tips);
            } else if (type == 2) {
                return getContext().getString(FeedResources.StringRes.feed_comment_tips);
            }
        } else if (count < 10000) {
            return count + "";
        } else if (count < 100000000) {
            unit = getContext().getString(FeedResources.StringRes.feed_million_unit);
            // For example, 12345 becomes 1.2345, which is formatted to one decimal as "1.2"
            // followed by the feed_million_unit string.
            result = (float) count / 10000;
        } else {
            unit = getContext().getString(FeedResources.StringRes.feed_billion_unit);
            // For example, 150000000 becomes 1.5, giving "1.5" followed by the feed_billion_unit
            // string.
            result = (float) count / 100000000;
        }

        // The pattern drops a trailing ".0", so 20000 prints as "2" followed by the unit.
        return new DecimalFormat("####.#").format(result) + unit;
    }

    class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        /** The bar whose taps this handles. */
        final FeedBarView feedBar = FeedBarView.this;

        private GestureHandler() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Each rectangle is tested on its own, so a tap triggers every item whose area
            // contains it.
            if (likeRect.contains(e.getX(), e.getY())) {
                // A second like only shows a tip; nothing is sent and the count is not changed
                // again.
                if (liked) {
                    CharSequence likedTip = getContext().getText(FeedResources.StringRes.feed_liked_tip);
                    FeedToast.show(likedTip, 1);
                } else {
                    sendLikeRequest();
                    // The pivot is in absolute pixels, at the icon's left edge and vertical
                    // center.
                    playScaleAnimation(likeIcon, 200, 0f, iconSize / 2);
                    reportClick(3);
                }
            }
            if (commentRect.contains(e.getX(), e.getY()) && barData.comment != null) {
                //handle comment click
                FeedRuntime.getFeedContext().invokeCommand(getContext(), barData.comment.cmd);
                reportClick(2);
            }
            if (hasFavor && favorRect.contains(e.getX(), e.getY())) {
                // The listener is given this handler, whose feedBar field refers to the enclosing
                // bar.
                FeedRuntime.getFeedContext().bindBar(feedItem, new FeedBarViewListener(this));
                reportClick(1);
            }
            if (shareRect.contains(e.getX(), e.getY()) && barData.share != null){
                FeedRuntime.getFeedContext().share(getContext(), barData.share.url, barData.share.iconUrl, barData.share.title);
                // The area codes are 0 for share, 1 for favor, 2 for comment and 3 for like.
                reportClick(0);
            }

            return true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch is consumed, so the child views never receive touch events themselves.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Scales up to 1.4x and reverses once, so the total time is twice the duration (200 gives
     * 400 ms), and the view ends at normal size.
     */
    final void playScaleAnimation(View view, int duration, float pivotX, float pivotY) {
        // Both axes scale from 1 to 1.4 around the given pivot. Because setFillAfter is false, the
        // view does not stay enlarged.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, pivotX, pivotY);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setFillAfter(false);
        view.startAnimation(scaleAnimation);
    }

    private void sendLikeRequest() {
        // When like data is missing, nothing is sent and liked stays false, although the tap still
        // animates and reports.
        if (barData.like != null) {
            // The UI and the linkage update happen before the request is sent, without waiting for
            // its result.
            updateLikeState();
            String url = FeedRuntime.getFeedContext().processUrl(SearchBoxConfig.getFeedCmd175Url());
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("nid", feedItem.id);
                jsonObject.put("type", "1");
                jsonObject.put("ext", barData.like.ext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> formdata = new HashMap<>();
            // The like is posted as a single "data" form field that holds the JSON with nid, type
            // "1" and the like ext.
            formdata.put("data", jsonObject.toString());
            FeedBarRequestCallback callback = new FeedBarRequestCallback(this);

            // Only https URLs get the cookie store from the feed context; http requests are sent
            // without it.
            if (url.startsWith("https://")) {
                UrlCookieStore cookieStore = FeedRuntime.getFeedContext().getHttpClient(false, false);
                DefaultHttpManager.getInstance(getContext().getApplicationContext())
                        .newFormBuilder()
                        .setUrl(url)
                        .setCookieStore(cookieStore)
                        .addParams(formdata)
                        .build()
                        .enqueueAndParse(callback);
            } else {
                DefaultHttpManager.getInstance(getContext().getApplicationContext())
                        .newFormBuilder()
                        .setUrl(url)
                        .addParams(formdata)
                        .build()
                        .enqueueAndParse(callback);
            }

        }
    }

    private void updateLikeState() {
        liked = true;
        likeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FeedResources.DrawableIds.feed_like_yes_icon));
        // This shows the server count plus one; barData.like.count itself is not changed, so
        // another bind shows the old count again.
        likeText.setText(formatCount(barData.like.count + 1, 1));
        likeText.setTextColor(ContextCompat.getColor(getContext(), FeedResources.Color2.feed_bar_like_yes_color));

        ActionPayload actionPayload = new ActionPayload();
        actionPayload.itemId = feedItem.id;
        actionPayload.channel = "1";//channel为1表示点赞
        // pageId carries the new like count as a string, for example "11" after a like on a count
        // of 10.
        actionPayload.pageId = String.valueOf(barData.like.count + 1);
        actionPayload.type = "pro";
        actionPayload.silent = true;
        FeedLinkageManager.getInstance().updateItem(actionPayload);
    }

    final void setFavor(final boolean favor) {
        // This only acts when the state actually changes, so repeated calls with the same value
        // publish no duplicate update.
        if (favored != favor) {
            if (favor) {
                favorIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FeedResources.DrawableIds.feed_favor_yes_icon));
                favorText.setText(getContext().getString(FeedResources.StringRes.feed_favor_yes));
                favored = true;
            } else {
                favorIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FeedResources.DrawableIds.feed_favor_not_icon));
                favorText.setText(getContext().getString(FeedResources.StringRes.feed_favor_not));
                favored = false;
            }

            ActionPayload actionPayload = new ActionPayload();
            // The favor update is keyed by the favourite's user key, not by the feed item id.
            actionPayload.itemId = barData.favourite.userKey;
            actionPayload.channel = favor ? "1" : "0";//channle为1表示收藏
            actionPayload.type = "favor";
            actionPayload.silent = true;
            FeedLinkageManager.getInstance().updateItem(actionPayload);
        }
    }

    /**
     * Areas outside 0 to 3 send an empty value. ext falls back to an empty string when the item
     * has none.
     */
    private void reportClick(int area) {
        String value = "";
        switch (area) {
            case 0:
                value = "0";
                break;
            case 1:
                value = "1";
                break;
            case 2:
                value = "2";
                break;
            case 3:
                value = "3";
                break;
        }
        HashMap<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("from", "feed");
        extraParams.put("type", "interact");
        extraParams.put("page", "atlas");
        extraParams.put("nid", feedItem.id);
        extraParams.put("value", value);
        extraParams.put("ext", feedItem.ext != null ? feedItem.ext : "");
        FeedRuntime.getFeedContext().onEvent2("421", extraParams);
    }

    /**
     * onFavorChanged reports the favored state after a change.
     */
    public interface FavorListener {
        void onFavorChanged(boolean favored);
    }
}
