/*
 * Shows an item's description either as rich text, a coloured clickable user-text span followed by
 * link text on a tinted background, or as plain link text with no background. setFeedItem decides
 * visibility from whether the item has a description, then refreshDescription picks the mode from
 * whether the user text is empty. Taps on the span are handled by the span and marked through
 * clickConsumed, so performClick skips the view's own onClick, while other taps run the
 * description's link command and report a click event. The flag is reset at the start of every
 * touch, so each gesture starts unconsumed.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.UserTextLink;
import com.baidu.searchbox.feed.util.FeedTextUtils;

import java.util.HashMap;

/**
 * 描述 View,在 Feed 中有可能是富文本也有可能是纯文本
 */
public class FeedDescView extends EllipsizeTextView implements View.OnClickListener {

    /**
     * Last item that had a description; setFeedItem does not clear it when a later item has none.
     */
    private FeedItem feedItem;

    private boolean richText; // 是否为富文本

    /**
     * Set by the movement method when a touch lands on a clickable span and cleared at the start
     * of every onTouchEvent; while true, performClick returns without running onClick.
     */
    private boolean clickConsumed;

    /**
     * Read by onClick for its link command; replaced only when a new description is present.
     */
    UserTextLink descData;

    public FeedDescView(Context context) {
        this(context, null);
    }

