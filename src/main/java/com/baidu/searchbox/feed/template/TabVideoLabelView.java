/*
 * Action bar under a video feed item. A share icon, a comment count and a comment icon are pinned
 * to the right, and label TextViews from child index firstLabelIndex on run left to right.
 * bindFeedItem copies a video item's comment count, commands, ids, list position and channel list;
 * bindLabels fills the label children and gives each its own click listener. onMeasure gives the
 * right-hand items space first and hides every label from the first one that does not fit, and
 * onLayout then places the children. A click on the bar itself runs clickUrl. reportLabelClick and
 * reportActionClick send analytics events keyed by the tab and feed ids.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.VideoFeedItem;

import java.util.HashMap;
import java.util.List;

public class TabVideoLabelView extends FrameLayout implements View.OnClickListener{

    /**
     * Children 0 to 2 of the inflated layout are taken to be the icons and the count; every child
     * from index 3 on is treated as a label.
     */
    private int firstLabelIndex = 3;

    private int mPosition;
    private String feedId;
    private String tabId;

    /**
     * The channel list of the last bound video item; null or empty means no labels are shown.
     */
    List<VideoFeedItem.ChannelInfo> labels;

    /**
     * Both listeners are built during field initialisation, before init runs, and hold this view.
     */
    private View.OnClickListener commentClickListener = new CommentClickListener(this);

    private View.OnClickListener shareClickListener = new ShareClickListener(this);

    private String clickUrl;
    FeedItem feedItem;

    /**
     * bindFeedItem stores the comment command in extraUrl and the share URL in extraTitle.
     */
    String extraUrl;
    String extraTitle;


    private ImageView shareIcon;
    private ImageView commentIcon;
    private TextView commentNum;
    private int firstSpacing;
    private int itemSpacing;

    public TabVideoLabelView(Context context) {
        super(context);
        init(context);
    }

    public TabVideoLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabVideoLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater.from(context).inflate(FeedResources.LayoutRes.feed_tab_video_label_view, this, true);

        shareIcon = (ImageView)findViewById(FeedResources.IdRes.tab_video_share_icon);
        commentIcon = (ImageView)findViewById(FeedResources.IdRes.tab_video_comment_icon);
        commentNum = (TextView) findViewById(FeedResources.IdRes.tab_video_comment_num);

        shareIcon.setOnClickListener(shareClickListener);
        commentIcon.setOnClickListener(commentClickListener);
        commentNum.setOnClickListener(commentClickListener);

        // Both dimensions are truncated to whole pixels. firstSpacing is the left inset before the
        // first label, and itemSpacing is the gap added after each label.
        firstSpacing = (int)getResources().getDimension(FeedResources.Dimen.dimens_15dp);
        itemSpacing = (int)getResources().getDimension(FeedResources.Dimen.dimens_7dp);
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The view always reports exactly the sizes of the incoming specs, whatever their mode.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

        /** measure required elements */
        int usedWidth = 0;

        // The share icon, comment count and comment icon are measured first, each with the width
        // already used, so they get space before any label.
        measureChildWithMargins(shareIcon, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
        usedWidth += getHorizontalSpace(shareIcon);
        measureChildWithMargins(commentNum, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
        usedWidth += getHorizontalSpace(commentNum);
        measureChildWithMargins(commentIcon, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
        usedWidth += getHorizontalSpace(commentIcon);

        /** measured optional elements, labels that do not fit are hidden */
        if (labels != null && labels.size() > 0 ) {
            usedWidth += firstSpacing;
            int firstHidden = firstLabelIndex;

            // GONE labels are skipped without ending the loop. Labels are measured without a used
            // width because the fit check is done by hand.
            for(;firstHidden < getChildCount();firstHidden++){
                View child = getChildAt(firstHidden);
                if (child.getVisibility() == View.VISIBLE) {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    int totalWidth = getHorizontalSpace(child) + itemSpacing;
                    boolean shouldContinue = maxWidth - usedWidth >= totalWidth;
                    if (shouldContinue) {
                        usedWidth += (totalWidth);
                    } else {
                        break;
                    }
                }
            }
            // Every label from the first that did not fit on is set to GONE. They stay hidden
            // until bindLabels makes them visible again.
            for (;firstHidden < getChildCount();firstHidden++) {
                getChildAt(firstHidden).setVisibility(View.GONE);
            }
        }
        setMeasuredDimension(maxWidth, maxHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // FrameLayout positions every child first; the calls below then move the icons and visible
        // labels to their final places.
        super.onLayout(changed, l ,t ,r, b);
        int usedWidth = firstSpacing;

        // icons are aligned right, labels left
        layoutRightAligned(shareIcon, l, t, r, b);
        // Each right-aligned item moves the right edge left by its current width plus margins, so
        // the next item sits beside it.
        r -= getWidthWithMargins(shareIcon);
        layoutRightAligned(commentNum, l, t, r, b);
        r -= getWidthWithMargins(commentNum);
        layoutRightAligned(commentIcon, l, t, r, b);
        if (labels != null && labels.size() > 0)
        for (int i = firstLabelIndex; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                // usedWidth is passed as the left edge, so each label starts at the running offset
                // plus its left margin.
                layoutLeftAligned(child, usedWidth, t, r, b);
                usedWidth += child.getMeasuredWidth() + itemSpacing;
            }
        }

    }

    private void layoutRightAligned(View child, int l, int t, int r, int b) {
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // Coordinates are local to this view, so r - l is this view's width. Example: a height of
        // 40, a child 20 high and a top margin of 4 give top = (40 - 20) / 2 + 4 = 14.
        int left = r - l - childWidth - lp.rightMargin;
        int top = (b - t - childHeight) / 2 + lp.topMargin - lp.bottomMargin;
        child.layout(left, top, left + childWidth, top + childHeight);
    }

    private void layoutLeftAligned(View child, int l, int t, int r, int b) {
        int childHeight = child.getMeasuredHeight();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        int left = l + lp.leftMargin;

        int top = (b - t - childHeight) / 2 + lp.topMargin - lp.bottomMargin;
        child.layout(left, top, left + child.getMeasuredWidth(), top + childHeight);
    }

    /**
     * Uses the measured width, so it is valid during onMeasure before any layout has happened.
     */
    private int getHorizontalSpace(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        return view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private int getWidthWithMargins(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        // Uses the laid-out width from getWidth, unlike getHorizontalSpace.
        return view.getWidth() + lp.leftMargin + lp.rightMargin;
    }

    /**
     * Only items whose data is a VideoFeedItem change anything; any other item, or null, leaves
     * the previous binding in place. The list position used in reports comes from
     * feedItem.viewCount.
     */
    public void bindFeedItem(FeedItem feedItem, boolean refresh, boolean isShow) {
        if (feedItem != null) {
            FeedItemData itemData = feedItem.itemData;
            if (itemData instanceof VideoFeedItem) {
                this.feedItem = feedItem;
                VideoFeedItem videoItem = (VideoFeedItem)itemData;
                commentNum.setText(videoItem.commentNum2);
                extraUrl = videoItem.commentCmd;
                extraTitle = videoItem.shareUrl;
                clickUrl = videoItem.cmd2;
                this.feedId = feedItem.id;
                this.tabId = feedItem.tabId;
                this.mPosition = feedItem.viewCount;
                labels = videoItem.channelList2;
                // With no labels, every label child is hidden, so the left side of the bar stays
                // empty.
                if (labels != null && labels.size() > 0) {
                    bindLabels();
                } else {
                    for (int i = firstLabelIndex;i < getChildCount();i++) {
                        getChildAt(i).setVisibility(GONE);
                    }
                }
            }

        }
    }

    /**
     * The child at index i shows label i - firstLabelIndex. Surplus children are hidden and made
     * unclickable, and labels beyond the child count are not shown. Every child from
     * firstLabelIndex on must be a TextView or the cast fails.
     */
    private void bindLabels() {
        for (int i = firstLabelIndex;i < getChildCount();i++) {
            TextView labelView = (TextView) getChildAt(i);
            int position = i - firstLabelIndex;
            if (position < labels.size()) {
                labelView.setText(labels.get(position).name);
                labelView.setVisibility(VISIBLE);
                labelView.setClickable(true);
                labelView.setOnClickListener(new LabelItemClickListener(this, position));
            } else {
                labelView.setVisibility(GONE);
                labelView.setClickable(false);
            }
        }
    }


    /**
     * Sends event "197" with the tab id, the feed id and the clicked channel's name.
     */
    final void reportLabelClick(String channelName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tab_id", tabId);
        map.put("from", "video_tag");
        map.put("channelName", channelName);
        map.put("feedId", feedId);
        FeedRuntime.getFeedContext().onEvent2("197", map);
    }

    /**
     * A type of "share" sends event "300" and any other type sends "299"; both carry the stored
     * list position as listpos.
     */
    final void reportActionClick(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tab_id", tabId);
        map.put("video_id", feedId);
        map.put("from", "feed");
        map.put("type", type);
        map.put("page", "list");
        map.put("source",  "na");
        map.put("listpos", String.valueOf(mPosition));

        if(TextUtils.equals(type, "share")){
            FeedRuntime.getFeedContext().onEvent2("300", map);
        }else {
            FeedRuntime.getFeedContext().onEvent2("299", map);
        }
    }



    @Override
    public void onClick(View v) {
        // With a null or empty clickUrl, a click on the bar does nothing.
        if (!TextUtils.isEmpty(clickUrl)) {
            FeedRuntime.getFeedContext().invokeCommand(getContext(), clickUrl);
        }
    }
}