    public FeedDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextColor(ContextCompat.getColor(getContext(), FeedResources.Color2.feed_template_t_3_color));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_t3));
        setMaxLines(2);
        setOnClickListener(this);
        // Stays hidden until setFeedItem finds a description.
        setVisibility(View.GONE);
        setLineSpacing(getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m4) - 9, getLineSpacingMultiplier());
    }

    /**
     * 检查Feed Item 是否包含描述数据
     */
    private boolean hasDescription(FeedItem feedItem) {
        if (feedItem != null && feedItem.itemData != null) {
            // Only null is checked here, so an empty description object still makes the view
            // visible.
            return feedItem.itemData.desc != null;
        }
        return false;
    }

    public void setFeedItem(FeedItem feedItem) {
        if (hasDescription(feedItem)) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            this.feedItem = feedItem;
            refreshDescription();
        } else {
            if (getVisibility() != View.GONE) {
                setVisibility(View.GONE);
            }
        }
    }

    private void refreshDescription() {
        if (feedItem != null && feedItem.itemData != null && feedItem.itemData.desc != null) {
            descData = feedItem.itemData.desc;
            // Rich mode is chosen whenever the user text is non-empty, whatever the link text
            // holds.
            richText = !TextUtils.isEmpty(descData.userText);
            if (richText) {
                showRichDescription();
            } else {
                showPlainDescription();
            }
        }
    }

    private void showRichDescription() {
        // 富文本
        setPadding(getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m4),
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m3) - 9,
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m4),
                getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m3) - 15);
        setBackgroundColor(ContextCompat.getColor(getContext(), FeedResources.Color2.feed_desc_rich_text_bg_color));
        String userText = descData.userText;
        String linkText = descData.linkText;
        SpannableString spannable = new SpannableString(userText + linkText);

        // The span covers only the user text; for example, user text "Ann:" with link text "
        // photo" gives a span over offsets 0 to 4, so only the first four characters are
        // clickable.
        spannable.setSpan(
                new DescClickListener(this, ContextCompat.getColor(getContext(), FeedResources.Color2.feed_desc_user_text_color)),
                0, userText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        setText(spannable);
        // Without this movement method the span's onClick would never fire; the shared instance
        // returns false for touches outside the span so those still reach normal click handling.
        setMovementMethod(ClickableLinkMovementMethod.getInstance());
        // remove the color highlight which is drawn while clicking on TextView
        setHighlightColor(Color.TRANSPARENT);
    }

    private void showPlainDescription() {
        // 纯文本
        setPadding(0, getResources().getDimensionPixelSize(FeedResources.Dimen.feed_template_m3) - 15, 0, 0);
        FeedTextUtils.setBackground(this, null);
        setText(descData.linkText);
        // Clearing the movement method turns off span handling, so every tap on plain text goes to
        // onClick.
        setMovementMethod(null);
    }

    /**
     * Reflects the mode chosen by the last refresh; false before any description has been shown.
     */
    public boolean isRichDescription() {
        return richText;
    }

    @Override
    public boolean performClick() {
        // A tap already handled by the span returns true here without calling onClick, so the link
        // command and report do not run for it.
        if (clickConsumed) {
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before super runs, because the movement method called from super may set it again
        // for this gesture.
        clickConsumed = false;
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // descData is set before the view is first made visible, so it is non-null when a click
        // arrives.
        FeedRuntime.getFeedContext().invokeCommand(getContext(), descData.linkCmd);
        reportClick(1);
    }

    final void reportClick(int value) {
        // Values 0 and 1 map to "0" and "1"; any other value sends an empty string.
        String valueString = "";
        switch (value) {
            case 0:
                valueString = "0";
                break;
            case 1:
                valueString = "1";
                break;
        }
        HashMap<String, String> extParams = new HashMap<>();
        extParams.put("from", "feed");
        extParams.put("type", "comment");
        extParams.put("page", "atlas");
        extParams.put("nid", feedItem.id);
        extParams.put("value", valueString);
        // A null ext is sent as an empty string, while feedItem itself must already be set.
        extParams.put("ext", feedItem.ext != null ? feedItem.ext : "");
        FeedRuntime.getFeedContext().onEvent2("422", extParams);
    }

    /**
     * 控制Feed区域的点击事件被由如何分发
     * <p/>
     * 主要目的是阻断feed区域的点击事件向FeedItem向的传递
     * <p/>
     * 增设这个内部类是为了处理，FeedItemView和FeedDescView的点击事件冲突问题
     * desc域中的用户名区域是可点击的，点击向会响应到ClickableSpan的onClick。
     * 余下区域的点击事件是要向上一个级别ViewGroup传递的。
     * 由于点击事件的消息传递是按照dispatchTouchEvent->onInterceptTouchEvent->onTouchEvent的机制实现的，
     * 而ClickableSpan点击事件是在TextView的onTouchEvent中处理的，所以需要区分点击位置在ClickableSpan
     * 范围的点击事件与其它点击事件的分发，在ClickableSpan区域点击不应该把这个事件向上级传播，其它情况
     * 下事件须要向上级传播。
     */
    private static class ClickableLinkMovementMethod extends LinkMovementMethod {

        static ClickableLinkMovementMethod instance;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Moves other than down and up, such as drags, go to the plain Touch handler, which
            // scrolls the text without any span handling.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return Touch.onTouchEvent(widget, buffer, event);
            }

            // Converts the touch point into layout coordinates; for example, a tap at x 100 with
            // 20 px of total left padding and no horizontal scroll maps to x 80, which then
            // selects the line and character offset under the finger.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length range at the offset returns spans covering that character, so only
            // taps on the user text find one.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                // Down only selects the span range and up fires its onClick, so the span reacts
                // only to a full press.
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                }
                // process with ClickableSpan
                if (widget instanceof FeedDescView) {
                    ((FeedDescView) widget).clickConsumed = true;
                }
                return true;
            } else {
                // Outside the span the selection is cleared and the superclass still sees the
                // event, but false is returned so the touch carries on as an ordinary click on the
                // view.
                Selection.removeSelection(buffer);
                super.onTouchEvent(widget, buffer, event);
                // dispatch the touch event to upper level which is to process within click events
                return false;
            }
        }

        public static ClickableLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new ClickableLinkMovementMethod();
            }
            return instance;
        }
    }

    /**
     * Base for spans drawn in one fixed colour without an underline; subclasses supply onClick.
     */
    abstract static class ColoredClickableSpan extends ClickableSpan {

        private int mColor;

        ColoredClickableSpan(int color) {
            this.mColor = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Replaces the link colour applied by super.updateDrawState with the colour given to
            // the constructor.
            ds.setColor(mColor);
            ds.setUnderlineText(false);    //去除超链接的下划线
        }
    }
}
